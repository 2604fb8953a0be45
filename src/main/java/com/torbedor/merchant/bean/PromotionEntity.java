/*
 * Spend-threshold discount record with start and expiry times.
 */
package com.torbedor.merchant.bean;

public class PromotionEntity extends BaseEntity {
    public Integer id;
    public String name;
    public String expires_at;
    public String starts_at;
    public String type;
    public String amount_min;// 购买满
    public String amount;// 减优惠

    @Override
    public String getParamKey(Object key) {
        return String.format("promotion[%1$s]", key);
    }
}
