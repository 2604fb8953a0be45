/*
 * Opens the product detail screen when a product row in the right-hand list is tapped. The
 * product, its category id, the shop id, the minimum amount and the cart total go along as intent
 * extras, and header taps do nothing.
 */
package com.torbedor.merchant.view.procurement.torbedor.shopping.details;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.torbedor.merchant.view.procurement.torbedor.shopping.ProductDetailActivity;
import com.torbedor.merchant.view.procurement.torbedor.web.modle.Product;

/**
 * 右侧点击及监听
 *
 */
class ProductFragmentItemClickListener extends PinnedHeaderListView.OnItemClickListener {
    final ProductFragment fragment;

    ProductFragmentItemClickListener(ProductFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSectionClick(AdapterView<?> adapterView, View view, int section, long id) {

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int section, int position, long id) {

        Intent intent = new Intent(fragment.getActivity(), ProductDetailActivity.class);

        // The section and position index the fragment's taxons list directly, so the list must
        // still be in the order the adapter used to build the rows.
        Product goods = fragment.taxons.get(section).getProducts().get(position);

        intent.putExtra("classId", fragment.taxons.get(section).getId());
        intent.putExtra("shopId", fragment.shopId);
        intent.putExtra("minMoney", fragment.minMoney);
        intent.putExtra("temp",fragment.cartTotal);
        intent.putExtra("goods", goods);

        fragment.startActivity(intent);
    }
}
