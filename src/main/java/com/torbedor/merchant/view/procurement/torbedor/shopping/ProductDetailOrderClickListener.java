/*
 * On click, builds an order request for the current shop from its cart rows and posts it to the
 * orders endpoint, passing the response to a ProductDetailOrderCallback. The access token and shop
 * id come from the activity. The cart contents are reloaded from ShoppingCart at click time, so
 * the request reflects what is stored at that moment.
 */
package com.torbedor.merchant.view.procurement.torbedor.shopping;

import android.view.View;

import com.loopj.android.http.RequestParams;
import com.torbedor.merchant.view.procurement.torbedor.shejianmall.utils.GetToken;
import com.torbedor.merchant.view.procurement.torbedor.web.api.PostOderLoader;
import com.torbedor.merchant.view.procurement.torbedor.web.util.CL;

class ProductDetailOrderClickListener implements View.OnClickListener {
    final ProductDetailActivity activity;

    ProductDetailOrderClickListener(ProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String url = CL.BASEURL + CL.ORDERS;
        RequestParams params = new RequestParams();
        params.put("access_token", GetToken.getToken(activity.context));
        params.put("shop_id", activity.shopId);
        // This also replaces the activity's list as a side effect, and getList returns only rows
        // whose count is positive.
        activity.list = activity.cart.getList(activity.shopId);
        for (int i = 0; i < activity.list.size(); i++) {
            // Each product from getList carries exactly one variant, so index 0 holds that row's
            // variant id.
            String id = activity.list.get(i).getVariants().get(0).getId();
            // Indexed keys such as line_items[0][variant_id] and line_items[0][quantity] send the
            // rows as an array of line items; with two cart rows the indexes are 0 and 1.
            params.put("line_items[" + i + "][variant_id]", id);
            params.put("line_items[" + i + "][quantity]",
                    activity.list.get(i).getCount());
        }
        PostOderLoader.postOder(url, params, activity.context,
                new ProductDetailOrderCallback(this));
    }
}
