/*
 * Posts an order form through Loader with no data key, so the whole data object of the answer is
 * parsed into an Order for the callback.
 */
package com.torbedor.merchant.view.procurement.torbedor.web.api;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.torbedor.merchant.view.procurement.torbedor.web.modle.Order;
import com.torbedor.merchant.view.procurement.torbedor.web.util.CallBackHandler;

/**
 * Posts an order; the answer's data is the order.
 */
public class PostOderLoader {
	public static void postOder(String url, RequestParams params, Context context, CallBackHandler<Order> cb) {
		Loader.post(url, params, context, Order.class, null, cb);
	}
}
