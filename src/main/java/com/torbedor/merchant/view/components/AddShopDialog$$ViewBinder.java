/*
 * Connects AddShopDialog's four view fields to the views in its inflated layout and wires both
 * buttons to the dialog's onBtnClick. unbind clears the same fields. ButterKnife.bind(this) in the
 * dialog leads here, so it has to run after setContentView has created the views.
 */
package com.torbedor.merchant.view.components;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torbedor.merchant.R;

public class AddShopDialog$$ViewBinder<T extends AddShopDialog> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description string names the field and the method. It appears in the error
        // findRequiredView raises when the id is missing from the layout.
        view = finder.findRequiredView(source, R.id.tv_btn_handle, "field 'btnHandle' and method 'onBtnClick'");
        target.btnHandle = finder.castView(view, R.id.tv_btn_handle, "field 'btnHandle'");
        // Both buttons share onBtnClick, which tells them apart by view id. The debouncing
        // listener lets a rapid double tap reach it only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBtnClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_add_shop_info, "field 'tvInfo'");
        target.tvInfo = finder.castView(
                view, R.id.tv_add_shop_info, "field 'tvInfo'");
        view = finder.findRequiredView(source, R.id.tv_add_shop_check, "field 'tvQuery'");
        target.tvQuery = finder.castView(
                view, R.id.tv_add_shop_check, "field 'tvQuery'");
        view = finder.findRequiredView(source, R.id.btn_add_shop, "field 'btnAddShop' and method 'onBtnClick'");
        target.btnAddShop = finder.castView(view, R.id.btn_add_shop, "field 'btnAddShop'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBtnClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Once the fields are nulled, the dialog no longer holds its views after unbinding.
        target.btnHandle = null;
        target.tvInfo = null;
        target.tvQuery = null;
        target.btnAddShop = null;
    }
}
