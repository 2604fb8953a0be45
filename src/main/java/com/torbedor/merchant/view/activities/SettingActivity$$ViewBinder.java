/*
 * Binds the settings screen: the version-check label is stored in tvVersionCheck and gets a click
 * listener, and the about, password and quit views get listeners only. Every listener is debounced
 * and calls onBtnClick with the clicked view. All four lookups are required, so a layout without
 * one of these ids fails at bind time with the description given. unbind clears only
 * tvVersionCheck, the one stored field.
 */
package com.torbedor.merchant.view.activities;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torbedor.merchant.R;

public class SettingActivity$$ViewBinder<T extends SettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The same view is stored as the field and then used as the click source.
    view = finder.findRequiredView(source, R.id.tv_setting_version_check, "field 'tvVersionCheck' and method 'onBtnClick'");
    target.tvVersionCheck = finder.castView(view, R.id.tv_setting_version_check, "field 'tvVersionCheck'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onBtnClick(p0);
        }
      });
    // The remaining three views are looked up only to attach listeners.
    view = finder.findRequiredView(source, R.id.tv_setting_about, "method 'onBtnClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onBtnClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_setting_pswd_modify, "method 'onBtnClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onBtnClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_setting_quit, "method 'onBtnClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onBtnClick(p0);
        }
      });
  }

  @Override public void unbind(T target) {
    target.tvVersionCheck = null;
  }
}
