/*
 * Serializable delivery method with carrier type, name, delivery-time text and a price held as a
 * string.
 */
package com.torbedor.merchant.bean;

import java.io.Serializable;

public class DeliverMethod implements Serializable {
    public Integer id;
    public Integer shipmt_type;//快递类型：1 普通快递，2 同城快递
    public String name;//快递方式名称
    public String delivery_limit;//能否指定时间：工作日能送，周末能送
    public String price;//0.00
}
