/*
 * Connects a ShopFragment to its inflated layout: bind looks up each id in source, stores seven of
 * the views in the fragment's fields and sends clicks on six ids to the fragment's onBtnClick, and
 * unbind clears the same seven fields. bind must run before the fragment touches those fields,
 * which is why ShopFragment calls ButterKnife.bind before init.
 */
package com.torbedor.merchant.view.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torbedor.merchant.R;

public class ShopFragment$$ViewBinder<T extends com.torbedor.merchant.view.fragments.ShopFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required, so a layout missing any of these ids fails here, and the quoted text
   * names the field or method that needed it. The single view variable is reused for every lookup.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The logo id is both a stored field and a click target, so one lookup serves both the
    // assignment and the listener.
    view = finder.findRequiredView(source, R.id.iv_shop_logo, "field 'ivShopLogo' and method 'onBtnClick'");
    target.ivShopLogo = finder.castView(view, R.id.iv_shop_logo, "field 'ivShopLogo'");
    // DebouncingOnClickListener drops a click that arrives before its reset is posted, so a quick
    // double tap calls onBtnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_shop_name, "field 'tvShopName'");
    target.tvShopName = finder.castView(view, R.id.tv_shop_name, "field 'tvShopName'");
    view = finder.findRequiredView(source, R.id.tv_shop_follow, "field 'tvShopFollow'");
    target.tvShopFollow = finder.castView(view, R.id.tv_shop_follow, "field 'tvShopFollow'");
    view = finder.findRequiredView(source, R.id.tv_toggle_btn_title, "field 'tvOpenTitle'");
    target.tvOpenTitle = finder.castView(view, R.id.tv_toggle_btn_title, "field 'tvOpenTitle'");
    view = finder.findRequiredView(source, R.id.tg_btn_setting, "field 'tgOpenBtn'");
    target.tgOpenBtn = finder.castView(view, R.id.tg_btn_setting, "field 'tgOpenBtn'");
    view = finder.findRequiredView(source, R.id.tv_shop_info_name_label, "field 'tvShopLimitLabel'");
    target.tvShopLimitLabel = finder.castView(view, R.id.tv_shop_info_name_label, "field 'tvShopLimitLabel'");
    view = finder.findRequiredView(source, R.id.tv_shop_info_name, "field 'tvShopLimit'");
    target.tvShopLimit = finder.castView(view, R.id.tv_shop_info_name, "field 'tvShopLimit'");
    // These ids only receive clicks; no field keeps the view, so unbind has nothing to clear for
    // them.
    view = finder.findRequiredView(source, R.id.layout_shop_info, "method 'onBtnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_shop_info_name, "method 'onBtnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_shop_freight_set, "method 'onBtnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_shop_stock_set, "method 'onBtnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_shop_activity, "method 'onBtnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnClick(p0);
      }
    });
  }

  /**
   * Only the seven fields are nulled; the click listeners stay on the views. ShopFragment's
   * response handler takes a null tvShopName to mean the view is gone.
   */
  @Override public void unbind(T target) {
    target.ivShopLogo = null;
    target.tvShopName = null;
    target.tvShopFollow = null;
    target.tvOpenTitle = null;
    target.tgOpenBtn = null;
    target.tvShopLimitLabel = null;
    target.tvShopLimit = null;
  }
}
