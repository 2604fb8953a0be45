/*
 * Product record with its category, photos, description and price variants; it also picks the
 * parameter keys for its own fields and its variants' fields.
 */
package com.torbedor.merchant.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GoodsEntity extends BaseEntity {
    public Integer id;
    public String name;
    public Integer likes_count;
    public Integer sales_count; // 销量
    public Integer position;
    public Integer taxon_id;
    public Boolean available;
    public String created_at;
    public GoodsCategoryEntity taxon;
    public List<PhotoEntity> photos = new ArrayList<>();
    public String description;
    public List<GoodsTypeAttrs> variants = new ArrayList<>();

    @Override
    public String getParamKey(Object key, String classFullName) {
        // A null class name, which every one-argument call through BaseEntity passes, gives
        // product[key]; a name containing GoodsTypeAttrs gives
        // product[variants_attributes][][key], e.g. key price becomes
        // product[variants_attributes][][price]; any other name gives product[key].
        return classFullName == null ? String.format("product[%1$s]", key) : (
                classFullName.contains("GoodsTypeAttrs") ?
                        String.format("product[variants_attributes][][%1$s]", key) :
                        String.format("product[%1$s]", key));
    }

    public static class GoodsTypeAttrs implements Serializable {
        public Integer id;
        public String name;
        public String price;
        public Integer repertory;
    }
}
