/*
 * Looks up four required views of the customer screen by id, casts each to its field's type and
 * stores it on the fragment. It also wires the select-all box: its checked-change listener passes
 * the new state to onBtnChecked, and a debouncing click listener calls onBtnClicked. A missing
 * view makes findRequiredView fail during bind, and the message names the field or method that
 * needed it. unbind nulls the same four fields so the fragment keeps no references to views once
 * they are gone.
 */
package com.torbedor.merchant.view.fragments;

import android.view.View;
import android.widget.CompoundButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torbedor.merchant.R;

public class CustomerFragment$$ViewBinder<T extends CustomerFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list_view, "field 'listView'");
    target.listView = finder.castView(view, R.id.list_view, "field 'listView'");
    view = finder.findRequiredView(source, R.id.ptr_list_view, "field 'ptrListView'");
    target.ptrListView = finder.castView(view, R.id.ptr_list_view, "field 'ptrListView'");
    view = finder.findRequiredView(source, R.id.cb_customer_select_all, "field 'cbCustomerSelectAll', method 'onBtnChecked', and method 'onBtnClicked'");
    target.cbCustomerSelectAll = finder.castView(view, R.id.cb_customer_select_all, "field 'cbCustomerSelectAll'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override public void onCheckedChanged(CompoundButton p0, boolean p1) {
          target.onBtnChecked(p1);
        }
      });
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onBtnClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_customer_count, "field 'tvCustomerCount'");
    target.tvCustomerCount = finder.castView(view, R.id.tv_customer_count, "field 'tvCustomerCount'");
  }

  @Override public void unbind(T target) {
    target.listView = null;
    target.ptrListView = null;
    target.cbCustomerSelectAll = null;
    target.tvCustomerCount = null;
  }
}
