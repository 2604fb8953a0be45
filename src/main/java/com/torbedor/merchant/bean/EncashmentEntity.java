/*
 * Withdrawal request record whose amount, state and creation time are kept as strings.
 */
package com.torbedor.merchant.bean;

public class EncashmentEntity extends BaseEntity {
    public Integer id;
    public Integer source_id;
    public String source_type;//类型（聚合支付，银行卡等）
    public String amount;//提现金额
    public String state;//状态
    public String created_at;//申请提现时间
}
