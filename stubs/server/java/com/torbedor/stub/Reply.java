/* Part of the backend stand-in: an answer, in the envelope {"meta":{status,message},"data":{...}}. */
package com.torbedor.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class Reply {
    final int status;
    final JsonObject body;
    /** A photo's bytes, sent instead of a JSON body. */
    byte[] image;

    private Reply(int status, JsonObject body) {
        this.status = status;
        this.body = body;
    }

    static Reply image(byte[] bytes) {
        Reply r = new Reply(200, null);
        r.image = bytes;
        return r;
    }

    static Reply ok(JsonObject data) {
        return envelope(200, "ok", "", data);
    }

    static Reply error(int status, String message) {
        return envelope(status, "error", message, new JsonObject());
    }

    /** A 200 whose meta says the request was refused. */
    static Reply refused(String message) {
        return envelope(200, "error", message, new JsonObject());
    }

    /** An answer at the root, outside the envelope (a token, a version). */
    static Reply root(int status, JsonObject body) {
        return new Reply(status, body);
    }

    static Reply noContent() {
        return new Reply(204, null);
    }

    /** data = {key: one page of 20 items}. */
    static Reply page(String key, JsonArray all, int page) {
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * 20; i < Math.min(all.size(), page * 20); i++) items.add(all.get(i));
        return ok(with(key, items));
    }

    static JsonObject with(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return o;
    }

    private static Reply envelope(int status, String state, String message, JsonObject data) {
        JsonObject meta = new JsonObject();
        meta.addProperty("status", state);
        meta.addProperty("message", message);
        JsonObject o = new JsonObject();
        o.add("meta", meta);
        o.add("data", data);
        return new Reply(status, o);
    }
}
