/*
 * User profile with avatar, gender, login type, coupon count and balance.
 */
package com.torbedor.merchant.bean;

public class UsrEntity extends BaseEntity {
    public Integer id;
    public String login;
    public String name;
    public PhotoEntity avatar;
    public String gender;
    public Integer type_login;
    public String user_coupons_count; //优惠券张数3
    public String balances_amount;    // 我的收益
}
