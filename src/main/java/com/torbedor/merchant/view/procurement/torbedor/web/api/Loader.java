/*
 * Sends the module's GET and POST requests through one shared async client and turns each JSON
 * answer into a CallBackHandler call. A meta status other than ok goes to onFailure. Otherwise
 * data, or its field named by key, is parsed with Gson into the caller's type. A failure body
 * without meta is replaced by one built from the status code and the exception.
 */
package com.torbedor.merchant.view.procurement.torbedor.web.api;

import android.content.Context;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.torbedor.merchant.net.HttpClientHelper;
import com.torbedor.merchant.view.procurement.torbedor.web.util.CallBackHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Type;

/**
 * The module's requests. An answer's data (or data[key]) is parsed into the type; a refusal, an
 * error status or a network failure reaches onFailure with a JSON whose meta.message tells why.
 */
public class Loader {
	private static final AsyncHttpClient client = new AsyncHttpClient();

	public static <T> void get(String url, RequestParams params, Context context, Type type, String key,
			CallBackHandler<T> cb) {
		client.get(context, url, params, handler(type, key, cb));
	}

	public static <T> void post(String url, RequestParams params, Context context, Type type, String key,
			CallBackHandler<T> cb) {
		client.post(context, url, params, handler(type, key, cb));
	}

	private static <T> JsonHttpResponseHandler handler(final Type type, final String key,
			final CallBackHandler<T> cb) {
		return new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				JSONObject meta = response.optJSONObject("meta");
				// An answer with no meta object counts as success; only a meta that is present
				// with another status fails.
				if (meta != null && !"ok".equals(meta.optString("status"))) {
					cb.onFailure(response);
					return;
				}
				Object data = response.opt("data");
				// The key is applied only when data is an object; an array or a plain value is
				// parsed whole.
				if (key != null && data instanceof JSONObject) {
					data = ((JSONObject) data).opt(key);
				}
				// A missing data value becomes the text null, which Gson parses to null, so
				// onSuccess may receive null.
				T t = new Gson().fromJson(String.valueOf(data), type);
				cb.onSuccess(t);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				// The server's error body is kept only when it carries meta, so callers can read
				// meta.message either way.
				cb.onFailure(errorResponse != null && errorResponse.has("meta") ? errorResponse
						: error(HttpClientHelper.getFailureResponse(statusCode, throwable)));
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				cb.onFailure(error(HttpClientHelper.getFailureResponse(statusCode, throwable)));
			}
		};
	}

	static JSONObject error(String message) {
		JSONObject o = new JSONObject();
		try {
			o.put("meta", new JSONObject().put("message", message));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return o;
	}
}
