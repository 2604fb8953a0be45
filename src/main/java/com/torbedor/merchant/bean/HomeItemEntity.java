/*
 * Pairs an integer resource id with a title.
 */
package com.torbedor.merchant.bean;

public class HomeItemEntity extends BaseEntity {
    public Integer resId;
    public String title;
}
