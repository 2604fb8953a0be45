package com.torbedor.merchant.view.procurement.torbedor.web.util;

import org.json.JSONObject;

/**
 * Answer of a module request: the parsed data, or the error JSON (never null; its meta.message
 * says what went wrong).
 */
public interface CallBackHandler<T> {
	void onSuccess(T t);

	void onFailure(JSONObject errorResponse);
}
