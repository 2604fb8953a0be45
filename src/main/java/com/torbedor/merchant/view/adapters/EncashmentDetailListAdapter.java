package com.torbedor.merchant.view.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.torbedor.merchant.R;
import com.torbedor.merchant.bean.EncashmentEntity;
import com.torbedor.merchant.utils.DateUtil;

import java.util.Collections;
import java.util.List;

/**
 * Rows of withdrawal records: amount, state and the time of the request.
 */
public class EncashmentDetailListAdapter extends BaseAdapter {

    private List<EncashmentEntity> mList = Collections.emptyList();
    private Context mContext;

    public EncashmentDetailListAdapter(Context context) {
        mContext = context;
    }

    public void updateView(List<EncashmentEntity> items) {
        mList = items;
        notifyDataSetChanged();
    }

    /**
     * Swaps the list without notifying; the caller must refresh the rows itself.
     */
    public void updateData(List<EncashmentEntity> items) {
        mList = items;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public EncashmentEntity getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_encashment_detail_list, parent, false);
            convertView.setTag(new ViewHolder(convertView));
        }
        setView(mList.get(position), (ViewHolder) convertView.getTag());
        return convertView;
    }

    private void setView(EncashmentEntity entity, ViewHolder holder) {
        holder.tvAmount.setText("￥" + entity.amount);
        holder.tvState.setText(entity.state);
        holder.tvTime.setText(DateUtil.getShowTimeFromUTC(entity.created_at));
    }

    /**
     * Redraws one visible row; rows off screen are skipped.
     */
    public void listRefreshPartly(ListView listView, int position) {
        View view = listView.getChildAt(position - listView.getFirstVisiblePosition());
        if (view != null && view.getTag() instanceof ViewHolder && position < mList.size()) {
            setView(getItem(position), (ViewHolder) view.getTag());
        }
    }

    static class ViewHolder {
        TextView tvAmount;
        TextView tvState;
        TextView tvTime;

        ViewHolder(View view) {
            tvAmount = (TextView) view.findViewById(R.id.tv_encashment_item_amount);
            tvState = (TextView) view.findViewById(R.id.tv_encashment_item_state);
            tvTime = (TextView) view.findViewById(R.id.tv_encashment_item_time);
        }
    }
}
