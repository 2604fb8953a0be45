/*
 * Connects the income fragment's layout to its fields and click handler. It looks up each view by
 * id and casts it into the matching field. The four tappable areas all route to the target's
 * single onBtnClick, through listeners that debounce repeated taps. unbind clears only the two
 * text fields, so the click listeners stay on their views.
 */
package com.torbedor.merchant.view.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torbedor.merchant.R;

public class IncomeFragment$$ViewBinder<T extends IncomeFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws if an id is missing from the inflated layout, naming the field or
   * method in the message, so a layout change fails at bind time rather than later.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_non_encashment_value, "field 'tvNonEncashmentValue'");
    target.tvNonEncashmentValue = finder.castView(view, R.id.tv_non_encashment_value, "field 'tvNonEncashmentValue'");
    view = finder.findRequiredView(source, R.id.tv_encashment_value, "field 'tvEncashmentValue'");
    target.tvEncashmentValue = finder.castView(view, R.id.tv_encashment_value, "field 'tvEncashmentValue'");
    view = finder.findRequiredView(source, R.id.layout_non_encashment, "method 'onBtnClick'");
    // Each listener captures the final target, so a click reaches the fragment instance that was
    // bound.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onBtnClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_encashment, "method 'onBtnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onBtnClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_bank_card, "method 'onBtnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onBtnClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_income_detail, "method 'onBtnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onBtnClick(view);
      }
    });
  }

  /**
   * Only the text fields are cleared, which lets the fragment's callbacks detect a destroyed view
   * by checking them for null.
   */
  @Override public void unbind(T target) {
    target.tvNonEncashmentValue = null;
    target.tvEncashmentValue = null;
  }
}
