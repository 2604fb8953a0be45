/*
 * Binds SmsCodeVerifyActivity's three view fields by id and routes clicks on both the code button
 * and the next button to the same onBtnClick, which tells them apart by view id. unbind clears
 * only the three fields; the listeners stay on the views.
 */
package com.torbedor.merchant.view.activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torbedor.merchant.R;

public class SmsCodeVerifyActivity$$ViewBinder<T extends com.torbedor.merchant.view.activities.SmsCodeVerifyActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_forget_verify, "field 'btnGetCode' and method 'onBtnClick'");
    target.btnGetCode = finder.castView(view, R.id.btn_forget_verify, "field 'btnGetCode'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View view
        ) {
          target.onBtnClick(view);
        }
      });
    view = finder.findRequiredView(source, R.id.et_forget_phone, "field 'etPhone'");
    target.etPhone = finder.castView(view, R.id.et_forget_phone, "field 'etPhone'");
    view = finder.findRequiredView(source, R.id.et_forget_verify, "field 'etVerifyCode'");
    target.etVerifyCode = finder.castView(view, R.id.et_forget_verify, "field 'etVerifyCode'");
    // The next button has no field, so it is looked up only to attach its listener. It is still
    // required, so a layout without it fails binding.
    view = finder.findRequiredView(source, R.id.btn_forget_next, "method 'onBtnClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View view
        ) {
          target.onBtnClick(view);
        }
      });
  }

  @Override public void unbind(T target) {
    target.btnGetCode = null;
    target.etPhone = null;
    target.etVerifyCode = null;
  }
}
