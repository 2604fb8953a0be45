/*
 * A ListView that asks a listener for the next page when the user scrolls to the footer, and shows
 * a loading, retry or no-more state in that footer. The list is its own scroll listener. onScroll
 * tracks the last visible data index and re-shows the footer, while onScrollStateChanged calls
 * startLoadMore when scrolling stops at the end. isLoading blocks repeat requests until the caller
 * reports setLoadMoreComplete or setLoadMoreError. setFootView must be called first, because the
 * footer methods use its views.
 */
package com.torbedor.merchant.view.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.torbedor.merchant.R;

/**
 * 支持加载更多的ListView
 *
 */
public class LoadMoreListView extends ListView implements AbsListView
        .OnScrollListener {

    //上拉最后一个Item的index
    private int lastItemIndex;
    private View mFootView;
    private LinearLayout loadMoreLayout;
    private TextView tvLoadMore;
    //有更多数据等待加载
    private boolean isLoadMore;
    //正在加载更多数据
    private boolean isLoading;

    public LoadMoreListView(Context context) {
        super(context);
        init();
    }

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LoadMoreListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {

        setFooterDividersEnabled(false);

        // Setting another scroll listener from outside replaces this one and stops the automatic
        // loading.
        setOnScrollListener(this);
    }

    /**
     * 设置加载更多布局
     *
     * @param layout_id 控件所在布局
     */
    public void setFootView(Context c, int layout_id) {
        mFootView = View.inflate(c, layout_id, null);
        if (mFootView != null) {
            // The inflated footer is wrapped in a plain LinearLayout, so hiding mFootView shrinks
            // the footer row without removing it from the list.
            LinearLayout footParent = new LinearLayout(c);
            footParent.addView(mFootView);
            loadMoreLayout = (LinearLayout) mFootView.findViewById(R.id.layout_loading_more);
            tvLoadMore = (TextView) mFootView.findViewById(R.id.tv_loading_more);

            tvLoadMore.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadMoreLayout.setVisibility(View.VISIBLE);
                    tvLoadMore.setVisibility(View.GONE);
                    startLoadMore();
                }
            });

            this.addFooterView(footParent, null, false);
        }

    }

    public void showFootView(boolean isShow) {
        mFootView.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public void setLoadMore(boolean loadMore) {
        isLoadMore = loadMore;
        showFootView(isLoadMore);
    }

    /**
     * 手动开启加载更多数据
     */
    public void startLoadMore() {
        isLoadingError = false;
        if (isLoadMore && !isLoading && !isLoadingError) {
            // Set before calling the listener, so a scroll event during the request cannot start a
            // second one.
            isLoading = true;
            if (mLoadMoreListener != null) {
                mLoadMoreListener.onLoadMore();
            }
        }
    }

    public void setLoadMoreComplete() {
        mFootView.setVisibility(View.GONE);
        isLoading = false;
        isLoadingError = false;
    }

    public boolean isMoreLoading() {

        return isLoading;
    }

    private boolean isLoadingError;

    public void setLoadMoreError() {

        loadMoreLayout.setVisibility(View.GONE);
        tvLoadMore.setVisibility(View.VISIBLE);
        tvLoadMore.setText(R.string.text_retry_large_image);
        isLoading = false;
        isLoadingError = true;
    }

    /**
     * Only changes the footer's views; isLoadMore keeps its value.
     */
    public void setListDataNoMore() {
        loadMoreLayout.setVisibility(View.GONE);
        tvLoadMore.setVisibility(View.VISIBLE);
        tvLoadMore.setText(R.string.drop_down_list_footer_no_more_text);
    }

    /**
     * 设置加载更多数据监听
     *
     * @param onLoadMoreListener 加载更多监听
     */
    public void setLoadMoreListener(LoadMoreListener onLoadMoreListener) {
        // Enabling load-more here shows the footer, so setFootView must already have run.
        setLoadMore(true);
        mLoadMoreListener = onLoadMoreListener;

    }

    private LoadMoreListener mLoadMoreListener;

    public interface LoadMoreListener {
        /**
         * 加载更多
         */
        public void onLoadMore();

    }

    /**
     * 滑动监听
     *
     * @param view         对象
     * @param scrollState  滚动状态
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        //滚动时到了最底部也触发加载更多
        if (scrollState == SCROLL_STATE_IDLE && lastItemIndex == getAdapter().getCount() -
                getHeaderViewsCount() - getFooterViewsCount()) {
            // With 20 data rows plus one footer the adapter counts 21, so the target is 20, which
            // onScroll's example reaches.
            startLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int
            totalItemCount) {
        // Counts visible rows minus header and footer rows. For example, with no headers, one
        // footer, the first visible row at 12 and 9 rows visible, the result is 20.
        lastItemIndex = firstVisibleItem + visibleItemCount - getHeaderViewsCount() -
                getFooterViewsCount();
        // After setLoadMoreComplete hides the footer, the next scroll brings it back as a spinner
        // while more data is expected.
        if (isLoadMore && mFootView != null && mFootView.getVisibility() == View.GONE) {
            mFootView.setVisibility(View.VISIBLE);
            tvLoadMore.setVisibility(View.GONE);
            loadMoreLayout.setVisibility(View.VISIBLE);
        }
    }

}
