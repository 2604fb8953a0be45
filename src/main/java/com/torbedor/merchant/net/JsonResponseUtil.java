/*
 * Wraps one JSON answer and reads it with safe defaults: status and message from the meta object,
 * single values or whole beans from the data object or from the root, and pages of beans from an
 * array inside data. org.json gives the lookups, and Gson turns the JSON text into the caller's
 * bean class. A missing response, meta or data is replaced by an empty object, so every getter
 * returns an empty string, null or an empty result instead of throwing.
 */
package com.torbedor.merchant.net;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.torbedor.merchant.utils.Constants;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads an answer {"meta":{"status":"ok","message":"..."},"data":{...}}; a token or version answer
 * is read at the root.
 */
public class JsonResponseUtil {

    private static final Gson sGson = new Gson();

    private final JSONObject mResponse;

    public JsonResponseUtil(JSONObject response) {
        // A null response becomes an empty object, so isStatusOk is simply false and getMsg
        // returns "".
        mResponse = response == null ? new JSONObject() : response;
    }

    private JSONObject meta() {
        JSONObject meta = mResponse.optJSONObject(Constants.response_meta);
        return meta == null ? new JSONObject() : meta;
    }

    private JSONObject data() {
        JSONObject data = mResponse.optJSONObject(Constants.response_data);
        return data == null ? new JSONObject() : data;
    }

    public String getStatus() {
        return meta().optString(Constants.response_status, "");
    }

    public boolean isStatusOk() {
        return "ok".equals(getStatus());
    }

    /** A delete is answered 204 No Content, with no body to read. */
    public boolean isDeleteRequest(int statusCode) {
        return statusCode == 204;
    }

    public String getMsg() {
        return meta().optString(Constants.response_msg, "");
    }

    public String getErrorDesc() {
        // isNull is true both for a missing key and for a JSON null, so callers get null rather
        // than the text "null".
        return mResponse.isNull("error_description") ? null : mResponse.optString("error_description");
    }

    public String getStringFromData(String key) {
        JSONObject data = data();
        return data.isNull(key) ? null : data.optString(key);
    }

    public <T> T modelFrom(Class<T> clazz) {
        // Maps the whole answer, not just data; used for answers whose fields sit at the root.
        return sGson.fromJson(mResponse.toString(), clazz);
    }

    public <T> T modelFromData(Class<T> clazz) {
        return sGson.fromJson(data().toString(), clazz);
    }

    public <T> List<T> beanListFromData(Class<T> clazz, String key) {
        List<T> list = new ArrayList<>();
        // The page-full flag is dropped; callers who page must use the three-argument form.
        beanListFromData(clazz, key, list);
        return list;
    }

    /**
     * Appends the page under data[key] to target; true when the page is full, so another may
     * follow.
     */
    public <T> boolean beanListFromData(Class<T> clazz, String key, List<T> target) {
        JSONArray array = data().optJSONArray(key);
        if (array == null) {
            return false;
        }
        // The org.json array is reparsed as a Gson tree so each item can be mapped straight to the
        // bean class.
        JsonArray items = JsonParser.parseString(array.toString()).getAsJsonArray();
        for (JsonElement item : items) {
            target.add(sGson.fromJson(item, clazz));
        }
        // With a page size of 20, a page of 20 returns true and one of 7 returns false; a missing
        // array returns false and leaves target untouched.
        return items.size() >= Constants.SIZE_PER_PAGE;
    }
}
