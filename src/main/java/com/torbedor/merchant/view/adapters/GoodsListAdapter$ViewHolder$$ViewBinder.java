/*
 * Connects the eight views of one goods row to the fields of a GoodsListAdapter.ViewHolder and
 * later detaches them. bind runs when the holder's constructor calls ButterKnife.bind; it finds
 * each view by id in the row, casts it and stores it. unbind clears the same fields.
 */
package com.torbedor.merchant.view.adapters;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torbedor.merchant.R;

public class GoodsListAdapter$ViewHolder$$ViewBinder<T extends GoodsListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the quoted field name if an id is absent from item_goods_list.
   * castView gives each view its declared type, which is a Button for the stick-top control.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_goods_item_avatar, "field 'ivGoodsAvatar'");
    target.ivGoodsAvatar = finder.castView(view, R.id.iv_goods_item_avatar, "field 'ivGoodsAvatar'");
    view = finder.findRequiredView(source, R.id.tv_goods_item_title, "field 'tvGoodsTitle'");
    target.tvGoodsTitle = finder.castView(view, R.id.tv_goods_item_title, "field 'tvGoodsTitle'");
    view = finder.findRequiredView(source, R.id.tv_goods_item_money, "field 'tvGoodsMoney'");
    target.tvGoodsMoney = finder.castView(view, R.id.tv_goods_item_money, "field 'tvGoodsMoney'");
    view = finder.findRequiredView(source, R.id.tv_goods_item_sales_volume, "field 'tvGoodsSalesVolume'");
    target.tvGoodsSalesVolume = finder.castView(view, R.id.tv_goods_item_sales_volume, "field 'tvGoodsSalesVolume'");
    view = finder.findRequiredView(source, R.id.tv_goods_item_collect, "field 'tvGoodsCollect'");
    target.tvGoodsCollect = finder.castView(view, R.id.tv_goods_item_collect, "field 'tvGoodsCollect'");
    view = finder.findRequiredView(source, R.id.tv_goods_item_repertory, "field 'tvGoodsRepertory'");
    target.tvGoodsRepertory = finder.castView(view, R.id.tv_goods_item_repertory, "field 'tvGoodsRepertory'");
    view = finder.findRequiredView(source, R.id.tv_goods_item_time, "field 'tvGoodsTime'");
    target.tvGoodsTime = finder.castView(view, R.id.tv_goods_item_time, "field 'tvGoodsTime'");
    view = finder.findRequiredView(source, R.id.btn_goods_item_stick_top, "field 'btnGoodsStickTop'");
    target.btnGoodsStickTop = finder.castView(view, R.id.btn_goods_item_stick_top, "field 'btnGoodsStickTop'");
  }

  /**
   * Releases every view reference set in bind; keep this list in step with bind whenever a field
   * is added.
   */
  @Override public void unbind(T target) {
    target.ivGoodsAvatar = null;
    target.tvGoodsTitle = null;
    target.tvGoodsMoney = null;
    target.tvGoodsSalesVolume = null;
    target.tvGoodsCollect = null;
    target.tvGoodsRepertory = null;
    target.tvGoodsTime = null;
    target.btnGoodsStickTop = null;
  }
}
