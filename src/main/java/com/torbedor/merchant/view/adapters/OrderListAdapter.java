/*
 * Shows a list of orders. Each row has a status text, the order number, a completion time, the
 * consignee when a shipping address exists, and the shop's avatar. All row filling goes through
 * setOrderView. getView uses it for normal drawing, and listRefreshPartly uses it to repaint a
 * single visible row in place without notifyDataSetChanged. updateView replaces the list and
 * redraws; updateData replaces it silently and leaves redrawing to the caller. The status text
 * comes from OrderManagerActivity.getOrderState, given each order and the state string passed to
 * the constructor.
 */
package com.torbedor.merchant.view.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.torbedor.merchant.R;
import com.torbedor.merchant.bean.OrderEntity;
import com.torbedor.merchant.utils.DateUtil;
import com.torbedor.merchant.utils.FileUtil;
import com.torbedor.merchant.view.activities.OrderManagerActivity;

import java.util.Collections;
import java.util.List;

/**
 * @Title: OrderListAdapter.java
 * @Package com.torbedor.merchant.view.adapters
 */

public class OrderListAdapter extends BaseAdapter {

    private List<OrderEntity> mList = Collections.emptyList();

    private Context mContext;

    /**
     * Passed unchanged to getOrderState for every row, together with that row's order.
     */
    private String mOrderState;

    public OrderListAdapter(Context context, String orderFlags) {
        this.mContext = context;
        this.mOrderState = orderFlags;
    }

    public void updateView(List<OrderEntity> items) {
        mList = items;
        notifyDataSetChanged();
    }

    /**
     * No change notification is sent, so rows already on screen keep their old content until
     * something redraws them, such as listRefreshPartly.
     */
    public void updateData(List<OrderEntity> items) {
        mList = items;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public OrderEntity getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.item_order_list, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        OrderEntity entity = mList.get(position);
        setOrderView(entity, viewHolder);
        return convertView;
    }

    private void setOrderView(OrderEntity entity, ViewHolder viewHolder) {
        // The same row can show different status text depending on the constructor's state string.
        String orderState = OrderManagerActivity.getOrderState(entity, mOrderState);
        viewHolder.tvOrderItemStatus.setText(orderState);
        String orderNumber = "订单号: " + entity.number;
        viewHolder.tvOrderItemNumber.setText(orderNumber);
        viewHolder.tvOrderItemTime.setText(DateUtil.getShowTimeFromUTC(entity.completed_at));
        // Both branches set visibility because a recycled row may still carry the previous order's
        // visibility.
        if(entity.ship_address == null){
            viewHolder.tvOrderItemConsignee.setVisibility(View.GONE);
        }else {
            viewHolder.tvOrderItemConsignee.setVisibility(View.VISIBLE);
            String name = "收货人: " + entity.ship_address.name;
            viewHolder.tvOrderItemConsignee.setText(name);
        }
        // ImageViewAware with false loads into the view without checking its actual measured size.
        ImageLoader.getInstance().displayImage(entity.shop.avatar.toString(),
                new ImageViewAware(viewHolder.ivOrderItemLogo, false), FileUtil.getImageOption(0));
    }

    /**
     * Turns the adapter position into a child index by subtracting the first visible position.
     * With rows 10 to 17 on screen, position 12 maps to child 2. A position above the screen gives
     * a negative offset and is skipped. A position below it makes getChildAt return null, which is
     * skipped too.
     */
    public void listRefreshPartly(ListView listView, int position) {
        int visiblePostion = listView.getFirstVisiblePosition();
        int offsetPosition = position - visiblePostion;

        if (offsetPosition >= 0) {
            View convertView = listView.getChildAt(offsetPosition);
            if(convertView != null) {
                ViewHolder viewHolder = (ViewHolder) convertView.getTag();
                // Children that carry no ViewHolder tag are left as they are.
                if (viewHolder != null) {
                    // Reads the order from the current list, so an order replaced through
                    // updateData shows here.
                    OrderEntity entity = getItem(position);
                    setOrderView(entity, viewHolder);
                }
            }
        }
    }

    /**
     * Views of one order row, filled by ButterKnife.bind in the constructor through the matching
     * view binder.
     */
    static class ViewHolder {
        @Bind(R.id.iv_order_item_logo)
        ImageView ivOrderItemLogo;
        @Bind(R.id.tv_order_item_number)
        TextView tvOrderItemNumber;
        @Bind(R.id.tv_order_item_consignee)
        TextView tvOrderItemConsignee;
        @Bind(R.id.tv_order_item_time)
        TextView tvOrderItemTime;
        @Bind(R.id.tv_order_item_status)
        TextView tvOrderItemStatus;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
