/*
 * Assigns EncashmentDetailDialog's three text views from its inflated layout and clears them again
 * in unbind. No listeners are attached.
 */
package com.torbedor.merchant.view.components;

import android.view.View;

import butterknife.ButterKnife;

import com.torbedor.merchant.R;

public class EncashmentDetailDialog$$ViewBinder<T extends EncashmentDetailDialog> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // Every view is required; a missing id stops binding, and the error carries the quoted
        // field name.
        view = finder.findRequiredView(source, R.id.tv_encashment_detail_name, "field 'tvEncashmentDetailName'");
        target.tvEncashmentDetailName = finder.castView(view, R.id.tv_encashment_detail_name, "field 'tvEncashmentDetailName'");
        view = finder.findRequiredView(source, R.id.tv_encashment_detail_bank, "field 'tvEncashmentDetailBank'");
        target.tvEncashmentDetailBank = finder.castView(view, R.id.tv_encashment_detail_bank, "field 'tvEncashmentDetailBank'");
        // The time field is looked up under tv_detail_label, so the time line in the layout must
        // carry that id.
        view = finder.findRequiredView(source, R.id.tv_detail_label, "field 'tvEncashmentDetailTime'");
        target.tvEncashmentDetailTime = finder.castView(view, R.id.tv_detail_label, "field 'tvEncashmentDetailTime'");
    }

    @Override
    public void unbind(T target) {
        target.tvEncashmentDetailName = null;
        target.tvEncashmentDetailBank = null;
        target.tvEncashmentDetailTime = null;
    }
}
