/*
 * Connects the seven views of one goods-category row to the fields of a
 * GoodsCategoryListAdapter.ViewHolder and later detaches them. ButterKnife.bind, called from the
 * holder's constructor, runs bind, which looks up each view by resource id in the row and stores
 * it on the holder. unbind nulls the same fields.
 */
package com.torbedor.merchant.view.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torbedor.merchant.R;

public class GoodsCategoryListAdapter$ViewHolder$$ViewBinder<T extends GoodsCategoryListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is found with findRequiredView, which fails at once if the id is missing from the
   * row layout; the quoted field name labels that error. castView then narrows the plain View to
   * the field's declared type, such as ImageView, TextView or LinearLayout.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_goods_category_item_flag, "field 'ivCategoryFlag'");
    target.ivCategoryFlag = finder.castView(view, R.id.iv_goods_category_item_flag, "field 'ivCategoryFlag'");
    view = finder.findRequiredView(source, R.id.tv_goods_category_item_title, "field 'tvCategoryTitle'");
    target.tvCategoryTitle = finder.castView(view, R.id.tv_goods_category_item_title, "field 'tvCategoryTitle'");
    view = finder.findRequiredView(source, R.id.tv_goods_category_item_amount, "field 'tvCategoryAmount'");
    target.tvCategoryAmount = finder.castView(view, R.id.tv_goods_category_item_amount, "field 'tvCategoryAmount'");
    view = finder.findRequiredView(source, R.id.layout_goods_category_edit, "field 'layoutEdit'");
    target.layoutEdit = finder.castView(view, R.id.layout_goods_category_edit, "field 'layoutEdit'");
    view = finder.findRequiredView(source, R.id.iv_btn_category_edit, "field 'ivBtnEdit'");
    target.ivBtnEdit = finder.castView(view, R.id.iv_btn_category_edit, "field 'ivBtnEdit'");
    view = finder.findRequiredView(source, R.id.iv_btn_category_delete, "field 'ivBtnDelete'");
    target.ivBtnDelete = finder.castView(view, R.id.iv_btn_category_delete, "field 'ivBtnDelete'");
    view = finder.findRequiredView(source, R.id.iv_btn_category_substract, "field 'ivBtnSubstract'");
    target.ivBtnSubstract = finder.castView(view, R.id.iv_btn_category_substract, "field 'ivBtnSubstract'");
  }

  /**
   * Nulls every field that bind set, so the holder stops referencing the row's views; any field
   * added to bind needs a matching line here.
   */
  @Override public void unbind(T target) {
    target.ivCategoryFlag = null;
    target.tvCategoryTitle = null;
    target.tvCategoryAmount = null;
    target.layoutEdit = null;
    target.ivBtnEdit = null;
    target.ivBtnDelete = null;
    target.ivBtnSubstract = null;
  }
}
