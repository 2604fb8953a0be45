/*
 * Connects GoodsFragment to its inflated layout. bind looks up each view the fragment needs by
 * resource id, stores the views it keeps in the fragment's fields, and installs listeners that
 * forward list item clicks and button clicks to the fragment's handler methods. unbind clears the
 * stored view fields so the fragment drops its references to the old view tree. bind must run
 * after inflation and before the fragment reads any of these fields. GoodsFragment meets this by
 * calling ButterKnife.bind right after inflating and before its own init.
 */
package com.torbedor.merchant.view.fragments;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torbedor.merchant.R;

/**
 * The type bound lets one binder serve GoodsFragment and any subclass of it, because every field
 * and handler it touches is declared on GoodsFragment.
 */
public class GoodsFragment$$ViewBinder<T extends GoodsFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the root view being searched. Every lookup goes through findRequiredView, so a
   * layout that lacks one of these ids makes binding fail with an error that quotes the
   * description string, instead of leaving a null field behind.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rg_goods_category_chooser, "field 'rgGoodsCategoryChooser'");
    target.rgGoodsCategoryChooser = finder.castView(view, R.id.rg_goods_category_chooser, "field 'rgGoodsCategoryChooser'");
    view = finder.findRequiredView(source, R.id.layout_goods_status, "field 'layoutGoodsStatus'");
    target.layoutGoodsStatus = finder.castView(view, R.id.layout_goods_status, "field 'layoutGoodsStatus'");
    view = finder.findRequiredView(source, R.id.layout_goods_category, "field 'layoutGoodsCategory'");
    target.layoutGoodsCategory = finder.castView(view, R.id.layout_goods_category, "field 'layoutGoodsCategory'");
    // This list is both stored in a field and given an item listener, which is why its description
    // names the field and onGoodsListClick together. The cast to AdapterView requires the bound
    // view to be one.
    view = finder.findRequiredView(source, R.id.list_view_goods, "field 'listViewGoods' and method 'onGoodsListClick'");
    target.listViewGoods = finder.castView(view, R.id.list_view_goods, "field 'listViewGoods'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          // Only the row position is forwarded. The fragment uses it as an index into its own
          // shown-goods list rather than asking the adapter.
          target.onGoodsListClick(p2);
        }
      });
    view = finder.findRequiredView(source, R.id.ptr_goods_list_view, "field 'ptrGoodsLayout'");
    target.ptrGoodsLayout = finder.castView(view, R.id.ptr_goods_list_view, "field 'ptrGoodsLayout'");
    view = finder.findRequiredView(source, R.id.list_view_goods_category, "field 'listViewGoodsCategory' and method 'onCategoryListClick'");
    target.listViewGoodsCategory = finder.castView(view, R.id.list_view_goods_category, "field 'listViewGoodsCategory'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          // The category list forwards the position the same way, and the fragment uses it as an
          // index into its category data.
          target.onCategoryListClick(p2);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_goods_category_edit, "field 'tvGoodsCategoryEdit' and method 'onBtnClick'");
    target.tvGoodsCategoryEdit = finder.castView(view, R.id.tv_goods_category_edit, "field 'tvGoodsCategoryEdit'");
    // The debouncing listener drops a click that arrives while an earlier one is still pending, so
    // a quick double tap reaches onBtnClick only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
        target.onBtnClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_goods_add_time_indicator, "field 'ivAddTimeIndicator'");
    target.ivAddTimeIndicator = finder.castView(view, R.id.iv_goods_add_time_indicator, "field 'ivAddTimeIndicator'");
    view = finder.findRequiredView(source, R.id.iv_goods_sale_volume_indicator, "field 'ivSaleVolumeIndicator'");
    target.ivSaleVolumeIndicator = finder.castView(view, R.id.iv_goods_sale_volume_indicator, "field 'ivSaleVolumeIndicator'");
    view = finder.findRequiredView(source, R.id.iv_goods_stock_indicator, "field 'ivStockIndicator'");
    target.ivStockIndicator = finder.castView(view, R.id.iv_goods_stock_indicator, "field 'ivStockIndicator'");
    // From here on the views only need a click handler, so they are looked up but not stored. They
    // all share onBtnClick, which tells them apart by view id.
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
    view = finder.findRequiredView(source, R.id.btn_goods_add, "method 'onBtnClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
        target.onBtnClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_goods_category_add, "method 'onBtnClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
        target.onBtnClick(p0);
        }
      });
    // Both the sort header layouts and their text labels get listeners, so tapping either part of
    // a header reaches the same case in onBtnClick.
    view = finder.findRequiredView(source, R.id.layout_goods_add_time, "method 'onBtnClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
        target.onBtnClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.layout_goods_sales_volume, "method 'onBtnClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
        target.onBtnClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.layout_goods_stock, "method 'onBtnClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
        target.onBtnClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_goods_add_time, "method 'onBtnClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
        target.onBtnClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_goods_item_sales_volume, "method 'onBtnClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
        target.onBtnClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_goods_stock, "method 'onBtnClick'");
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
   * Only the ten fields assigned in bind are nulled. Click-only views never had a field, and the
   * listeners stay attached to the views themselves.
   */
  @Override public void unbind(T target) {
    target.rgGoodsCategoryChooser = null;
    target.layoutGoodsStatus = null;
    target.layoutGoodsCategory = null;
    target.listViewGoods = null;
    target.ptrGoodsLayout = null;
    target.listViewGoodsCategory = null;
    target.tvGoodsCategoryEdit = null;
    target.ivAddTimeIndicator = null;
    target.ivSaleVolumeIndicator = null;
    target.ivStockIndicator = null;
  }
}
