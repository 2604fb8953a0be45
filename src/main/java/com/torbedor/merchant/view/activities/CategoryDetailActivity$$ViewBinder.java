/*
 * Puts the views of CategoryDetailActivity's layout into its fields and connects their listeners,
 * looking up each view by id in the given source through the finder. bind fills eight fields. It
 * sends item clicks on the goods list to onGoodsListClick, and clicks on nine views to onBtnClick:
 * back, search, add, and the three sort headers, each bound as both its layout and its text.
 * unbind clears the same eight fields.
 */
package com.torbedor.merchant.view.activities;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torbedor.merchant.R;

public class CategoryDetailActivity$$ViewBinder<T extends CategoryDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call carries a description of what needs the view, and ButterKnife's
   * finder puts that description in the error it throws when the id is missing from the source. A
   * layout without any of these ids fails here rather than later with a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rg_btn_selling, "field 'rgBtnSelling'");
    // castView casts the found view to the field's declared type, so the layout's view must match
    // that type (here a RadioButton).
    target.rgBtnSelling = finder.castView(view, R.id.rg_btn_selling, "field 'rgBtnSelling'");
    view = finder.findRequiredView(source, R.id.rg_btn_unshelve, "field 'rgBtnUnshelve'");
    target.rgBtnUnshelve = finder.castView(view, R.id.rg_btn_unshelve, "field 'rgBtnUnshelve'");
    view = finder.findRequiredView(source, R.id.rg_goods_category_chooser, "field 'rgGoodsCategoryChooser'");
    target.rgGoodsCategoryChooser = finder.castView(view, R.id.rg_goods_category_chooser, "field 'rgGoodsCategoryChooser'");
    view = finder.findRequiredView(source, R.id.iv_goods_add_time_indicator, "field 'ivAddTimeIndicator'");
    target.ivAddTimeIndicator = finder.castView(view, R.id.iv_goods_add_time_indicator, "field 'ivAddTimeIndicator'");
    view = finder.findRequiredView(source, R.id.iv_goods_sale_volume_indicator, "field 'ivSaleVolumeIndicator'");
    target.ivSaleVolumeIndicator = finder.castView(view, R.id.iv_goods_sale_volume_indicator, "field 'ivSaleVolumeIndicator'");
    view = finder.findRequiredView(source, R.id.iv_goods_stock_indicator, "field 'ivStockIndicator'");
    target.ivStockIndicator = finder.castView(view, R.id.iv_goods_stock_indicator, "field 'ivStockIndicator'");
    // The description names both the field and the method because this one view gets a field and
    // an item-click listener.
    view = finder.findRequiredView(source, R.id.list_view_goods, "field 'listViewGoods' and method 'onGoodsListClick'");
    target.listViewGoods = finder.castView(view, R.id.list_view_goods, "field 'listViewGoods'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        // Only the position (p2) is passed on. The parent, row view and row id are dropped, so
        // onGoodsListClick must turn the position into an item itself.
        @Override public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          target.onGoodsListClick(p2);
        }
      });
    view = finder.findRequiredView(source, R.id.ptr_goods_list_view, "field 'ptrGoodsLayout'");
    target.ptrGoodsLayout = finder.castView(view, R.id.ptr_goods_list_view, "field 'ptrGoodsLayout'");
    // The back button gets a listener but no field, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.iv_btn_back, "method 'onBtnClick'");
    // ButterKnife's DebouncingOnClickListener turns off all debouncing listeners until a post to
    // the main thread turns them back on. A second tap arriving before that post runs is dropped,
    // so onBtnClick fires once for a double tap.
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
    // Both the sort header's layout and its text view call onBtnClick, which switches on the
    // view's id. Either touch target therefore picks the same sort.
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
   * Clears exactly the eight fields that bind set, so the target stops holding the views after
   * unbinding. A field added to bind needs a matching line here.
   */
  @Override public void unbind(T target) {
    target.rgBtnSelling = null;
    target.rgBtnUnshelve = null;
    target.rgGoodsCategoryChooser = null;
    target.ivAddTimeIndicator = null;
    target.ivSaleVolumeIndicator = null;
    target.ivStockIndicator = null;
    target.listViewGoods = null;
    target.ptrGoodsLayout = null;
  }
}
