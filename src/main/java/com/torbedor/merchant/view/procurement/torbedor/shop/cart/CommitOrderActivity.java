/*
 * Drives the last step of buying: showing the posted order, applying a coupon, then paying.
 * createView renders the serialized Order from the intent through OrderDetailActivity.showOrder.
 * Tapping the coupon row opens UseCounponActivity for a result, and onActivityResult posts the
 * chosen id and takes the server's answer as the new order. The submit button posts to the pay
 * endpoint; on success the shop's cart is cleared and chekout hands the signed request to
 * WeChatPayUtil, then fetches the order again. One loading dialog is shown before each request and
 * dismissed where its chain of callbacks ends; every request carries the current order's number.
 */
package com.torbedor.merchant.view.procurement.torbedor.shop.cart;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.loopj.android.http.RequestParams;
import com.torbedor.merchant.R;
import com.torbedor.merchant.utils.DialogUtil;
import com.torbedor.merchant.view.base.BaseActivity;
import com.torbedor.merchant.view.procurement.pay.WeChatPayUtil;
import com.torbedor.merchant.view.procurement.torbedor.order.OrderDetailActivity;
import com.torbedor.merchant.view.procurement.torbedor.shejianmall.utils.GetMessage;
import com.torbedor.merchant.view.procurement.torbedor.shejianmall.utils.GetToken;
import com.torbedor.merchant.view.procurement.torbedor.shejianmall.utils.MakeDiolag;
import com.torbedor.merchant.view.procurement.torbedor.shopping.carthelper.ShoppingCart;
import com.torbedor.merchant.view.procurement.torbedor.web.api.Loader;
import com.torbedor.merchant.view.procurement.torbedor.web.modle.Order;
import com.torbedor.merchant.view.procurement.torbedor.web.modle.SignReq;
import com.torbedor.merchant.view.procurement.torbedor.web.util.CL;
import com.torbedor.merchant.view.procurement.torbedor.web.util.CallBackHandler;

import org.json.JSONObject;

/**
 * Confirms the posted order (extra "order"): its items and total, a coupon chosen in
 * UseCounponActivity and applied by the server, then submit: the server signs a WeChat payment
 * that WeChatPayUtil sends, the shop's cart (extra "shopId") is emptied, and the order is loaded
 * again to show whether it got paid.
 */
public class CommitOrderActivity extends BaseActivity implements View.OnClickListener, CartCallBackHandler {
	/**
	 * Lets onActivityResult tell the coupon screen's answer apart.
	 */
	static final int REQUEST_COUPON = 1;
	/**
	 * Replaced by each order the server returns, so it always matches the views.
	 */
	private Order order;
	private Dialog dialog;
	private TextView coupon_tv;

	@Override
	public void createView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_procurement_commit_order);
		setActionBarTitle(R.string.procurement_commit_title);
		order = (Order) getIntent().getSerializableExtra("order");
		dialog = MakeDiolag.createLoadingDialog(this);
		coupon_tv = (TextView) findViewById(R.id.tv_order_coupon);
		findViewById(R.id.ll_order_coupon).setOnClickListener(this);
		findViewById(R.id.btn_commit).setOnClickListener(this);
		OrderDetailActivity.showOrder(this, order);
	}

	/**
	 * Built fresh on each call because the coupon request adds coupon_id to its own copy.
	 */
	private RequestParams orderParams() {
		RequestParams params = new RequestParams("access_token", GetToken.getToken(this));
		params.put("number", order.getNumber());
		return params;
	}

	@Override
	public void onClick(View v) {
		// Only the coupon row and the submit button have this listener, so any other view here is
		// the submit button.
		if (v.getId() == R.id.ll_order_coupon) {
			startActivityForResult(new Intent(this, UseCounponActivity.class), REQUEST_COUPON);
			return;
		}
		// Stays up through the pay request and the reload, and is dismissed in chekout's
		// callbacks.
		dialog.show();
		Loader.post(CL.BASEURL + CL.ORDER_PAY, orderParams(), this, JsonObject.class, null,
				new CallBackHandler<JsonObject>() {
					@Override
					public void onSuccess(JsonObject data) {
						// The cart is emptied as soon as the server has signed the payment, before
						// the payment result is known.
						ShoppingCart.deleteAll(getIntent().getStringExtra("shopId"));
						// The JsonObject is turned back into text so chekout can parse it as a
						// SignReq.
						chekout(data.toString());
					}

					@Override
					public void onFailure(JSONObject errorResponse) {
						dialog.dismiss();
						DialogUtil.showToast(CommitOrderActivity.this, GetMessage.getMessage(errorResponse));
					}
				});
	}

	/**
	 * The submitted order's signed payment: sent to WeChat, then the order's state is asked again.
	 */
	@Override
	public void chekout(String data) {
		// The reload starts as soon as sendPayReq returns; when the order's payment state is
		// anything but paid, a toast says the payment is unfinished.
		new WeChatPayUtil(this, new Gson().fromJson(data, SignReq.class)).sendPayReq();
		Loader.get(CL.BASEURL + CL.ORDER, orderParams(), this, Order.class, null, new CallBackHandler<Order>() {
			@Override
			public void onSuccess(Order t) {
				dialog.dismiss();
				showOrder(t);
				if (!"paid".equals(t.getPayment_state())) {
					DialogUtil.showToast(CommitOrderActivity.this, R.string.procurement_pay_unfinished);
				}
			}

			@Override
			public void onFailure(JSONObject errorResponse) {
				dialog.dismiss();
				DialogUtil.showToast(CommitOrderActivity.this, GetMessage.getMessage(errorResponse));
			}
		});
	}

	private void showOrder(Order t) {
		// Keeps the field and the views on the same order.
		order = t;
		OrderDetailActivity.showOrder(this, order);
	}

	/**
	 * The chosen coupon (extras coupon_id, coupon_name) is applied to the order by the server,
	 * which answers the order with its new total.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Backing out of the coupon screen gives RESULT_CANCELED with null data, so this check
		// must come before data is read.
		if (requestCode != REQUEST_COUPON || resultCode != RESULT_OK) {
			return;
		}
		// Shown only once the server has accepted the coupon, so a failure leaves the previous
		// text in place.
		final String name = data.getStringExtra("coupon_name");
		RequestParams params = orderParams();
		params.put("coupon_id", data.getStringExtra("coupon_id"));
		dialog.show();
		Loader.post(CL.BASEURL + CL.ORDER_COUPON, params, this, Order.class, null, new CallBackHandler<Order>() {
			@Override
			public void onSuccess(Order t) {
				dialog.dismiss();
				coupon_tv.setText(name);
				showOrder(t);
			}

			@Override
			public void onFailure(JSONObject errorResponse) {
				dialog.dismiss();
				DialogUtil.showToast(CommitOrderActivity.this, GetMessage.getMessage(errorResponse));
			}
		});
	}
}
