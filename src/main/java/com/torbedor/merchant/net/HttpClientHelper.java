/*
 * Builds URLs and form parameters for the app's REST calls and sends them through one shared
 * asynchronous client; the per-area request managers call get, post, put and delete here with a
 * path relative to server_url. Parameters start with the access token and come from tokenParams
 * for simple calls or from beanParams, which walks a bean's public fields by reflection and
 * flattens nested beans and lists into bracketed keys. Screens cancel their own requests by
 * context through closeClient, and getFailureResponse turns a failed call into one of the
 * Constants messages.
 */
package com.torbedor.merchant.net;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.torbedor.merchant.AppContext;
import com.torbedor.merchant.R;
import com.torbedor.merchant.bean.BaseEntity;
import com.torbedor.merchant.bean.GoodsCategoryEntity;
import com.torbedor.merchant.bean.PhotoEntity;
import com.torbedor.merchant.utils.Constants;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.List;

/**
 * One shared client for every request. The server address is the string resource server_url.
 */
public class HttpClientHelper {

    /**
     * Shared by all callers, so requests from every screen use the same client; cancelling is done
     * per context, never by replacing the client.
     */
    private static final AsyncHttpClient sClient = new AsyncHttpClient();

    /** Fields the server owns; they are never sent back. */
    private static final List<String> SERVER_FIELDS = Arrays.asList("id", "access_token", "created_at",
            "likes_count", "sales_count");

    /**
     * The path is appended as is, so it must not start with a slash if server_url ends with one.
     */
    public static String getUrl(String path) {
        return AppContext.getAppContext().getString(R.string.server_url) + path;
    }

    public static void get(Context context, String path, RequestParams params, JsonHttpResponseHandler handler) {
        sClient.get(context, getUrl(path), params, handler);
    }

    public static void post(Context context, String path, RequestParams params, JsonHttpResponseHandler handler) {
        sClient.post(context, getUrl(path), params, handler);
    }

    public static void put(Context context, String path, RequestParams params, JsonHttpResponseHandler handler) {
        sClient.put(context, getUrl(path), params, handler);
    }

    public static void delete(String path, RequestParams params, JsonHttpResponseHandler handler) {
        sClient.delete(getUrl(path), params, handler);
    }

    /** Only this screen's requests are cancelled; the shared client stays. */
    public static void closeClient(Context context) {
        sClient.cancelRequests(context, false);
    }

    /**
     * Checked from the most specific cause down: a host that cannot be resolved or refuses the
     * connection is a network error, a read timeout and a connect timeout get their own messages,
     * and a status of 0 with any other throwable still means no HTTP answer arrived.
     */
    public static String getFailureResponse(int statusCode, Throwable throwable) {
        if (throwable instanceof UnknownHostException || throwable instanceof ConnectException) {
            return Constants.MSG_STR_NET_ERROR;
        }
        if (throwable instanceof SocketTimeoutException) {
            return Constants.MSG_STR_RESPONSE_TIMEOUT;
        }
        if (throwable instanceof org.apache.http.conn.ConnectTimeoutException) {
            return Constants.MSG_STR_CONNECT_TIMEOUT;
        }
        if (statusCode == 0) {
            return Constants.MSG_STR_NET_ERROR;
        }
        // Any real status that reached here, for example 500 or 422, is reported as a server
        // error.
        return Constants.MSG_STR_SERVER_ERROR;
    }

    public static RequestParams tokenParams(String accessToken) {
        RequestParams params = new RequestParams();
        params.put("access_token", accessToken);
        return params;
    }

    /**
     * A bean's token goes as a plain access_token; its other non-null fields go under the bean's
     * own keys (getParamKey), nested beans under getParamKey(name, nestedClass), lists of nested
     * beans with an index in place of "[]". Photos, categories, promotions and server-owned
     * fields are left out.
     */
    public static RequestParams beanParams(BaseEntity bean) {
        // The token comes first; access_token is also in SERVER_FIELDS, so the field loop below
        // does not add it a second time.
        RequestParams params = tokenParams(bean.access_token);
        // getFields returns only public fields, inherited ones included, so private bean state is
        // never sent.
        for (Field f : bean.getClass().getFields()) {
            Object value = fieldValue(f, bean);
            // Null fields are dropped, so a partial bean sends only what was set and a PUT leaves
            // other server values alone.
            if (value == null || SERVER_FIELDS.contains(f.getName()) || skipped(value)) continue;
            if (value instanceof List) {
                List<?> list = (List<?>) value;
                for (int i = 0; i < list.size(); i++) {
                    Object item = list.get(i);
                    if (item == null || skipped(item)) continue;
                    // The item's position replaces "[]", so a key such as a[][b] becomes a[0][b]
                    // for the first item and a[1][b] for the second; skipped items keep their
                    // index gap.
                    putNested(params, bean, item, "[" + i + "]");
                }
            } else if (isNested(value)) {
                // A single nested value keeps "[]" as its index, so its keys are sent unchanged.
                putNested(params, bean, value, "[]");
            } else {
                // Plain values go under the bean's mapped key, or under the field name when
                // getParamKey returns null.
                params.put(key(bean.getParamKey(f.getName()), f.getName()), String.valueOf(value));
            }
        }
        return params;
    }

    public static void putFiles(RequestParams params, String key, File[] files) {
        if (files == null) return;
        try {
            for (int i = 0; i < files.length; i++) {
                // Each file gets its own index, e.g. product[images][0], product[images][1], and
                // is always sent as image/jpeg whatever its real type.
                params.put(key + "[" + i + "]", files[i], "image/jpeg");
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    private static void putNested(RequestParams params, BaseEntity bean, Object nested, String index) {
        for (Field f : nested.getClass().getFields()) {
            Object value = fieldValue(f, nested);
            if (value == null) continue;
            // The nested class name lets the bean map the same field name differently per nested
            // type.
            String key = key(bean.getParamKey(f.getName(), nested.getClass().getName()), f.getName());
            params.put(key.replace("[]", index), String.valueOf(value));
        }
    }

    private static boolean skipped(Object value) {
        if (value instanceof List) {
            List<?> list = (List<?>) value;
            // Only the first element decides for the whole list; an empty list is not skipped and
            // then adds nothing.
            return !list.isEmpty() && skipped(list.get(0));
        }
        return value instanceof PhotoEntity || value instanceof GoodsCategoryEntity || value instanceof BaseEntity;
    }

    private static boolean isNested(Object value) {
        // Strings, numbers and booleans are Serializable too, so they are excluded here to leave
        // them as plain values.
        return value instanceof Serializable && !(value instanceof String || value instanceof Number
                || value instanceof Boolean);
    }

    private static String key(String key, String name) {
        return key == null ? name : key;
    }

    private static Object fieldValue(Field f, Object owner) {
        // Static fields such as constants are reported as null, which makes both loops skip them.
        if (Modifier.isStatic(f.getModifiers())) return null;
        try {
            return f.get(owner);
        } catch (IllegalAccessException e) {
            return null;
        }
    }
}
