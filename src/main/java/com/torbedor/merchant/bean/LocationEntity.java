/*
 * Serializable address with contact name, province, city, street, phone and postcode, and boxed
 * coordinates that may be null.
 */
package com.torbedor.merchant.bean;

import java.io.Serializable;

public class LocationEntity implements Serializable {
    public Integer id;
    public String name;//联系人 姓名
    public String state;//省份 广东省
    public String city;//城市：深圳市
    public String address;//街道详细地址
    public String phone;
    public String zipcode;
    public Double latitude;
    public Double longitude;
}
