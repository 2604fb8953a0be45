/*
 * Connects the views of the goods editing layout to ten fields of a GoodsAddActivity and routes
 * grid item clicks and two button clicks back to activity methods. bind must run before the
 * activity touches any of those fields; unbind sets the same ten fields back to null.
 */
package com.torbedor.merchant.view.activities;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torbedor.merchant.R;

/**
 * T is generic, so a subclass of GoodsAddActivity can be bound by this same binder.
 */
public class GoodsAddActivity$$ViewBinder<T extends GoodsAddActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
      View view;
      // findRequiredView fails if the id is missing from the layout, and its error message
      // includes the quoted text naming the field.
      view = finder.findRequiredView(source, R.id.et_goods_title, "field 'etGoodsTitle'");
      // castView converts the found view to the declared type of the field it is assigned to.
      target.etGoodsTitle = finder.castView(view, R.id.et_goods_title, "field 'etGoodsTitle'");
      view = finder.findRequiredView(source, R.id.et_goods_description, "field 'etGoodsDescription'");
      target.etGoodsDescription = finder.castView(view, R.id.et_goods_description, "field 'etGoodsDescription'");
      view = finder.findRequiredView(source, R.id.et_goods_price, "field 'etGoodsPrice'");
      target.etGoodsPrice = finder.castView(view, R.id.et_goods_price, "field 'etGoodsPrice'");
      // One lookup serves both the field and the item listener, so the message names both.
      view = finder.findRequiredView(source, R.id.grid_view_add_photos, "field 'gridViewAddPhotos' and method 'onListItemClick'");
      target.gridViewAddPhotos = finder.castView(view, R.id.grid_view_add_photos, "field 'gridViewAddPhotos'");
      ((AdapterView<?>) view).setOnItemClickListener(
          new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(
              AdapterView<?> p0,
              android.view.View p1,
              int p2,
              long p3
            ) {
              // Only the clicked position is forwarded; the parent, item view and row id are
              // dropped.
              target.onListItemClick(p2);
            }
          });
      view = finder.findRequiredView(source, R.id.et_goods_style, "field 'etGoodsStyle'");
      target.etGoodsStyle = finder.castView(view, R.id.et_goods_style, "field 'etGoodsStyle'");
      view = finder.findRequiredView(source, R.id.layout_goods_style, "field 'layoutGoodsStyle'");
      target.layoutGoodsStyle = finder.castView(view, R.id.layout_goods_style, "field 'layoutGoodsStyle'");
      view = finder.findRequiredView(source, R.id.btn_goods_delete, "field 'btnGoodsDelete' and method 'onBtnClick'");
      target.btnGoodsDelete = finder.castView(view, R.id.btn_goods_delete, "field 'btnGoodsDelete'");
      // The debouncing listener ignores a second click that arrives before the first has been
      // handled, so a fast double tap does not start two delete requests.
      view.setOnClickListener(
          new DebouncingOnClickListener() {
            @Override public void doClick(
              android.view.View p0
            ) {
              target.onBtnClick(p0);
            }
          });
      // Both buttons share onBtnClick, which tells them apart by view id.
      view = finder.findRequiredView(source, R.id.btn_goods_unshelve, "field 'btnGoodsUnShelve' and method 'onBtnClick'");
      target.btnGoodsUnShelve = finder.castView(view, R.id.btn_goods_unshelve, "field 'btnGoodsUnShelve'");
      view.setOnClickListener(
          new DebouncingOnClickListener() {
            @Override public void doClick(
              android.view.View p0
            ) {
              target.onBtnClick(p0);
            }
          });
      view = finder.findRequiredView(source, R.id.spinner_goods_category, "field 'spinnerCategory'");
      target.spinnerCategory = finder.castView(view, R.id.spinner_goods_category, "field 'spinnerCategory'");
      view = finder.findRequiredView(source, R.id.layout_goods_category, "field 'layoutCategory'");
      target.layoutCategory = finder.castView(view, R.id.layout_goods_category, "field 'layoutCategory'");
    }

    /**
     * Only the field references are cleared; the listeners set in bind stay on the views.
     */
    @Override public void unbind(T target) {
      target.etGoodsTitle = null;
      target.etGoodsDescription = null;
      target.etGoodsPrice = null;
      target.gridViewAddPhotos = null;
      target.etGoodsStyle = null;
      target.layoutGoodsStyle = null;
      target.btnGoodsDelete = null;
      target.btnGoodsUnShelve = null;
      target.spinnerCategory = null;
      target.layoutCategory = null;
    }
}
