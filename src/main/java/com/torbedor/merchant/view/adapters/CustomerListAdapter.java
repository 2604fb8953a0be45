package com.torbedor.merchant.view.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.torbedor.merchant.R;
import com.torbedor.merchant.bean.CustomerEntity;
import com.torbedor.merchant.view.fragments.CustomerFragment;

import java.util.Collections;
import java.util.List;

/**
 * Rows of customers with a check box; tapping a row toggles the customer's selection and tells the
 * fragment through updateSelectedState.
 */
public class CustomerListAdapter extends BaseAdapter {

    private List<CustomerEntity> mList = Collections.emptyList();
    private CustomerFragment mFragment;

    public CustomerListAdapter(CustomerFragment fragment) {
        mFragment = fragment;
    }

    public void updateView(List<CustomerEntity> items) {
        mList = items;
        notifyDataSetChanged();
    }

    /**
     * Swaps the list without notifying; the caller must refresh the rows itself.
     */
    public void updateData(List<CustomerEntity> items) {
        mList = items;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public CustomerEntity getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mFragment.getActivity()).inflate(R.layout.item_customer_list, parent, false);
            convertView.setTag(new ViewHolder(convertView));
        }
        final ViewHolder holder = (ViewHolder) convertView.getTag();
        final CustomerEntity entity = mList.get(position);
        setView(entity, holder);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                entity.selected = !entity.selected;
                holder.cbSelected.setChecked(entity.selected);
                mFragment.updateSelectedState(entity);
            }
        });
        return convertView;
    }

    private void setView(CustomerEntity entity, ViewHolder holder) {
        holder.cbSelected.setChecked(entity.selected);
        holder.tvName.setText(entity.name);
        holder.tvPhone.setText(entity.login);
        holder.tvBalance.setText(mFragment.getString(R.string.text_customer_balance,
                entity.balances_amount, entity.user_coupons_count));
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
        CheckBox cbSelected;
        TextView tvName;
        TextView tvPhone;
        TextView tvBalance;

        ViewHolder(View view) {
            cbSelected = (CheckBox) view.findViewById(R.id.cb_customer_item);
            tvName = (TextView) view.findViewById(R.id.tv_customer_item_name);
            tvPhone = (TextView) view.findViewById(R.id.tv_customer_item_phone);
            tvBalance = (TextView) view.findViewById(R.id.tv_customer_item_balance);
        }
    }
}
