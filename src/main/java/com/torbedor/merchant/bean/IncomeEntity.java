/*
 * Income record whose amount, status, time and avatar are all plain strings.
 */
package com.torbedor.merchant.bean;

/**
 * 收益对象
 */

public class IncomeEntity extends BaseEntity {
    public String money;
    public String number;
    public String status;
    public String title;
    public String time;
    public String avatar;
    public Integer id;
}
