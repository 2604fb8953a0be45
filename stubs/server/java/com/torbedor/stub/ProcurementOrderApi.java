/* Part of the backend stand-in: the supply purchase after the order post. The merchant's coupons
 * (db.procurement_coupons), a coupon applied to an order, the signed WeChat payment request of an
 * order (nothing here ever marks an order paid), and the purchase orders by number. Orders are those
 * posted (db.procurement.orders) and the earlier ones of the seed (db.procurement_orders). */
package com.torbedor.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

class ProcurementOrderApi {
    static final String APP_ID = "wx5a1b2c3d4e5f6a7b";
    static final String PARTNER_ID = "1230000109";
    private static final String PAY_KEY = "demo-merchant-pay-key";
    private final StubServer s;

    ProcurementOrderApi(StubServer s) {
        this.s = s;
    }

    /** The user's stored orders (not copies), newest first. */
    private List<JsonObject> orders(JsonObject user) {
        List<JsonObject> list = new ArrayList<>();
        JsonArray[] tables = {s.db.getAsJsonObject("procurement").getAsJsonArray("orders"),
                s.db.getAsJsonArray("procurement_orders")};
        for (JsonArray orders : tables) {
            for (JsonElement e : orders) {
                if (e.getAsJsonObject().get("user_id").equals(user.get("id"))) list.add(e.getAsJsonObject());
            }
        }
        list.sort((a, b) -> b.get("created_at").getAsString().compareTo(a.get("created_at").getAsString()));
        return list;
    }

    private JsonObject order(JsonObject user, String number) {
        for (JsonObject o : orders(user)) {
            if (o.get("number").getAsString().equals(number)) return o;
        }
        return null;
    }

    private static boolean expired(JsonObject coupon) throws Exception {
        Date expires = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").parse(coupon.get("expires_at").getAsString());
        return expires.before(new Date());
    }

    private static boolean used(JsonObject coupon) {
        return coupon.has("order_number") && !coupon.get("order_number").isJsonNull();
    }

    /** The user's coupons that are neither used nor expired. */
    Reply coupons(Request r) throws Exception {
        JsonObject user = s.userOf(r);
        if (user == null) return StubServer.expired();
        JsonArray list = new JsonArray();
        for (JsonElement e : s.db.getAsJsonArray("procurement_coupons")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("user_id").equals(user.get("id")) && !used(c) && !expired(c)) list.add(c);
        }
        return Reply.ok(Reply.with("coupons", list));
    }

    /** number, coupon_id: the order's total becomes its item total less the coupon's amount. */
    Reply applyCoupon(Request r) throws Exception {
        JsonObject user = s.userOf(r);
        if (user == null) return StubServer.expired();
        JsonObject order = order(user, r.param("number"));
        if (order == null) return Reply.error(404, "没有这个订单");
        if ("complete".equals(order.get("state").getAsString())) return Reply.refused("订单已提交，不能再换优惠券");
        JsonObject coupon = null;
        for (JsonElement e : s.db.getAsJsonArray("procurement_coupons")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("id").getAsString().equals(r.param("coupon_id")) && c.get("user_id").equals(user.get("id"))) {
                coupon = c;
            }
        }
        if (coupon == null) return Reply.error(404, "没有这张优惠券");
        if (used(coupon)) return Reply.refused("优惠券已使用");
        if (expired(coupon)) return Reply.refused("优惠券已过期");
        BigDecimal amount = new BigDecimal(coupon.getAsJsonObject("coupon").getAsJsonObject("preferences")
                .get("amount").getAsString());
        BigDecimal itemTotal = order.get("item_total").getAsBigDecimal();
        if (itemTotal.compareTo(amount) <= 0) return Reply.refused("订单金额不足，不能使用此优惠券");
        order.add("coupon_id", coupon.get("id"));
        order.addProperty("adjustment_total", amount.negate().setScale(2).toPlainString());
        order.addProperty("total", itemTotal.subtract(amount).setScale(2).toPlainString());
        return Reply.ok(order);
    }

    /** number: submits the order (its coupon is then used) and signs a WeChat APP payment for it. */
    Reply pay(Request r) throws Exception {
        JsonObject user = s.userOf(r);
        if (user == null) return StubServer.expired();
        JsonObject order = order(user, r.param("number"));
        if (order == null) return Reply.error(404, "没有这个订单");
        if ("paid".equals(order.get("payment_state").getAsString())) return Reply.refused("订单已支付");
        order.addProperty("state", "complete");
        if (order.has("coupon_id")) {
            for (JsonElement e : s.db.getAsJsonArray("procurement_coupons")) {
                if (e.getAsJsonObject().get("id").equals(order.get("coupon_id"))) {
                    e.getAsJsonObject().add("order_number", order.get("number"));
                }
            }
        }
        // The prepay id is made up here from a random UUID, whereas in WeChat Pay's APP flow it is
        // issued by WeChat's unified order API, so a payment request signed with it cannot be
        // completed.
        String prepayId = "wx" + UUID.randomUUID().toString().replace("-", "");
        order.addProperty("prepay_id", prepayId);
        JsonObject sign = new JsonObject();
        sign.addProperty("appid", APP_ID);
        sign.addProperty("noncestr", UUID.randomUUID().toString().replace("-", ""));
        sign.addProperty("partnerid", PARTNER_ID);
        sign.addProperty("prepayid", prepayId);
        sign.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        String plain = "appid=" + APP_ID + "&noncestr=" + sign.get("noncestr").getAsString() + "&package=Sign=WXPay"
                + "&partnerid=" + PARTNER_ID + "&prepayid=" + prepayId + "&timestamp="
                + sign.get("timestamp").getAsString() + "&key=" + PAY_KEY;
        StringBuilder md5 = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(plain.getBytes(StandardCharsets.UTF_8))) {
            md5.append(String.format("%02X", b));
        }
        sign.addProperty("sign", md5.toString());
        return Reply.ok(sign);
    }

    Reply history(Request r) {
        JsonObject user = s.userOf(r);
        if (user == null) return StubServer.expired();
        JsonArray list = new JsonArray();
        for (JsonObject o : orders(user)) list.add(o);
        return Reply.page("orders", list, r.page());
    }

    Reply byNumber(Request r) {
        JsonObject user = s.userOf(r);
        if (user == null) return StubServer.expired();
        JsonObject order = order(user, r.param("number"));
        return order == null ? Reply.error(404, "没有这个订单") : Reply.ok(order);
    }
}
