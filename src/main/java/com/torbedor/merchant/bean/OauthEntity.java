/*
 * Token type, refresh token and expiry values; the access token itself is inherited.
 */
package com.torbedor.merchant.bean;

public class OauthEntity extends BaseEntity {
    public String token_type;
    public long expires_in;
    public String refresh_token;
    public long created_at;
}
