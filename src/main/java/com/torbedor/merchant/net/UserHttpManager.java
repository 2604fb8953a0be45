/*
 * Sends the account requests through HttpClientHelper: login, user info, version check, SMS codes,
 * password reset and change, and registration. Login, SMS, reset, version and register calls send
 * no access token because the user has none yet; user info and password change carry the token
 * from an earlier login.
 */
package com.torbedor.merchant.net;

import android.content.Context;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.torbedor.merchant.bean.RegisterEntity;

/**
 * Account requests.
 */
public class UserHttpManager {

    /**
     * The login is an OAuth password grant: the phone number is sent as username, and no access
     * token exists yet.
     */
    public static void userLoginRequest(Context context, String phone, String password,
                                        JsonHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("grant_type", "password");
        params.put("username", phone);
        params.put("password", password);
        HttpClientHelper.post(context, "oauth/token", params, handler);
    }

    public static void getUserInfoRequest(Context context, String accessToken, JsonHttpResponseHandler handler) {
        HttpClientHelper.get(context, "api/user", HttpClientHelper.tokenParams(accessToken), handler);
    }

    public static void versionCheckRequest(Context context, JsonHttpResponseHandler handler) {
        // No parameters at all, so the version check works before login.
        HttpClientHelper.get(context, "api/version", null, handler);
    }

    /**
     * The type tells the server what the code is for, and the same type must be passed to the
     * verify call.
     */
    public static void getSmsCodeRequest(Context context, String phone, String type, JsonHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("phone", phone);
        params.put("type", type);
        HttpClientHelper.post(context, "api/sms_codes", params, handler);
    }

    public static void verifySmsCodeRequest(Context context, String phone, String code, String type,
                                            JsonHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("phone", phone);
        params.put("code", code);
        params.put("type", type);
        HttpClientHelper.post(context, "api/sms_codes/verify", params, handler);
    }

    /**
     * Reset is authorised by the reset token from code verification, not by an access token.
     */
    public static void resetPswdRequest(Context context, String resetToken, String password,
                                        JsonHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("reset_password_token", resetToken);
        params.put("password", password);
        HttpClientHelper.put(context, "api/passwords/reset", params, handler);
    }

    public static void modifyPswdRequest(Context context, String accessToken, String password,
                                         JsonHttpResponseHandler handler) {
        // Changing the password of a signed-in user needs only the token and the new password.
        RequestParams params = HttpClientHelper.tokenParams(accessToken);
        params.put("password", password);
        HttpClientHelper.put(context, "api/passwords", params, handler);
    }

    /** A new account: the bean's fields go under their own names (login, username, password). */
    public static void registerRequest(Context context, RegisterEntity entity, JsonHttpResponseHandler handler) {
        HttpClientHelper.post(context, "api/users", HttpClientHelper.beanParams(entity), handler);
    }
}
