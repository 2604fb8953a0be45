/*
 * Looks up the six views of CommonDialog's layout by id, casts each one to its field type and
 * stores it on the dialog. unbind sets the same six fields back to null. No click listeners are
 * attached here, because CommonDialog sets its own on the buttons. ButterKnife.bind in
 * CommonDialog, called right after setContentView, leads to this binder.
 */
package com.torbedor.merchant.view.components;

import android.view.View;

import butterknife.ButterKnife;

import com.torbedor.merchant.R;

public class CommonDialog$$ViewBinder<T extends CommonDialog> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // Each lookup is required, so a layout lacking one of these ids fails during binding, and
        // the error message carries the quoted field name.
        view = finder.findRequiredView(source, R.id.tv_common_dialog_title, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, R.id.tv_common_dialog_title, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.tv_common_dialog_message, "field 'tvMessage'");
        target.tvMessage = finder.castView(view, R.id.tv_common_dialog_message, "field 'tvMessage'");
        view = finder.findRequiredView(source, R.id.et_common_dialog_message, "field 'etMessage'");
        target.etMessage = finder.castView(view, R.id.et_common_dialog_message, "field 'etMessage'");
        view = finder.findRequiredView(source, R.id.layout_common_dialog_content, "field 'layoutContent'");
        target.layoutContent = finder.castView(view, R.id.layout_common_dialog_content, "field 'layoutContent'");
        view = finder.findRequiredView(source, R.id.btn_common_dialog_positive, "field 'btnPositive'");
        target.btnPositive = finder.castView(view, R.id.btn_common_dialog_positive, "field 'btnPositive'");
        view = finder.findRequiredView(source, R.id.btn_common_dialog_negative, "field 'btnNegative'");
        target.btnNegative = finder.castView(view, R.id.btn_common_dialog_negative, "field 'btnNegative'");
    }

    @Override
    public void unbind(T target) {
        // After this, the dialog no longer refers to any of its views.
        target.tvTitle = null;
        target.tvMessage = null;
        target.etMessage = null;
        target.layoutContent = null;
        target.btnPositive = null;
        target.btnNegative = null;
    }
}
