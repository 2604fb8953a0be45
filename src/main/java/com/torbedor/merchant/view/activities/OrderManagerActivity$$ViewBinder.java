/*
 * Wires OrderManagerActivity's view pager and tab strip fields to their layout views when bind
 * runs, and clears both fields again on unbind.
 */
package com.torbedor.merchant.view.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.torbedor.merchant.R;

public class OrderManagerActivity$$ViewBinder<T extends com.torbedor.merchant.view.activities.OrderManagerActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description if the id is missing from the
    // layout, so each lookup also checks the layout before the cast.
    view = finder.findRequiredView(source, R.id.view_pager_orders, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.view_pager_orders, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.tabs_order_manager, "field 'mTabOrderManager'");
    target.mTabOrderManager = finder.castView(view, R.id.tabs_order_manager, "field 'mTabOrderManager'");
  }

  @Override public void unbind(T target) {
    target.mViewPager = null;
    target.mTabOrderManager = null;
  }
}
