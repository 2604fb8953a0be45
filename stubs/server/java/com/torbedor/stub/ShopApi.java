/* Part of the backend stand-in: the merchant's shop (view, change, apply for one) and its promotions. */
package com.torbedor.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

class ShopApi {
    private static final List<String> TYPES = Arrays.asList("Promotion::Order", "Promotion::Shipment",
            "Promotion::FirstOrder");
    /** What the app may change, by part; every other parameter is ignored. */
    private static final List<String> SHOP_FIELDS = Arrays.asList("name", "announcement", "contact", "address",
            "notification_mobile", "description", "limit_amount", "open");
    private static final List<String> GEO_FIELDS = Arrays.asList("name", "state", "city", "address", "phone",
            "zipcode", "latitude", "longitude");
    private static final List<String> SHIPPING_FIELDS = Arrays.asList("shipmt_type", "name", "delivery_limit",
            "price");
    private static final List<String> NUMBERS = Arrays.asList("latitude", "longitude", "shipmt_type");

    private final StubServer s;

    ShopApi(StubServer s) {
        this.s = s;
    }

    /** The seeded shop for its owner, else the shop the user applied for, else null. */
    JsonObject shopOf(JsonObject user) {
        JsonObject shop = s.db.getAsJsonObject("shop");
        if (shop.get("user_id").getAsInt() == user.get("id").getAsInt()) return shop;
        return user.has("shop") ? user.getAsJsonObject("shop") : null;
    }

    Reply shop(Request r) {
        JsonObject user = s.userOf(r);
        if (user == null) return StubServer.expired();
        JsonObject shop = shopOf(user);
        return shop == null ? Reply.refused("您还没有店铺") : Reply.ok(shop);
    }

    Reply modifyShop(Request r) {
        JsonObject user = s.userOf(r);
        if (user == null) return StubServer.expired();
        JsonObject shop = shopOf(user);
        if (shop == null) return Reply.refused("您还没有店铺");
        String name = r.param("shop[name]");
        String mobile = r.param("shop[notification_mobile]");
        String limit = r.param("shop[limit_amount]");
        String price = r.param("shop[shipping_method_attributes][price]");
        if (name != null && name.trim().isEmpty()) return Reply.refused("店铺名称不能为空");
        if (mobile != null && !mobile.matches("1\\d{10}")) return Reply.refused("手机号码格式不正确");
        if ((limit != null && money(limit) == null) || (price != null && money(price) == null)) {
            return Reply.refused("金额格式不正确");
        }
        if ("true".equals(r.param("shop[open]")) && !"2".equals(shop.get("state").getAsString())) {
            return Reply.refused("店铺审核通过后才能营业");
        }
        copy(r, "shop[", SHOP_FIELDS, shop);
        copy(r, "shop[geo_attributes][", GEO_FIELDS, part(shop, "geo"));
        copy(r, "shop[shipping_method_attributes][", SHIPPING_FIELDS, part(shop, "shipping_method"));
        return Reply.ok(shop);
    }

    Reply addShop(Request r) {
        JsonObject user = s.userOf(r);
        if (user == null) return StubServer.expired();
        if (shopOf(user) != null) return Reply.refused("您已经申请过店铺");
        String name = r.param("shop[name]");
        String address = r.param("shop[geo_attributes][address]");
        if (name == null || name.trim().isEmpty()) return Reply.refused("店铺名称不能为空");
        if (address == null || address.trim().isEmpty()) return Reply.refused("请选择店铺地址");
        JsonObject shop = new JsonObject();
        shop.addProperty("id", 100 + user.get("id").getAsInt());
        shop.addProperty("state", "1");
        shop.addProperty("open", false);
        shop.addProperty("likes_count", 0);
        shop.addProperty("limit_amount", "0.00");
        shop.add("avatar", s.db.getAsJsonObject("shop").get("avatar").deepCopy());
        shop.add("photos", new JsonArray());
        shop.add("promotions", new JsonArray());
        shop.addProperty("name", name);
        copy(r, "shop[geo_attributes][", GEO_FIELDS, part(shop, "geo"));
        user.add("shop", shop);
        System.out.println("[stub] shop applied for by " + user.get("login").getAsString() + ": " + name);
        return Reply.ok(shop);
    }

    // ---- promotions, kept in the shop's "promotions"

    private JsonArray promotionsOf(Request r) {
        JsonObject user = s.userOf(r);
        JsonObject shop = user == null ? null : shopOf(user);
        return shop == null ? null : shop.getAsJsonArray("promotions");
    }

    private static JsonObject find(JsonArray promotions, int id) {
        for (JsonElement e : promotions) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
        }
        return null;
    }

    Reply promotion(Request r) {
        JsonArray promotions = promotionsOf(r);
        if (promotions == null) return StubServer.expired();
        JsonObject p = find(promotions, r.id());
        return p == null ? Reply.error(404, "活动不存在") : Reply.ok(p);
    }

    Reply addPromotion(Request r) {
        JsonArray promotions = promotionsOf(r);
        if (promotions == null) return StubServer.expired();
        String type = r.param("promotion[type]");
        if (!TYPES.contains(type)) return Reply.refused("活动类型不正确");
        int id = 0;
        for (JsonElement e : promotions) id = Math.max(id, e.getAsJsonObject().get("id").getAsInt());
        JsonObject p = new JsonObject();
        p.addProperty("id", id + 1);
        p.addProperty("type", type);
        String refusal = setAmounts(p, r);
        if (refusal != null) return Reply.refused(refusal);
        promotions.add(p);
        return Reply.ok(p);
    }

    Reply modifyPromotion(Request r) {
        JsonArray promotions = promotionsOf(r);
        if (promotions == null) return StubServer.expired();
        JsonObject p = find(promotions, r.id());
        if (p == null) return Reply.error(404, "活动不存在");
        JsonObject changed = p.deepCopy();
        String refusal = setAmounts(changed, r);
        if (refusal != null) return Reply.refused(refusal);
        for (Map.Entry<String, JsonElement> e : changed.entrySet()) p.add(e.getKey(), e.getValue());
        return Reply.ok(p);
    }

    Reply deletePromotion(Request r) {
        JsonArray promotions = promotionsOf(r);
        if (promotions == null) return StubServer.expired();
        JsonObject p = find(promotions, r.id());
        if (p == null) return Reply.error(404, "活动不存在");
        promotions.remove(p);
        return Reply.noContent();
    }

    /** The amounts the promotion's type needs, checked, and the name that tells them. */
    private static String setAmounts(JsonObject p, Request r) {
        String type = p.get("type").getAsString();
        String min = money(r.param("promotion[amount_min]"));
        String amount = money(r.param("promotion[amount]"));
        boolean needsMin = !type.equals("Promotion::FirstOrder");
        boolean needsAmount = !type.equals("Promotion::Shipment");
        if ((needsMin && min == null) || (needsAmount && amount == null)) return "金额格式不正确";
        if (needsMin && needsAmount && new BigDecimal(amount).compareTo(new BigDecimal(min)) >= 0) {
            return "优惠金额须小于每单需要超过的金额";
        }
        if (needsMin) p.addProperty("amount_min", min);
        if (needsAmount) p.addProperty("amount", amount);
        p.addProperty("name", type.equals("Promotion::Order") ? "满" + plain(min) + "减" + plain(amount)
                : type.equals("Promotion::Shipment") ? "满" + plain(min) + "免运费" : "首单立减" + plain(amount));
        return null;
    }

    // ---- helpers

    /** "12.5" → "12.50"; null for anything that is not an amount of money. */
    private static String money(String value) {
        if (value == null || !value.trim().matches("\\d+(\\.\\d{1,2})?")) return null;
        return new BigDecimal(value.trim()).setScale(2).toPlainString();
    }

    private static String plain(String money) {
        return new BigDecimal(money).stripTrailingZeros().toPlainString();
    }

    private static JsonObject part(JsonObject shop, String key) {
        if (!shop.has(key) || !shop.get(key).isJsonObject()) shop.add(key, new JsonObject());
        return shop.getAsJsonObject(key);
    }

    /** Copies the parameters prefix + field + "]" of the fields into the object. */
    private static void copy(Request r, String prefix, List<String> fields, JsonObject into) {
        for (String field : fields) {
            String value = r.param(prefix + field + "]");
            if (value == null) continue;
            if (field.equals("open")) {
                into.addProperty(field, Boolean.parseBoolean(value));
            } else if (NUMBERS.contains(field)) {
                into.addProperty(field, new BigDecimal(value));
            } else if (field.equals("limit_amount") || field.equals("price")) {
                into.addProperty(field, money(value));
            } else {
                into.addProperty(field, value);
            }
        }
    }
}
