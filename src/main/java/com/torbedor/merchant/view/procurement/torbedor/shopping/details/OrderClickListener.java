/*
 * Submits the current cart for the fragment's shop as an order: it shows the progress dialog,
 * builds form parameters and posts them with an OrderCallback that closes the dialog on either
 * outcome.
 */
package com.torbedor.merchant.view.procurement.torbedor.shopping.details;

import android.view.View;

import com.loopj.android.http.RequestParams;
import com.torbedor.merchant.view.procurement.torbedor.shejianmall.utils.GetToken;
import com.torbedor.merchant.view.procurement.torbedor.web.api.PostOderLoader;
import com.torbedor.merchant.view.procurement.torbedor.web.util.CL;

class OrderClickListener implements View.OnClickListener {

	final CollectionFragment fragment;

	OrderClickListener(CollectionFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (!fragment.dialog.isShowing()) {
			fragment.dialog.show();
		}
		String url = CL.BASEURL + CL.ORDERS;
		RequestParams params = new RequestParams();
		params.put("access_token", GetToken.getToken(fragment.context));
		params.put("shop_id", fragment.shopId);
		// fragment.list is replaced with the cart contents on each click. With two items the
		// params get line_items[0] and line_items[1] entries, each using the first variant's id
		// and the stored count, and an empty cart sends only the token and the shop id.
		fragment.list = fragment.cart.getList(fragment.shopId);
		for (int i = 0; i < fragment.list.size(); i++) {
			
			String id = fragment.list.get(i).getVariants().get(0).getId();
			
			params.put("line_items[" + i + "][variant_id]", id);
			params.put("line_items[" + i + "][quantity]", fragment.list
					.get(i).getCount());

		}
		PostOderLoader.postOder(url, params, fragment.context,
				new OrderCallback(this));
	}

}
