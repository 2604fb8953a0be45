/*
 * Goods category record whose toString returns only its name, so displaying the object shows that
 * name.
 */
package com.torbedor.merchant.bean;

public class GoodsCategoryEntity extends BaseEntity {
    public Integer id;
    public String name;
    public Integer position;
    public Integer amount;

    @Override
    public String toString() {
        return name;
    }
}
