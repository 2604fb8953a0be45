/*
 * Tree node for shop categories; each holds its child categories and displays as its name.
 */
package com.torbedor.merchant.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ShopCategoryEntity implements Serializable {
    public Integer id;
    public String name;
    public List<ShopCategoryEntity> children = new ArrayList<>();

    @Override
    public String toString() {
        return name;
    }
}
