/*
 * Passes the fragment's activity and its all_layout view to showPopupWindow when the bound view is
 * clicked.
 */
package com.torbedor.merchant.view.procurement.torbedor.shopping.details;

import android.view.View;

/**
 * 表单弹出
 *
 */
class ProductFragmentPopupClickListener implements View.OnClickListener {
    final ProductFragment fragment;

    ProductFragmentPopupClickListener(ProductFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showPopupWindow(fragment.getActivity(), fragment.all_layout);
    }
}
