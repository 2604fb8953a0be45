/*
 * Binds the send-message screen's count label and message box into the target's fields and
 * forwards debounced clicks on the send button to onBtnClick. Each lookup is required, so a layout
 * without one of these ids fails when bind runs. unbind nulls both fields.
 */
package com.torbedor.merchant.view.activities;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torbedor.merchant.R;

public class SendMessageActivity$$ViewBinder<T extends SendMessageActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_promote_msg_count, "field 'tvPromoteMsgCount'");
    target.tvPromoteMsgCount = finder.castView(view, R.id.tv_promote_msg_count, "field 'tvPromoteMsgCount'");
    view = finder.findRequiredView(source, R.id.et_promote_msg, "field 'etPromoteMsg'");
    target.etPromoteMsg = finder.castView(view, R.id.et_promote_msg, "field 'etPromoteMsg'");
    // The send button gets a listener but no field, so unbind does not touch it.
    view = finder.findRequiredView(source, R.id.btn_send_msg, "method 'onBtnClick'");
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
    target.tvPromoteMsgCount = null;
    target.etPromoteMsg = null;
  }
}
