/*
 * Part of the backend stand-in: log in, register, the user, the version check, SMS codes and
 * passwords. Refusals answer 422: the app reads these answers' status only on failure.
 */
package com.torbedor.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

class AccountApi {
    private final StubServer s;
    private final Random random = new Random();
    /** Codes sent, by "type:phone". */
    final Map<String, String> smsCodes = new HashMap<>();
    /** Reset tokens handed out, to the phone they reset. */
    private final Map<String, String> resetTokens = new HashMap<>();
    /** Phones whose sign-up code was verified and that may now register. */
    private final Set<String> verifiedSignups = new HashSet<>();

    AccountApi(StubServer s) {
        this.s = s;
    }

    JsonObject userByLogin(String login) {
        for (JsonElement u : s.db.getAsJsonArray("users")) {
            if (u.getAsJsonObject().get("login").getAsString().equals(login)) return u.getAsJsonObject();
        }
        return null;
    }

    Reply login(Request r) {
        JsonObject user = userByLogin(String.valueOf(r.param("username")));
        if (!"password".equals(r.param("grant_type")) || user == null
                || !user.get("password").getAsString().equals(r.param("password"))) {
            JsonObject refused = new JsonObject();
            refused.addProperty("error", "invalid_grant");
            refused.addProperty("error_description", "帐号或密码错误");
            return Reply.root(401, refused);
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        user.addProperty("access_token", token);
        JsonObject o = new JsonObject();
        o.addProperty("access_token", token);
        o.addProperty("token_type", "bearer");
        o.addProperty("expires_in", 7200);
        o.addProperty("refresh_token", UUID.randomUUID().toString().replace("-", ""));
        o.addProperty("created_at", System.currentTimeMillis() / 1000);
        return Reply.root(200, o);
    }

    Reply user(Request r) {
        JsonObject user = s.userOf(r);
        if (user == null) return StubServer.expired();
        JsonObject o = new JsonObject();
        o.add("id", user.get("id"));
        o.add("login", user.get("login"));
        return Reply.ok(o);
    }

    Reply version(Request r) {
        return Reply.root(200, s.db.getAsJsonObject("version"));
    }

    Reply sendSmsCode(Request r) {
        String phone = r.param("phone");
        if (phone == null || !phone.matches("1\\d{10}")) return Reply.error(422, "手机号码格式不正确");
        boolean known = userByLogin(phone) != null;
        if ("signup".equals(r.param("type")) && known) return Reply.error(422, "该手机号已注册");
        if ("forgot".equals(r.param("type")) && !known) return Reply.error(422, "该手机号未注册");
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(r.param("type") + ":" + phone, code);
        // No text message goes out: the code is only printed to the test console, where a real SMS
        // backend would deliver it to the phone, so a test reads it from smsCodes instead.
        System.out.println("[stub] SMS code for " + phone + " (" + r.param("type") + "): " + code);
        return Reply.ok(new JsonObject());
    }

    Reply verifySmsCode(Request r) {
        String key = r.param("type") + ":" + r.param("phone");
        String code = smsCodes.get(key);
        if (code == null || !code.equals(r.param("code"))) return Reply.refused("验证码错误");
        smsCodes.remove(key);
        JsonObject data = new JsonObject();
        if ("signup".equals(r.param("type"))) verifiedSignups.add(r.param("phone"));
        if ("forgot".equals(r.param("type"))) {
            String token = UUID.randomUUID().toString().replace("-", "");
            resetTokens.put(token, r.param("phone"));
            data.addProperty("reset_password_token", token);
        }
        return Reply.ok(data);
    }

    Reply resetPassword(Request r) {
        String phone = resetTokens.remove(String.valueOf(r.param("reset_password_token")));
        if (phone == null) return Reply.error(422, "重置链接已失效");
        return setPassword(userByLogin(phone), r.param("password"));
    }

    Reply modifyPassword(Request r) {
        JsonObject user = s.userOf(r);
        if (user == null) return StubServer.expired();
        return setPassword(user, r.param("password"));
    }

    private Reply setPassword(JsonObject user, String password) {
        if (password == null || password.isEmpty()) return Reply.error(422, "密码不能为空");
        user.addProperty("password", password);
        return Reply.ok(Reply.with("login", user.get("login")));
    }

    /** A new account for a phone whose sign-up code was verified. */
    Reply register(Request r) {
        String phone = r.param("login");
        String password = r.param("password");
        if (!verifiedSignups.contains(phone)) return Reply.error(422, "请先验证手机号");
        if (userByLogin(phone) != null) return Reply.error(422, "该手机号已注册");
        if (password == null || password.isEmpty()) return Reply.error(422, "密码不能为空");
        verifiedSignups.remove(phone);
        JsonObject user = new JsonObject();
        user.addProperty("id", s.nextId("users"));
        user.addProperty("login", phone);
        user.addProperty("name", r.param("username"));
        user.addProperty("password", password);
        s.db.getAsJsonArray("users").add(user);
        return Reply.ok(Reply.with("login", user.get("login")));
    }
}
