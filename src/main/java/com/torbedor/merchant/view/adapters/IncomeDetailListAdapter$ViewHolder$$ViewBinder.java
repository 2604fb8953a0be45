/*
 * Connects the five views of one income-detail row to a IncomeDetailListAdapter.ViewHolder and
 * clears them again. bind finds each view by id in the row and casts it to its field type; unbind
 * nulls all five fields.
 */
package com.torbedor.merchant.view.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torbedor.merchant.R;

public class IncomeDetailListAdapter$ViewHolder$$ViewBinder<T extends IncomeDetailListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView stops with the quoted field name if an id is not in item_income_detail_list;
   * castView narrows each view to its field type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_income_detail_avatar, "field 'ivAvatar'");
    target.ivAvatar = finder.castView(view, R.id.iv_income_detail_avatar, "field 'ivAvatar'");
    view = finder.findRequiredView(source, R.id.tv_income_detail_account, "field 'tvAccount'");
    target.tvAccount = finder.castView(view, R.id.tv_income_detail_account, "field 'tvAccount'");
    view = finder.findRequiredView(source, R.id.tv_income_detail_money, "field 'tvMoney'");
    target.tvMoney = finder.castView(view, R.id.tv_income_detail_money, "field 'tvMoney'");
    view = finder.findRequiredView(source, R.id.tv_income_detail_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_income_detail_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.tv_income_detail_status, "field 'tvStatus'");
    target.tvStatus = finder.castView(view, R.id.tv_income_detail_status, "field 'tvStatus'");
  }

  /**
   * Drops the holder's view references; every field set in bind must be cleared here too.
   */
  @Override public void unbind(T target) {
    target.ivAvatar = null;
    target.tvAccount = null;
    target.tvMoney = null;
    target.tvTime = null;
    target.tvStatus = null;
  }
}
