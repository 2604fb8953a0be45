/*
 * Looks up the five views of an order row by resource id and stores each one in the matching field
 * of an OrderListAdapter.ViewHolder. unbind sets them back to null. The quoted field name goes
 * with each lookup and cast so that a missing id or a wrong view type can be reported against the
 * field being filled.
 */
package com.torbedor.merchant.view.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torbedor.merchant.R;

public class OrderListAdapter$ViewHolder$$ViewBinder<T extends OrderListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    /**
     * Runs in field order: logo, number, consignee, time, status. A failure on one id leaves the
     * fields after it unset.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.iv_order_item_logo, "field 'ivOrderItemLogo'");
        target.ivOrderItemLogo = finder.castView(view, R.id.iv_order_item_logo, "field 'ivOrderItemLogo'");
        view = finder.findRequiredView(source, R.id.tv_order_item_number, "field 'tvOrderItemNumber'");
        target.tvOrderItemNumber = finder.castView(view, R.id.tv_order_item_number, "field 'tvOrderItemNumber'");
        view = finder.findRequiredView(source, R.id.tv_order_item_consignee, "field 'tvOrderItemConsignee'");
        target.tvOrderItemConsignee = finder.castView(view, R.id.tv_order_item_consignee, "field 'tvOrderItemConsignee'");
        view = finder.findRequiredView(source, R.id.tv_order_item_time, "field 'tvOrderItemTime'");
        target.tvOrderItemTime = finder.castView(view, R.id.tv_order_item_time, "field 'tvOrderItemTime'");
        view = finder.findRequiredView(source, R.id.tv_order_item_status, "field 'tvOrderItemStatus'");
        target.tvOrderItemStatus = finder.castView(view, R.id.tv_order_item_status, "field 'tvOrderItemStatus'");
    }

    /**
     * Clears all five view references so the holder keeps no views from the row; the views are not
     * touched.
     */
    @Override public void unbind(T target) {
        target.ivOrderItemLogo = null;
        target.tvOrderItemNumber = null;
        target.tvOrderItemConsignee = null;
        target.tvOrderItemTime = null;
        target.tvOrderItemStatus = null;
    }
}
