/*
 * Looks up the four views of an order goods row by resource id and stores each one in the matching
 * field of an OrderGoodsListAdapter.ViewHolder. unbind clears those fields again. Each quoted
 * field name goes with its lookup and cast so that a failure can name the field it was filling.
 */
package com.torbedor.merchant.view.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torbedor.merchant.R;

public class OrderGoodsListAdapter$ViewHolder$$ViewBinder<T extends OrderGoodsListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    /**
     * Ids are looked up and cast one after another. If an id is missing from source, binding stops
     * there and the fields after it stay unset.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.iv_goods_item_avatar, "field 'ivGoodsAvatar'");
        target.ivGoodsAvatar = finder.castView(view, R.id.iv_goods_item_avatar, "field 'ivGoodsAvatar'");
        view = finder.findRequiredView(source, R.id.tv_goods_info_title, "field 'tvGoodsTitle'");
        target.tvGoodsTitle = finder.castView(view, R.id.tv_goods_info_title, "field 'tvGoodsTitle'");
        view = finder.findRequiredView(source, R.id.tv_goods_info_style, "field 'tvGoodsStyle'");
        target.tvGoodsStyle = finder.castView(view, R.id.tv_goods_info_style, "field 'tvGoodsStyle'");
        view = finder.findRequiredView(source, R.id.tv_goods_info_amount, "field 'tvGoodsAmount'");
        target.tvGoodsAmount = finder.castView(view, R.id.tv_goods_info_amount, "field 'tvGoodsAmount'");
    }

    /**
     * Only drops the holder's references to the row's views; the views themselves are not changed.
     */
    @Override public void unbind(T target) {
        target.ivGoodsAvatar = null;
        target.tvGoodsTitle = null;
        target.tvGoodsStyle = null;
        target.tvGoodsAmount = null;
    }
}
