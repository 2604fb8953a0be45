/*
 * Submits the shop's cart as an order. It shows the progress dialog, then builds request
 * parameters from the access token, the shop id and one line_items entry per cart row. It posts
 * them to the orders URL and hands the outcome to ProductFragmentOrderCallback.
 */
package com.torbedor.merchant.view.procurement.torbedor.shopping.details;

import android.view.View;

import com.loopj.android.http.RequestParams;
import com.torbedor.merchant.view.procurement.torbedor.shejianmall.utils.GetToken;
import com.torbedor.merchant.view.procurement.torbedor.web.api.PostOderLoader;
import com.torbedor.merchant.view.procurement.torbedor.web.util.CL;

class ProductFragmentOrderClickListener implements View.OnClickListener {
    final ProductFragment fragment;

    ProductFragmentOrderClickListener(ProductFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed by ProductFragmentOrderCallback on either outcome.
        if (!fragment.dialog.isShowing()) {
            fragment.dialog.show();
        }
        String url = CL.BASEURL + CL.ORDERS;
        RequestParams params = new RequestParams();
        params.put("access_token", GetToken.getToken(fragment.context));
        params.put("shop_id", fragment.shopId);
        // The cart rows for this shop are re-read here and stored on the fragment, replacing the
        // list it held before.
        fragment.list = fragment.cart.getList(fragment.shopId);
        for (int i = 0; i < fragment.list.size(); i++) {
            // Only the first variant of each cart row is sent, and it is read without a check, so
            // every row needs at least one variant.
            String variants_id = fragment.list.get(i).getVariants().get(0).getId();
            // Indexed keys such as line_items[0][variant_id] and line_items[0][quantity] keep each
            // row's variant and quantity paired in the request.
            params.put("line_items[" + i + "][variant_id]", variants_id);
            params.put("line_items[" + i + "][quantity]", fragment.list.get(i).getCount());
        }
        PostOderLoader.postOder(url, params, fragment.context, new ProductFragmentOrderCallback(this));
    }
}
