/*
 * Binds the goods-category screen: the list and the edit label are stored on the fragment, and
 * both the edit label and the add label send debounced clicks to onBtnClick with the clicked view.
 * The add label gets a listener but no field, so unbind clears only the two stored fields.
 */
package com.torbedor.merchant.view.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torbedor.merchant.R;

public class GoodsCategoryFragment$$ViewBinder<T extends GoodsCategoryFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list_view_goods_category, "field 'listViewGoods'");
    target.listViewGoods = finder.castView(view, R.id.list_view_goods_category, "field 'listViewGoods'");
    view = finder.findRequiredView(source, R.id.tv_goods_category_edit, "field 'tvGoodsCategoryEdit' and method 'onBtnClick'");
    target.tvGoodsCategoryEdit = finder.castView(view, R.id.tv_goods_category_edit, "field 'tvGoodsCategoryEdit'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onBtnClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_goods_category_add, "method 'onBtnClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onBtnClick(p0);
        }
      });
  }

  @Override public void unbind(T target) {
    target.listViewGoods = null;
    target.tvGoodsCategoryEdit = null;
  }
}
