/*
 * Handles a tap on the left category list by marking that row selected and scrolling the right
 * product list to the matching section header.
 */
package com.torbedor.merchant.view.procurement.torbedor.shopping.details;

import android.view.View;
import android.widget.AdapterView;

/**
 * 左边列表点击
 *
 */
class CategoryClickListener implements AdapterView.OnItemClickListener {
    final ProductFragment fragment;

    CategoryClickListener(ProductFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.isScroll = false;
        fragment.leftAdapter.setSelectItem(position);
        fragment.leftAdapter.notifyDataSetInvalidated();
        fragment.leftAdapter.notifyDataSetChanged();
        int rightSection = 0;
        for (int i = 0; i < position; i++) {
            // Each earlier section takes its item rows plus one header row, so tapping position 2
            // with sections of 3 and 5 items selects row 4 + 6 = 10, the header of section 2.
            rightSection += fragment.sectionedAdapter.getCountForSection(i) + 1;
        }
        fragment.right_listview.setSelection(rightSection);
    }
}
