/*
 * Extends the base web view binder: bind first lets the parent bind its own views, then assigns
 * the progress bar; unbind clears the parent's fields before nulling the bar.
 */
package com.torbedor.merchant.view.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.torbedor.merchant.R;
import com.torbedor.merchant.view.base.BaseWebViewActivity$$ViewBinder;

public class PurchaseWebActivity$$ViewBinder<T extends com.torbedor.merchant.view.activities.PurchaseWebActivity> extends BaseWebViewActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // A missing progress bar id fails the bind with the quoted field description.
    view = finder.findRequiredView(source, R.id.pb_web_view_progress, "field 'wvProgressBar'");
    target.wvProgressBar = finder.castView(view, R.id.pb_web_view_progress, "field 'wvProgressBar'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.wvProgressBar = null;
  }
}
