package com.torbedor.merchant.view.activities;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torbedor.merchant.R;

public class RegisterActivity$$ViewBinder<T extends com.torbedor.merchant.view.activities.RegisterActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_register_phone, "field 'tvRegisterPhone'");
    target.tvRegisterPhone = finder.castView(view, R.id.tv_register_phone, "field 'tvRegisterPhone'");
    view = finder.findRequiredView(source, R.id.et_register_pswd, "field 'etRegisterPswd'");
    target.etRegisterPswd = finder.castView(view, R.id.et_register_pswd, "field 'etRegisterPswd'");
    view = finder.findRequiredView(source, R.id.et_register_pswd_confirm, "field 'etRegisterPswdConfirm'");
    target.etRegisterPswdConfirm = finder.castView(view, R.id.et_register_pswd_confirm, "field 'etRegisterPswdConfirm'");
    view = finder.findRequiredView(source, R.id.btn_register_submit, "method 'onSubmitClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSubmitClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.tvRegisterPhone = null;
    target.etRegisterPswd = null;
    target.etRegisterPswdConfirm = null;
  }
}
