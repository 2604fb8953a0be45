/*
 * Binds the two password fields of ResetPasswordActivity and routes submit button clicks to its
 * onSubmitClick. Unbind clears only the two fields, since the button is not kept in a field.
 */
package com.torbedor.merchant.view.activities;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torbedor.merchant.R;

public class ResetPasswordActivity$$ViewBinder<T extends com.torbedor.merchant.view.activities.ResetPasswordActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_forget_pswd, "field 'etForgetPswd'");
    target.etForgetPswd = finder.castView(view, R.id.et_forget_pswd, "field 'etForgetPswd'");
    view = finder.findRequiredView(source, R.id.et_forget_pswd_confirm, "field 'etForgetPswdConfirm'");
    target.etForgetPswdConfirm = finder.castView(view, R.id.et_forget_pswd_confirm, "field 'etForgetPswdConfirm'");
    view = finder.findRequiredView(source, R.id.btn_reset_submit, "method 'onSubmitClick'");
    // DebouncingOnClickListener drops clicks that arrive before it re-enables itself, so a quick
    // double tap does not send two submit requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSubmitClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.etForgetPswd = null;
    target.etForgetPswdConfirm = null;
  }
}
