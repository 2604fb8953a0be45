/*
 * Binds the orders fragment's layout views to its fields and routes their clicks to its handlers.
 * bind looks up each required view in source by resource id, casts it into the matching field of
 * target, and attaches listeners. Clicks on the three count layouts and the error label go to
 * onBtnClick, and list row clicks go to onListItemClick. unbind sets the same eleven fields back
 * to null and does not touch the listeners.
 */
package com.torbedor.merchant.view.fragments;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torbedor.merchant.R;

public class OrdersFragment$$ViewBinder<T extends OrdersFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws when the id is absent from source, and its description string names
   * the field or method in that error, so a missing view fails at bind time instead of later as a
   * null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_order_delivering_count, "field 'tvOrderDeliveringCount'");
    target.tvOrderDeliveringCount = finder.castView(view, R.id.tv_order_delivering_count, "field 'tvOrderDeliveringCount'");
    view = finder.findRequiredView(source, R.id.tv_order_paying_count, "field 'tvOrderPayingCount'");
    target.tvOrderPayingCount = finder.castView(view, R.id.tv_order_paying_count, "field 'tvOrderPayingCount'");
    view = finder.findRequiredView(source, R.id.tv_order_delivered_count, "field 'tvOrderDeliveredCount'");
    target.tvOrderDeliveredCount = finder.castView(view, R.id.tv_order_delivered_count, "field 'tvOrderDeliveredCount'");
    view = finder.findRequiredView(source, R.id.layout_order_process_state, "field 'layoutOrderProcess'");
    target.layoutOrderProcess = finder.castView(view, R.id.layout_order_process_state, "field 'layoutOrderProcess'");
    view = finder.findRequiredView(source, R.id.layout_order_process_result, "field 'layoutOrderProcessResult'");
    target.layoutOrderProcessResult = finder.castView(view, R.id.layout_order_process_result, "field 'layoutOrderProcessResult'");
    // The error label is both a field and a click target, so its description names both uses while
    // the cast description names only the field.
    view = finder.findRequiredView(source, R.id.tv_order_error_result, "field 'tvErrorResult' and method 'onBtnClick'");
    target.tvErrorResult = finder.castView(view, R.id.tv_order_error_result, "field 'tvErrorResult'");
    // ButterKnife's debouncing listener drops further clicks until the current one's posted reset
    // runs, so a quick double tap reaches onBtnClick once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view
        ) {
          target.onBtnClick(view);
        }
      });
    view = finder.findRequiredView(source, R.id.ptr_orders_list_view, "field 'ptrOrderLayout'");
    target.ptrOrderLayout = finder.castView(view, R.id.ptr_orders_list_view, "field 'ptrOrderLayout'");
    view = finder.findRequiredView(source, R.id.list_view_orders, "field 'listViewOrders' and method 'onListItemClick'");
    target.listViewOrders = finder.castView(view, R.id.list_view_orders, "field 'listViewOrders'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          // Only the row position is forwarded; the parent, row view and row id are dropped, so
          // the target resolves the item from its own data by position.
          target.onListItemClick(p2);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_order_delivering_indicator, "field 'ivDeliveringIndicator'");
    target.ivDeliveringIndicator = finder.castView(view, R.id.iv_order_delivering_indicator, "field 'ivDeliveringIndicator'");
    view = finder.findRequiredView(source, R.id.iv_order_paying_indicator, "field 'ivPayingIndicator'");
    target.ivPayingIndicator = finder.castView(view, R.id.iv_order_paying_indicator, "field 'ivPayingIndicator'");
    view = finder.findRequiredView(source, R.id.iv_order_delivered_indicator, "field 'ivDeliveredIndicator'");
    target.ivDeliveredIndicator = finder.castView(view, R.id.iv_order_delivered_indicator, "field 'ivDeliveredIndicator'");
    // The three count layouts get no field, only a click listener, and the target tells them apart
    // by view id inside onBtnClick.
    view = finder.findRequiredView(source, R.id.layout_order_delivering_count, "method 'onBtnClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view
        ) {
          target.onBtnClick(view);
        }
      });
    view = finder.findRequiredView(source, R.id.layout_order_paying_count, "method 'onBtnClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view
        ) {
          target.onBtnClick(view);
        }
      });
    view = finder.findRequiredView(source, R.id.layout_order_delivered_count, "method 'onBtnClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view
        ) {
          target.onBtnClick(view);
        }
      });
  }

  /**
   * Called through ButterKnife.unbind from the fragment's onDestroyView, so the fragment stops
   * holding views that belong to a destroyed view tree.
   */
  @Override public void unbind(T target) {
    target.tvOrderDeliveringCount = null;
    target.tvOrderPayingCount = null;
    target.tvOrderDeliveredCount = null;
    target.layoutOrderProcess = null;
    target.layoutOrderProcessResult = null;
    target.tvErrorResult = null;
    target.ptrOrderLayout = null;
    target.listViewOrders = null;
    target.ivDeliveringIndicator = null;
    target.ivPayingIndicator = null;
    target.ivDeliveredIndicator = null;
  }
}
