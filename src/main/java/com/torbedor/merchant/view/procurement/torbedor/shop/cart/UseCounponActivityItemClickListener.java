/*
 * Handles taps on the coupon list of UseCounponActivity by storing the tapped position as the
 * activity's selection and telling its adapter to redraw, so the selected styling moves to the new
 * row.
 */
package com.torbedor.merchant.view.procurement.torbedor.shop.cart;

import android.view.View;
import android.widget.AdapterView;

class UseCounponActivityItemClickListener implements AdapterView.OnItemClickListener {
    final UseCounponActivity activity;

    UseCounponActivityItemClickListener(UseCounponActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.select = position;
        activity.mAdapter.setSelectItem(activity.select);
        // Makes the list rebind its rows so getView reapplies the selected and unselected styling
        // to each one.
        activity.mAdapter.notifyDataSetInvalidated();
    }
}
