/*
 * Lists the coupons the server returns for the access token and can hand one back to the caller.
 * createView wires the list, its empty view, an item click listener and the use button.
 * loadCoupons then fetches the coupons as a List<User_coupons> and builds the adapter on them.
 * select holds the position onClick hands back; coupons and the adapter share the same list, so
 * positions match.
 */
package com.torbedor.merchant.view.procurement.torbedor.shop.cart;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.torbedor.merchant.R;
import com.torbedor.merchant.view.base.BaseActivity;
import com.torbedor.merchant.view.procurement.torbedor.shejianmall.utils.GetMessage;
import com.torbedor.merchant.view.procurement.torbedor.shejianmall.utils.GetToken;
import com.torbedor.merchant.view.procurement.torbedor.web.api.Loader;
import com.torbedor.merchant.view.procurement.torbedor.web.modle.User_coupons;
import com.torbedor.merchant.view.procurement.torbedor.web.util.CL;
import com.torbedor.merchant.view.procurement.torbedor.web.util.CallBackHandler;

import org.json.JSONObject;

import java.util.List;

/**
 * The merchant's usable coupons; a tap selects one and the button hands it back (extras
 * coupon_id, coupon_name). With none selected the button closes without a choice.
 */
public class UseCounponActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * -1 means nothing chosen; any other value must be a valid position in coupons, since onClick
	 * reads it.
	 */
	int select = -1;
	UseCouponAdapter mAdapter;
	private List<User_coupons> coupons;
	private ListView listView;

	@Override
	public void createView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_procurement_use_coupon, true);
		setActionBarTitle(R.string.procurement_coupon_choose_title);
		listView = (ListView) findViewById(R.id.lv_coupon);
		// Shown when the adapter has no rows, such as when the server returns an empty list.
		listView.setEmptyView(findViewById(R.id.tv_coupon_empty));
		listView.setOnItemClickListener(new UseCounponActivityItemClickListener(this));
		findViewById(R.id.btn_use_coupon).setOnClickListener(this);
		loadCoupons();
	}

	private void loadCoupons() {
		startLoading();
		// A TypeToken is needed because a class literal cannot carry the List's element type for
		// Gson.
		Loader.get(CL.BASEURL + CL.COUPONS, new RequestParams("access_token", GetToken.getToken(this)), this,
				new TypeToken<List<User_coupons>>() {
				}.getType(), "coupons", new CallBackHandler<List<User_coupons>>() {
					@Override
					public void onSuccess(List<User_coupons> t) {
						setLoadingStatus(true, null);
						// Kept so onClick can index the same list the adapter shows.
						coupons = t;
						mAdapter = new UseCouponAdapter(UseCounponActivity.this, coupons);
						listView.setAdapter(mAdapter);
					}

					@Override
					public void onFailure(JSONObject errorResponse) {
						setLoadingStatus(false, GetMessage.getMessage(errorResponse));
					}
				});
	}

	@Override
	public void refreshAfterError() {
		// Loads again, and on success a new adapter replaces the old one.
		loadCoupons();
	}

	@Override
	public void onClick(View v) {
		// With nothing selected no result is set, so the caller receives RESULT_CANCELED and no
		// data.
		if (select >= 0) {
			User_coupons coupon = coupons.get(select);
			Intent data = new Intent();
			data.putExtra("coupon_id", coupon.getId());
			data.putExtra("coupon_name", coupon.getCoupon().getName());
			setResult(RESULT_OK, data);
		}
		// Closes in both cases.
		finish();
	}
}
