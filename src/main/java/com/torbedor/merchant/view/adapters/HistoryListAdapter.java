/*
 * Shows keyword strings as one TextView row each, with the whole list replaced through updateView.
 */
package com.torbedor.merchant.view.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torbedor.merchant.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of earlier search keywords.
 */
public class HistoryListAdapter extends BaseAdapter {

    private final LayoutInflater mInflater;
    private List<String> mData = new ArrayList<>();

    public HistoryListAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    public void updateView(List<String> data) {
        // The list is kept by reference and must not be null, since getCount calls size() on it.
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
        // The row id is its position, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The inflated layout's root must be a TextView, because the row is cast to one below.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_search_history, parent, false);
        }
        ((TextView) convertView).setText(mData.get(position));
        return convertView;
    }
}
