/*
 * Shop profile with location, photos, delivery method and promotions; it also picks the nested
 * parameter keys for its own fields, its delivery method's fields and its location's fields.
 */
package com.torbedor.merchant.bean;

import java.util.ArrayList;
import java.util.List;

public class ShopEntity extends BaseEntity {
    public Integer id; //商店ID或商品ID
    public LocationEntity geo; //地址坐标信息
    public String name; //商店名称，商品名称
    public String contact; //商品介绍（手机端使用）
    public String address;
    public PhotoEntity avatar;
    public List<PhotoEntity> photos = new ArrayList<>();
    public Boolean open;
    public Integer likes_count; //喜欢数
    public String announcement;
    public Integer category_id;
    public String state;  //商家状态(0未审核, 1待审, 2已审状态, 标签显示)
    public String limit_amount;  //订单最低使用额
    public String notification_mobile;  //通知手机号
    public String description;  //图文详情
    public DeliverMethod shipping_method;
    public List<PromotionEntity> promotions = new ArrayList<>();

    @Override
    public String getParamKey(Object key, String classFullName) {
        // A null class name, which one-argument calls through BaseEntity pass, gives shop[key]; a
        // name containing DeliverMethod gives shop[shipping_method_attributes][key]; every other
        // name, not only LocationEntity's, gives shop[geo_attributes][key].
        return classFullName == null ? String.format("shop[%1$s]", key) : (
                classFullName.contains("DeliverMethod") ?
                        String.format("shop[shipping_method_attributes][%1$s]", key) :
                        String.format("shop[geo_attributes][%1$s]", key));
    }

}
