/*
 * Customer record with login, name, avatar, balance and coupon count, plus a client-side selection
 * flag.
 */
package com.torbedor.merchant.bean;

public class CustomerEntity extends BaseEntity {
    public Integer id;
    public String login;
    public String name;
    public PhotoEntity avatar;
    public String balances_amount;//￥0.00
    public boolean selected;//多选状态（手机端使用）
    public String user_coupons_count; //优惠券张数3
}
