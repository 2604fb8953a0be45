/*
 * Handles the reply to an order post, and both outcomes first dismiss the fragment's progress
 * dialog if it is showing. On success it shows a toast and opens CommitOrderActivity with the
 * returned Order and the fragment's shopId. On failure it only toasts the message GetMessage
 * extracts from the error JSON.
 */
package com.torbedor.merchant.view.procurement.torbedor.shopping.details;

import android.content.Intent;
import android.widget.Toast;

import com.torbedor.merchant.view.procurement.torbedor.shejianmall.utils.GetMessage;
import com.torbedor.merchant.view.procurement.torbedor.shop.cart.CommitOrderActivity;
import com.torbedor.merchant.view.procurement.torbedor.web.modle.Order;
import com.torbedor.merchant.view.procurement.torbedor.web.util.CallBackHandler;

import org.json.JSONObject;

class OrderCallback implements CallBackHandler<Order> {

	final OrderClickListener listener;

	OrderCallback(OrderClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onSuccess(Order t) {
		if (listener.fragment.dialog.isShowing()) {
			listener.fragment.dialog.dismiss();
		}
		Toast.makeText(listener.fragment.context, "信息提交成功", Toast.LENGTH_SHORT)
				.show();

		Intent intent = new Intent(listener.fragment.getActivity(),
				CommitOrderActivity.class);
		intent.putExtra("order", t);
		intent.putExtra("shopId", listener.fragment.shopId);
		listener.fragment.startActivity(intent);
	}

	@Override
	public void onFailure(JSONObject errorResponse) {
		if (listener.fragment.dialog.isShowing()) {
			listener.fragment.dialog.dismiss();
		}

		Toast.makeText(listener.fragment.context, GetMessage.getMessage(errorResponse),
				Toast.LENGTH_SHORT).show();
	}

}
