/*
 * Loads one purchase order from the server by its number and fills the shared order layout.
 * createView reads the number and calls loadOrder, which shows the loading state and sends the
 * access token and number as a GET. On success loading is marked done before showOrder fills the
 * views. On failure the server's message is shown, and refreshAfterError repeats the same request.
 * showOrder and stateText are static so other screens holding an Order, such as
 * CommitOrderActivity, render it the same way.
 */
package com.torbedor.merchant.view.procurement.torbedor.order;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.torbedor.merchant.R;
import com.torbedor.merchant.view.base.BaseActivity;
import com.torbedor.merchant.view.procurement.torbedor.shejianmall.utils.CountTime;
import com.torbedor.merchant.view.procurement.torbedor.shejianmall.utils.GetMessage;
import com.torbedor.merchant.view.procurement.torbedor.shejianmall.utils.GetToken;
import com.torbedor.merchant.view.procurement.torbedor.web.api.Loader;
import com.torbedor.merchant.view.procurement.torbedor.web.modle.Order;
import com.torbedor.merchant.view.procurement.torbedor.web.util.CL;
import com.torbedor.merchant.view.procurement.torbedor.web.util.CallBackHandler;

import org.json.JSONObject;

/**
 * One purchase order, loaded by the extra "number".
 */
public class OrderDetailActivity extends BaseActivity {
	/**
	 * Read once from the intent and sent unchanged with every retry.
	 */
	private String number;

	@Override
	public void createView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_procurement_order_detail, true);
		setActionBarTitle(R.string.procurement_order_detail_title);
		number = getIntent().getStringExtra("number");
		loadOrder();
	}

	private void loadOrder() {
		startLoading();
		RequestParams params = new RequestParams("access_token", GetToken.getToken(this));
		params.put("number", number);
		Loader.get(CL.BASEURL + CL.ORDER, params, this, Order.class, null, new CallBackHandler<Order>() {
			@Override
			public void onSuccess(Order order) {
				// The loading state is cleared before the views are filled with the order.
				setLoadingStatus(true, null);
				showOrder(OrderDetailActivity.this, order);
			}

			@Override
			public void onFailure(JSONObject errorResponse) {
				setLoadingStatus(false, GetMessage.getMessage(errorResponse));
			}
		});
	}

	@Override
	public void refreshAfterError() {
		// Retries with the same number after a failed load.
		loadOrder();
	}

	/**
	 * Fills the views of include_procurement_order from the order.
	 */
	public static void showOrder(Activity activity, Order order) {
		((TextView) activity.findViewById(R.id.tv_order_number)).setText(activity.getString(
				R.string.procurement_order_number, order.getNumber()));
		((TextView) activity.findViewById(R.id.tv_order_time)).setText(activity.getString(
				R.string.procurement_order_time, CountTime.getTime(order.getCreated_at())));
		((TextView) activity.findViewById(R.id.tv_order_state)).setText(stateText(activity, order.getState(),
				order.getPayment_state()));
		// Cleared first so a second call with a newer Order, as after a coupon is applied,
		// replaces the rows instead of appending to them.
		LinearLayout items = (LinearLayout) activity.findViewById(R.id.ll_order_items);
		items.removeAllViews();
		for (Order.LineItem item : order.getLine_items()) {
			// Inflated with its parent but not attached, so the row gets the container's layout
			// params and is attached by addView. The price is printed with two decimals, so 12.5
			// becomes 12.50.
			View row = LayoutInflater.from(activity).inflate(R.layout.item_procurement_line_item, items, false);
			((TextView) row.findViewById(R.id.tv_line_name)).setText(item.getName());
			((TextView) row.findViewById(R.id.tv_line_quantity)).setText(activity.getString(
					R.string.procurement_line_quantity, item.getQuantity()));
			((TextView) row.findViewById(R.id.tv_line_price)).setText(activity.getString(
					R.string.procurement_money, String.format("%.2f", item.getPrice())));
			items.addView(row);
		}
		((TextView) activity.findViewById(R.id.tv_order_item_total)).setText(activity.getString(
				R.string.procurement_item_total, order.getItem_total()));
		((TextView) activity.findViewById(R.id.tv_order_total)).setText(activity.getString(
				R.string.procurement_order_total, order.getTotal()));
	}

	/**
	 * "订单状态：已提交，未支付": the order is submitted once its state is complete, paid only when
	 * its payment state is paid.
	 */
	public static String stateText(Context activity, String state, String paymentState) {
		// Comparing on the literals means null is fine: any state other than complete gives the
		// confirm text, and any payment state other than paid gives unpaid.
		return activity.getString(R.string.procurement_order_state,
				activity.getString("complete".equals(state) ? R.string.procurement_state_complete
						: R.string.procurement_state_confirm),
				activity.getString("paid".equals(paymentState) ? R.string.procurement_paid
						: R.string.procurement_unpaid));
	}
}
