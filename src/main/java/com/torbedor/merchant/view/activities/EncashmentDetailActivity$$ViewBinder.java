/*
 * Puts the withdrawal total TextView and the detail list of EncashmentDetailActivity's layout into
 * its fields, and sends the list's item clicks to onListItemClick with the clicked position.
 * unbind clears both fields.
 */
package com.torbedor.merchant.view.activities;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;

import com.torbedor.merchant.R;

public class EncashmentDetailActivity$$ViewBinder<T extends EncashmentDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_encashment_money, "field 'tvEncashmentMoney'");
    target.tvEncashmentMoney = finder.castView(view, R.id.tv_encashment_money, "field 'tvEncashmentMoney'");
    view = finder.findRequiredView(source, R.id.list_view_encashment_detail, "field 'listViewEncashmentDetail' and method 'onListItemClick'");
    target.listViewEncashmentDetail = finder.castView(view, R.id.list_view_encashment_detail, "field 'listViewEncashmentDetail'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        // Only the position is passed on; the parent, row view and row id go unused.
        @Override public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          target.onListItemClick(p2);
        }
      });
  }

  @Override public void unbind(T target) {
    target.tvEncashmentMoney = null;
    target.listViewEncashmentDetail = null;
  }
}
