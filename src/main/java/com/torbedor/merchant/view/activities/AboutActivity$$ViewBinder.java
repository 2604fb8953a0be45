/*
 * ButterKnife binder for AboutActivity. bind runs the parent binder first and then fills
 * wvProgressBar from its view id; unbind clears the parent's fields and then nulls this one.
 */
package com.torbedor.merchant.view.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.torbedor.merchant.R;
import com.torbedor.merchant.view.base.BaseWebViewActivity$$ViewBinder;

public class AboutActivity$$ViewBinder<T extends AboutActivity> extends BaseWebViewActivity$$ViewBinder<T> {

  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // If the layout lacks this id, the lookup fails and names the field in its message.
    view = finder.findRequiredView(source, R.id.pb_web_view_progress, "field 'wvProgressBar'");
    target.wvProgressBar = finder.castView(view, R.id.pb_web_view_progress, "field 'wvProgressBar'");
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);

    target.wvProgressBar = null;
  }
}
