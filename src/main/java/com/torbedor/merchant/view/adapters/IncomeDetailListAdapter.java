/*
 * Backs a ListView of completed orders as income entries, one row per OrderEntity. updateView
 * replaces the list and redraws; updateData replaces it silently. getView and listRefreshPartly
 * both fill rows through setView, so a row looks the same whether it is drawn in full or refreshed
 * alone.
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

import java.util.Collections;
import java.util.List;

public class IncomeDetailListAdapter extends BaseAdapter {

    /**
     * Immutable and empty until the first update, so getCount returns 0 rather than failing.
     */
    private List<OrderEntity> mList = Collections.emptyList();
    private Context mContext;

    public IncomeDetailListAdapter(Context context) {
        mContext = context;
    }

    public void updateView(List<OrderEntity> list) {
        mList = list;
        notifyDataSetChanged();
    }

    /**
     * Swaps the list with no redraw; the caller must notify the list before rows reflect it.
     */
    public void updateData(List<OrderEntity> list) {
        mList = list;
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
        // Uses the position as the id, so an order's id is not stable if the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Inflates a row only when no recycled view is supplied, and stores the holder in the tag
        // so later binds skip the view lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_income_detail_list, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        OrderEntity entity = mList.get(position);
        setView(entity, viewHolder);
        return convertView;
    }

    /**
     * Needs a non-null ship_address and shop avatar on each order, since both are dereferenced
     * directly. The status view is not written here, so it keeps the layout's text or whatever a
     * recycled row last showed.
     */
    private void setView(final OrderEntity entity, ViewHolder viewHolder) {
        viewHolder.tvMoney.setText("￥" + entity.total);
        viewHolder.tvTime.setText(DateUtil.getShowTimeFromUTC(entity.completed_at));
        viewHolder.tvAccount.setText("付款人：" + entity.ship_address.name);
        ImageLoader.getInstance().displayImage(entity.shop.avatar.toString(), new ImageViewAware(viewHolder.ivAvatar, false),
                FileUtil.getImageOption(0));
    }

    /**
     * Redraws one visible row in place: child index = position minus first visible position, so
     * with row 3 at the top, position 5 is child 2. Rows above or below the screen are skipped.
     */
    public void listRefreshPartly(ListView listView, int position) {
        int visiblePos = listView.getFirstVisiblePosition();
        int offset = position - visiblePos;
        if (offset >= 0) {
            View view = listView.getChildAt(offset);
            if (view != null) {
                ViewHolder holder = (ViewHolder) view.getTag();
                if (holder != null) {
                    OrderEntity entity = getItem(position);
                    setView(entity, holder);
                }
            }
        }
    }

    /**
     * Holds one income row's views, bound once by ButterKnife and reused each time the row is
     * recycled.
     */
    static class ViewHolder {
        @Bind(R.id.iv_income_detail_avatar)
        ImageView ivAvatar;
        @Bind(R.id.tv_income_detail_account)
        TextView tvAccount;
        @Bind(R.id.tv_income_detail_money)
        TextView tvMoney;
        @Bind(R.id.tv_income_detail_time)
        TextView tvTime;
        @Bind(R.id.tv_income_detail_status)
        TextView tvStatus;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
