/*
 * Keeps the left category list in step with the right product list. While the right list scrolls,
 * the left row for the section of the first visible right row is highlighted and every other
 * attached left row is reset. CategoryClickListener clears isScroll after a tap, so the next
 * scroll callback skips the restyling and sets the flag back to true. This stops the scroll caused
 * by the tap from restyling the left list.
 */
package com.torbedor.merchant.view.procurement.torbedor.shopping.details;

import android.graphics.Color;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.torbedor.merchant.R;

/**
 * 右侧滚动定点
 *
 */
class ProductScrollListener implements AbsListView.OnScrollListener {
    final ProductFragment fragment;

    ProductScrollListener(ProductFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        //当右边listview滚动调用
        if (fragment.isScroll) {
            //将要显示的可见item 对应在左边中的位置
            //遍历所有的可见left_item,找到对应项将他的背景变为白色

            for (int i = 0; i < fragment.left_listView.getChildCount(); i++) {
                // Only attached left rows are restyled. Child index i stands for adapter position
                // i plus the left list's first visible position, which is why that position is
                // subtracted in the check below.
                View view = fragment.left_listView.getChildAt(i);
                //判断在可见范围当中的item除去firstVisiableItem项，为新选中项的项将被选中状态下的背景
                if (i == (fragment.sectionedAdapter.getSectionForPosition(firstVisibleItem)) - fragment.left_listView.getFirstVisiblePosition()) {

                    view.setBackgroundColor(Color.WHITE);
                    view.findViewById(R.id.left_green_view).setVisibility(View.VISIBLE);
                    ((TextView)view.findViewById(R.id.left_text_item)).setTextColor(fragment.getResources().getColor(R.color.titlebar_bg));
                } else {
                    // Clears the white highlight.
                    view.setBackgroundColor(Color.TRANSPARENT);
                    view.findViewById(R.id.left_green_view).setVisibility(View.GONE);
                    ((TextView)view.findViewById(R.id.left_text_item)).setTextColor(fragment.getResources().getColor(R.color.torbedor_column_title));
                }
            }
        } else {
            fragment.isScroll = true;
        }
    }
}
