/*
 * Connects ShopPromotionCheckActivity's view fields to its layout by id and routes taps on the
 * delete button to onBtnClick. bind looks up each required view in source, casts it to the field's
 * type and stores it on the target. The quoted text names the field or method in the error
 * reported when a view is missing. unbind clears the same nine fields, so it belongs after bind
 * and leaves the activity holding no view references.
 */
package com.torbedor.merchant.view.activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torbedor.merchant.R;

public class ShopPromotionCheckActivity$$ViewBinder<T extends com.torbedor.merchant.view.activities.ShopPromotionCheckActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Lookups run in this order, and a required view that is absent throws at that point, leaving
    // every later field unset.
    view = finder.findRequiredView(source, R.id.et_promotion_price_over, "field 'etPriceOver'");
    target.etPriceOver = finder.castView(view, R.id.et_promotion_price_over, "field 'etPriceOver'");
    view = finder.findRequiredView(source, R.id.et_promotion_price_reduce, "field 'etPriceReduce'");
    target.etPriceReduce = finder.castView(view, R.id.et_promotion_price_reduce, "field 'etPriceReduce'");
    view = finder.findRequiredView(source, R.id.et_promotion_deliver_price_over, "field 'etDeliverPriceOver'");
    target.etDeliverPriceOver = finder.castView(view, R.id.et_promotion_deliver_price_over, "field 'etDeliverPriceOver'");
    view = finder.findRequiredView(source, R.id.et_promotion_first_order, "field 'etFirstOrder'");
    target.etFirstOrder = finder.castView(view, R.id.et_promotion_first_order, "field 'etFirstOrder'");
    // The delete button is both stored and given a listener. The debouncing listener drops rapid
    // repeat clicks, so a double tap opens the delete dialog once rather than twice.
    view = finder.findRequiredView(source, R.id.btn_promotion_delete, "field 'btnDelete' and method 'onBtnClick'");
    target.btnDelete = finder.castView(view, R.id.btn_promotion_delete, "field 'btnDelete'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View view
        ) {
          target.onBtnClick(view);
        }
      });
    view = finder.findRequiredView(source, R.id.spinner_shop_category, "field 'spinnerCategory'");
    target.spinnerCategory = finder.castView(view, R.id.spinner_shop_category, "field 'spinnerCategory'");
    view = finder.findRequiredView(source, R.id.layout_promotion_reduce, "field 'layoutPromotionReduce'");
    target.layoutPromotionReduce = finder.castView(view, R.id.layout_promotion_reduce, "field 'layoutPromotionReduce'");
    view = finder.findRequiredView(source, R.id.layout_promotion_deliver, "field 'layoutPromotionDeliver'");
    target.layoutPromotionDeliver = finder.castView(view, R.id.layout_promotion_deliver, "field 'layoutPromotionDeliver'");
    view = finder.findRequiredView(source, R.id.layout_promotion_first_order, "field 'layoutPromotionFirstOrder'");
    target.layoutPromotionFirstOrder = finder.castView(view, R.id.layout_promotion_first_order, "field 'layoutPromotionFirstOrder'");
  }

  @Override public void unbind(T target) {
    // Nulling every bound field lets the views be released after unbinding; any later use of them
    // in the activity would meet null.
    target.etPriceOver = null;
    target.etPriceReduce = null;
    target.etDeliverPriceOver = null;
    target.etFirstOrder = null;
    target.btnDelete = null;
    target.spinnerCategory = null;
    target.layoutPromotionReduce = null;
    target.layoutPromotionDeliver = null;
    target.layoutPromotionFirstOrder = null;
  }
}
