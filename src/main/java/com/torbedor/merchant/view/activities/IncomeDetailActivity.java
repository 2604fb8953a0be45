package com.torbedor.merchant.view.activities;

import android.os.Bundle;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.torbedor.merchant.R;
import com.torbedor.merchant.bean.OrderEntity;
import com.torbedor.merchant.net.JsonResponseUtil;
import com.torbedor.merchant.net.ShopHttpManager;
import com.torbedor.merchant.utils.Constants;
import com.torbedor.merchant.view.adapters.IncomeDetailListAdapter;
import com.torbedor.merchant.view.base.BaseActivity;
import com.torbedor.merchant.view.components.LoadMoreListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 收入明细: the finished orders, page by page.
 */
public class IncomeDetailActivity extends BaseActivity {

    private LoadMoreListView mListView;
    private IncomeDetailListAdapter mAdapter;
    private List<OrderEntity> mListData = new ArrayList<OrderEntity>();
    private int mCurrentPageIndex = 1;

    @Override
    public void createView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_ui_income_detail, true);
        mListView = (LoadMoreListView) findViewById(R.id.list_view_income_detail);
        mAdapter = new IncomeDetailListAdapter(this);
        mListView.setAdapter(mAdapter);
        mListView.setFootView(this, R.layout.include_list_loadmore_footer);
        mListView.setLoadMoreListener(new LoadMoreListView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                getIncomeDetail();
            }
        });
        getIncomeDetail();
    }

    @Override
    public void refreshAfterError() {
        super.refreshAfterError();
        getIncomeDetail();
    }

    private void getIncomeDetail() {
        ShopHttpManager.getOrderInfoRequest(this, spUtil.getOauthInfo().access_token, mCurrentPageIndex, "finished",
                null, null, null, new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        JsonResponseUtil jsonUtil = new JsonResponseUtil(response);
                        if (mListView.isMoreLoading()) {
                            boolean hasMore = jsonUtil.beanListFromData(OrderEntity.class, "orders", mListData);
                            mAdapter.updateView(mListData);
                            mListView.setLoadMoreComplete();
                            if (hasMore) {
                                mCurrentPageIndex++;
                            }
                            mListView.setLoadMore(hasMore);
                        } else {
                            mCurrentPageIndex = 2;
                            mListData = jsonUtil.beanListFromData(OrderEntity.class, "orders");
                            mListView.setLoadMore(mListData.size() >= Constants.SIZE_PER_PAGE);
                            if (mListData.isEmpty()) {
                                setLoadingStatus(false, "暂无收入明细");
                            } else {
                                mAdapter.updateView(mListData);
                                setLoadingStatus(true, null);
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
                        if (mListView.isMoreLoading()) {
                            mListView.setLoadMoreError();
                        } else {
                            showFailedRequestStatus(statusCode, throwable, response);
                        }
                    }
                });
    }
}
