/*
 * Feeds a list with places from a map search: updateView swaps in a new list and asks the list to
 * redraw, and getView fills one row with a place's name and address.
 */
package com.torbedor.merchant.view.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.torbedor.merchant.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of places found by a map search: name over address.
 */
public class LocateSearchListAdapter extends BaseAdapter {

    private final LayoutInflater mInflater;
    private List<PoiInfo> mData = new ArrayList<>();

    public LocateSearchListAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    /**
     * The given list itself is kept, not copied, so later changes to it show on the next redraw;
     * before the first call the list is empty and the count is 0.
     */
    public void updateView(List<PoiInfo> data) {
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change whenever updateView brings a new list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is and only a missing one is inflated; both get their two
        // texts overwritten below.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_locate_search, parent, false);
        }
        PoiInfo info = mData.get(position);
        ((TextView) convertView.findViewById(R.id.tv_locate_name)).setText(info.name);
        ((TextView) convertView.findViewById(R.id.tv_locate_address)).setText(info.address);
        return convertView;
    }
}
