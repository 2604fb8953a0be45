/*
 * Order record holding state strings, money totals, shop, delivery and payment methods, ship
 * address, payments and line items; the payments and line_items lists start empty.
 */
package com.torbedor.merchant.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OrderEntity extends BaseEntity {
    public Integer id;
    public String number;
    public String state;
    public Shipment shipment;
    public String payment_state;
    public String shipment_state;
    public String created_at;
    public String completed_at;
    public String canceled_at;
    /**
     * All totals are strings, so any arithmetic on them needs parsing first.
     */
    public String total;
    public String item_total;
    public String payment_total;
    public String shipment_total;
    public String adjustment_total;
    public String remaining_total;
    public String special_instructions;
    public List<Payment> payments = new ArrayList<>();
    public ShopEntity shop;
    public DeliverMethod shipping_method;
    public PaymentMethod payment_method;
    public LocationEntity ship_address;
    public List<Goods> line_items = new ArrayList<>();

    /**
     * These nested classes are inner, not static, so each instance is created through an
     * OrderEntity, as in order.new Goods(), and keeps a hidden reference to that order;
     * serializing one also serializes that order.
     */
    public class PaymentMethod implements Serializable {
        public Integer id;
        public String type;
        public String name;
        public String icon;
    }

    public class Goods implements Serializable {
        public Integer id;
        public String name;
        public String price;
        public List<PhotoEntity> photos = new ArrayList<>();
        public Integer quantity;
    }

    public class Payment implements Serializable {
        public Integer id;
        public Integer payment_method_id;
        public String amount;
        public String state;
        public String number;
    }

    public class Shipment implements Serializable {
        public String number;
        public Integer id;
        public String cost;
        public String state;
    }
}
