/*
 * Looks up the search screen's views by resource id in the given source, stores four of them in
 * the target's fields, and wires clicks on two lists and two image buttons to the target's
 * handlers. Each lookup is required, so a layout without one of these ids fails as soon as bind
 * runs, with the description string naming the field or method. List item listeners pass on only
 * the row position. Button clicks go through a debouncing listener to onBtnClick with the clicked
 * view.
 */
package com.torbedor.merchant.view.activities;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torbedor.merchant.R;

public class SearchActivity$$ViewBinder<T extends SearchActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_search, "field 'etSearch'");
    target.etSearch = finder.castView(view, R.id.et_search, "field 'etSearch'");
    // One view serves as both the field and the click source, so after the cast to the field type
    // it is cast again to AdapterView to attach the item listener.
    view = finder.findRequiredView(source, R.id.list_view_search_detail, "field 'listViewSearchDetail' and method 'onDetailListItemClick'");
    target.listViewSearchDetail = finder.castView(view, R.id.list_view_search_detail, "field 'listViewSearchDetail'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          // Only the position is forwarded; the history handler uses it to skip the footer row.
          target.onDetailListItemClick(p2);
        }
      });
    view = finder.findRequiredView(source, R.id.list_view_search_history, "field 'listViewSearchHistory' and method 'onHistoryListItemClick'");
    target.listViewSearchHistory = finder.castView(view, R.id.list_view_search_history, "field 'listViewSearchHistory'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          target.onHistoryListItemClick(p2);
        }
      });
    view = finder.findRequiredView(source, R.id.layout_search_detail, "field 'layoutSearchDetail'");
    target.layoutSearchDetail = finder.castView(view, R.id.layout_search_detail, "field 'layoutSearchDetail'");
    // The back and search buttons are not stored in fields, only given listeners, so unbind has
    // nothing to clear for them.
    view = finder.findRequiredView(source, R.id.iv_btn_back, "method 'onBtnClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onBtnClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_btn_search, "method 'onBtnClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onBtnClick(p0);
        }
      });
  }

  /**
   * Only the four fields are nulled; the listeners set in bind stay on their views.
   */
  @Override public void unbind(T target) {
    target.etSearch = null;
    target.listViewSearchDetail = null;
    target.listViewSearchHistory = null;
    target.layoutSearchDetail = null;
  }
}
