/* Part of the backend stand-in: goods with their photos and categories, orders, and the searches. */
package com.torbedor.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

class GoodsApi {
    private final StubServer s;

    GoodsApi(StubServer s) {
        this.s = s;
    }

    private JsonArray table(String key) {
        return s.db.getAsJsonArray(key);
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    /** The items of a table whose field path (e.g. "taxon.id") has the value; a null value keeps all. */
    private JsonArray where(JsonArray all, String path, String value) {
        if (value == null) return all;
        JsonArray found = new JsonArray();
        for (JsonElement e : all) {
            JsonObject o = e.getAsJsonObject();
            String[] keys = path.split("\\.");
            for (int i = 0; i < keys.length - 1 && o != null; i++) o = o.getAsJsonObject(keys[i]);
            if (o != null && value.equals(text(o, keys[keys.length - 1]))) found.add(e);
        }
        return found;
    }

    // ---- goods

    /** The pinned goods (position 1) first, then the rest, newest first. */
    private JsonArray pinnedFirst(JsonArray all) {
        JsonArray sorted = where(all, "position", "1");
        for (JsonElement e : all) {
            if (!sorted.contains(e)) sorted.add(e);
        }
        return sorted;
    }

    Reply goods(Request r) {
        if (s.userOf(r) == null) return StubServer.expired();
        return Reply.page("products", pinnedFirst(table("products")), r.page());
    }

    Reply categoryGoods(Request r) {
        if (s.userOf(r) == null) return StubServer.expired();
        if (s.findById("taxons", r.id()) == null) return Reply.error(404, "分类不存在");
        return Reply.page("products", pinnedFirst(where(table("products"), "taxon.id", "" + r.id())), r.page());
    }

    Reply searchGoods(Request r) {
        JsonObject user = s.userOf(r);
        if (user == null) return StubServer.expired();
        if (s.shop.shopOf(user) == null) return Reply.refused("您还没有店铺");
        String keyword = r.param("keyword") == null ? "" : r.param("keyword");
        JsonArray found = new JsonArray();
        for (JsonElement e : table("products")) {
            if (text(e.getAsJsonObject(), "name").contains(keyword)) found.add(e);
        }
        return Reply.page("products", found, r.page());
    }

    Reply addGoods(Request r) {
        if (s.userOf(r) == null) return StubServer.expired();
        if (r.param("product[name]") == null || r.param("product[name]").trim().isEmpty()) return Reply.refused("请填写商品标题");
        if (r.param("product[taxon_id]") == null) return Reply.refused("请选择商品分类");
        if (r.files.isEmpty()) return Reply.refused("请添加商品图片");
        JsonObject p = new JsonObject();
        p.addProperty("id", s.nextId("products"));
        p.addProperty("available", true);
        p.addProperty("position", 0);
        p.addProperty("likes_count", 0);
        p.addProperty("sales_count", 0);
        p.addProperty("created_at", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US).format(new Date()));
        p.add("photos", new JsonArray());
        p.add("variants", new JsonArray());
        String refused = change(r, p);
        if (refused != null) return Reply.refused(refused);
        JsonArray all = new JsonArray();
        all.add(p);
        all.addAll(table("products"));
        s.db.add("products", all);
        return Reply.ok(p);
    }

    Reply modifyGoods(Request r) {
        if (s.userOf(r) == null) return StubServer.expired();
        JsonObject p = s.findById("products", r.id());
        if (p == null) return Reply.error(404, "商品不存在");
        JsonObject copy = p.deepCopy();
        String refused = change(r, copy);
        if (refused != null) return Reply.refused(refused);
        for (Map.Entry<String, JsonElement> e : copy.entrySet()) p.add(e.getKey(), e.getValue());
        if (p.get("position").getAsInt() == 1) {
            for (JsonElement e : table("products")) {
                if (e != p) e.getAsJsonObject().addProperty("position", 0);
            }
        }
        return Reply.ok(p);
    }

    /** Applies the sent product[...] fields and photos to p; answers the refusal, or null. */
    private String change(Request r, JsonObject p) {
        if (r.param("product[name]") != null) {
            if (r.param("product[name]").trim().isEmpty()) return "请填写商品标题";
            p.addProperty("name", r.param("product[name]"));
        }
        if (r.param("product[description]") != null) p.addProperty("description", r.param("product[description]"));
        if (r.param("product[available]") != null) p.addProperty("available", Boolean.parseBoolean(r.param("product[available]")));
        if (r.param("product[position]") != null) p.addProperty("position", Integer.parseInt(r.param("product[position]")));
        if (r.param("product[taxon_id]") != null) {
            JsonObject taxon = s.findById("taxons", Integer.parseInt(r.param("product[taxon_id]")));
            if (taxon == null) return "分类不存在";
            p.add("taxon", taxon.deepCopy());
        }
        JsonArray variants = p.getAsJsonArray("variants");
        for (int i = 0; r.param("product[variants_attributes][" + i + "][name]") != null
                || r.param("product[variants_attributes][" + i + "][price]") != null; i++) {
            String key = "product[variants_attributes][" + i + "]";
            String price = r.param(key + "[price]");
            if (price == null || !price.matches("\\d+(\\.\\d{1,2})?")) return "商品价格格式不正确";
            JsonObject v = null;
            for (JsonElement e : variants) {
                if (text(e.getAsJsonObject(), "id").equals(r.param(key + "[id]"))) v = e.getAsJsonObject();
            }
            if (v == null) {
                v = new JsonObject();
                v.addProperty("id", nextChildId(p, "variants"));
                variants.add(v);
            }
            v.addProperty("name", r.param(key + "[name]"));
            v.addProperty("price", String.format(Locale.US, "%.2f", Double.parseDouble(price)));
        }
        if (variants.size() == 0) return "请填写商品价格";
        for (Map.Entry<String, byte[]> file : r.files.entrySet()) {
            if (!file.getKey().startsWith("product[images]")) continue;
            JsonObject photo = new JsonObject();
            int id = nextChildId(p, "photos");
            s.uploads.put(id, file.getValue());
            photo.addProperty("id", id);
            // Unlike a real backend's photo host, the URL points at this stub on the loopback
            // address, and the photo method serves it from the bytes held in uploads.
            photo.addProperty("url", "http://127.0.0.1:" + StubServer.PORT + "/uploads/" + id + ".jpg");
            p.getAsJsonArray("photos").add(photo);
        }
        return null;
    }

    /** Ids of photos and variants are unique across all goods, p (being changed) included. */
    private int nextChildId(JsonObject p, String key) {
        int max = 0;
        JsonArray all = table("products").deepCopy();
        all.add(p);
        for (JsonElement e : all) {
            for (JsonElement c : e.getAsJsonObject().getAsJsonArray(key)) max = Math.max(max, c.getAsJsonObject().get("id").getAsInt());
        }
        return max + 1;
    }

    /** An uploaded photo's bytes; seeded photos have none. */
    Reply photo(Request r) {
        byte[] bytes = s.uploads.get(r.id());
        return bytes == null ? Reply.error(404, "图片不存在") : Reply.image(bytes);
    }

    Reply deleteGoods(Request r) {
        if (s.userOf(r) == null) return StubServer.expired();
        JsonObject p = s.findById("products", r.id());
        if (p == null) return Reply.error(404, "商品不存在");
        table("products").remove(p);
        return Reply.noContent();
    }

    Reply deletePhoto(Request r) {
        if (s.userOf(r) == null) return StubServer.expired();
        for (JsonElement e : table("products")) {
            Iterator<JsonElement> photos = e.getAsJsonObject().getAsJsonArray("photos").iterator();
            while (photos.hasNext()) {
                if (photos.next().getAsJsonObject().get("id").getAsInt() == r.id()) {
                    photos.remove();
                    return Reply.noContent();
                }
            }
        }
        return Reply.error(404, "图片不存在");
    }

    // ---- categories

    Reply categories(Request r) {
        if (s.userOf(r) == null) return StubServer.expired();
        return Reply.ok(Reply.with("taxons", table("taxons")));
    }

    /** A name is 1 to 10 characters and not taken by another category. */
    private String nameRefused(String name, int id) {
        if (name == null || name.trim().isEmpty()) return "请填写分类名称";
        if (name.length() > 10) return "分类名称不能超过10个字";
        for (JsonElement e : table("taxons")) {
            JsonObject t = e.getAsJsonObject();
            if (t.get("id").getAsInt() != id && text(t, "name").equals(name)) return "已有同名的分类";
        }
        return null;
    }

    Reply addCategory(Request r) {
        if (s.userOf(r) == null) return StubServer.expired();
        String refused = nameRefused(r.param("taxon[name]"), 0);
        if (refused != null) return Reply.refused(refused);
        JsonObject t = new JsonObject();
        t.addProperty("id", s.nextId("taxons"));
        t.addProperty("name", r.param("taxon[name]"));
        t.addProperty("position", table("taxons").size() + 1);
        table("taxons").add(t);
        return Reply.ok(t);
    }

    Reply modifyCategory(Request r) {
        if (s.userOf(r) == null) return StubServer.expired();
        JsonObject t = s.findById("taxons", r.id());
        if (t == null) return Reply.error(404, "分类不存在");
        if (r.param("taxon[name]") != null) {
            String refused = nameRefused(r.param("taxon[name]"), r.id());
            if (refused != null) return Reply.refused(refused);
            t.addProperty("name", r.param("taxon[name]"));
        }
        if (r.param("taxon[position]") != null) t.addProperty("position", Integer.parseInt(r.param("taxon[position]")));
        for (JsonElement e : where(table("products"), "taxon.id", "" + r.id())) e.getAsJsonObject().add("taxon", t.deepCopy());
        return Reply.ok(t);
    }

    /** The goods of a deleted category keep no category. */
    Reply deleteCategory(Request r) {
        if (s.userOf(r) == null) return StubServer.expired();
        JsonObject t = s.findById("taxons", r.id());
        if (t == null) return Reply.error(404, "分类不存在");
        for (JsonElement e : where(table("products"), "taxon.id", "" + r.id())) e.getAsJsonObject().remove("taxon");
        table("taxons").remove(t);
        return Reply.noContent();
    }

    // ---- orders

    /** Filtered by state, payment_state and shipment_state when they are sent. */
    Reply orders(Request r) {
        if (s.userOf(r) == null) return StubServer.expired();
        JsonArray found = where(table("orders"), "state", r.param("state"));
        found = where(found, "payment_state", r.param("payment_state"));
        found = where(found, "shipment_state", r.param("shipment_state"));
        return Reply.page("orders", found, r.page());
    }

    /** The keyword matches the order number, or the consignee's name or phone. */
    Reply searchOrders(Request r) {
        if (s.userOf(r) == null) return StubServer.expired();
        String keyword = r.param("keyword") == null ? "" : r.param("keyword");
        JsonArray found = new JsonArray();
        for (JsonElement e : table("orders")) {
            JsonObject o = e.getAsJsonObject();
            JsonObject address = o.has("ship_address") ? o.getAsJsonObject("ship_address") : new JsonObject();
            if (text(o, "number").contains(keyword) || text(address, "name").contains(keyword)
                    || text(address, "phone").contains(keyword)) found.add(e);
        }
        return Reply.page("orders", found, r.page());
    }
}
