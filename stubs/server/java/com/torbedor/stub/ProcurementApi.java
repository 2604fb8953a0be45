/* Part of the backend stand-in: the supplier's shop of the supply purchase, its catalogue, the
 * merchant's purchase balance and cards, and purchase orders. State under db.procurement. */
package com.torbedor.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

class ProcurementApi {
    private final StubServer s;

    ProcurementApi(StubServer s) {
        this.s = s;
    }

    private JsonObject p() {
        return s.db.getAsJsonObject("procurement");
    }

    private JsonObject shop() {
        return p().getAsJsonObject("shop");
    }

    Reply shopInfo(Request r) {
        if (s.userOf(r) == null) return StubServer.expired();
        return Reply.ok(shop());
    }

    /** The catalogue by category; each product carries its category as taxon {id, name}. */
    Reply taxons(Request r) {
        if (s.userOf(r) == null) return StubServer.expired();
        if (r.id() != shop().get("id").getAsInt()) return Reply.error(404, "没有这个店铺");
        JsonArray taxons = p().getAsJsonArray("taxons").deepCopy();
        for (JsonElement t : taxons) {
            JsonObject taxon = new JsonObject();
            taxon.add("id", t.getAsJsonObject().get("id"));
            taxon.add("name", t.getAsJsonObject().get("name"));
            for (JsonElement product : t.getAsJsonObject().getAsJsonArray("products")) {
                product.getAsJsonObject().add("taxon", taxon);
            }
        }
        return Reply.ok(Reply.with("taxons", taxons));
    }

    Reply balance(Request r) {
        if (s.userOf(r) == null) return StubServer.expired();
        return Reply.ok(Reply.with("balance", p().get("balance")));
    }

    Reply cards(Request r) {
        if (s.userOf(r) == null) return StubServer.expired();
        return Reply.ok(Reply.with("cards", p().getAsJsonArray("cards")));
    }

    private JsonObject variant(String id, JsonObject[] product) {
        for (JsonElement t : p().getAsJsonArray("taxons")) {
            for (JsonElement pe : t.getAsJsonObject().getAsJsonArray("products")) {
                for (JsonElement v : pe.getAsJsonObject().getAsJsonArray("variants")) {
                    if (v.getAsJsonObject().get("id").getAsString().equals(id)) {
                        product[0] = pe.getAsJsonObject();
                        return v.getAsJsonObject();
                    }
                }
            }
        }
        return null;
    }

    /** line_items[i][variant_id|quantity] from i = 0 on; refused when empty, unknown or under the minimum. */
    Reply createOrder(Request r) {
        JsonObject user = s.userOf(r);
        if (user == null) return StubServer.expired();
        if (!shop().get("id").getAsString().equals(r.param("shop_id"))) return Reply.error(404, "没有这个店铺");
        JsonArray items = new JsonArray();
        BigDecimal total = BigDecimal.ZERO;
        for (int i = 0; r.param("line_items[" + i + "][variant_id]") != null; i++) {
            JsonObject[] product = new JsonObject[1];
            JsonObject variant = variant(r.param("line_items[" + i + "][variant_id]"), product);
            int quantity = Integer.parseInt(String.valueOf(r.param("line_items[" + i + "][quantity]")));
            if (variant == null) return Reply.error(422, "商品已下架");
            if (quantity <= 0) return Reply.error(422, "商品数量不正确");
            BigDecimal price = variant.get("price").getAsBigDecimal();
            JsonObject item = new JsonObject();
            item.add("variant_id", variant.get("id"));
            item.add("name", product[0].get("name"));
            item.addProperty("price", price.toPlainString());
            item.addProperty("quantity", quantity);
            items.add(item);
            total = total.add(price.multiply(new BigDecimal(quantity)));
        }
        if (items.size() == 0) return Reply.error(422, "购物车是空的");
        BigDecimal min = shop().get("min_amount").getAsBigDecimal();
        if (total.compareTo(min) < 0) return Reply.error(422, "未达到起送金额￥" + min.toPlainString());
        JsonArray orders = p().getAsJsonArray("orders");
        int id = 1;
        for (JsonElement o : orders) id = Math.max(id, o.getAsJsonObject().get("id").getAsInt() + 1);
        JsonObject order = new JsonObject();
        order.addProperty("id", id);
        order.addProperty("number", "P" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%04d", id));
        order.add("user_id", user.get("id"));
        order.add("shop_id", shop().get("id"));
        order.addProperty("state", "confirm");
        order.addProperty("payment_state", "balance_due");
        order.addProperty("item_total", total.setScale(2).toPlainString());
        order.addProperty("total", total.setScale(2).toPlainString());
        order.addProperty("created_at", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").format(new Date()));
        order.add("line_items", items);
        orders.add(order);
        return Reply.ok(order);
    }
}
