/*
 * Lists customers page by page with pull-to-refresh and load-more, and lets the user tick rows one
 * by one or all at once through a select-all box before sending the ticked customers to the
 * messaging screen. getUser requests page mCurrentPageIndex. Its success handler uses the
 * pull-to-refresh flag, the load-more state and the first-load flag to decide whether to append to
 * mListData or replace it, then reapplies select-all and the count label. mListData is the list
 * that the adapter, the select-all logic and toSendMsgActivity all read, and updateSelectedState
 * copies a row's selection back into it.
 */
package com.torbedor.merchant.view.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.torbedor.merchant.R;
import com.torbedor.merchant.bean.CustomerEntity;
import com.torbedor.merchant.net.JsonResponseUtil;
import com.torbedor.merchant.net.ShopHttpManager;
import com.torbedor.merchant.utils.CommonUtil;
import com.torbedor.merchant.utils.Constants;
import com.torbedor.merchant.utils.DialogUtil;
import com.torbedor.merchant.utils.LogUtil;
import com.torbedor.merchant.view.activities.SendMessageActivity;
import com.torbedor.merchant.view.adapters.CustomerListAdapter;
import com.torbedor.merchant.view.base.BaseFragment;
import com.torbedor.merchant.view.components.LoadMoreListView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class CustomerFragment extends BaseFragment {

    @Bind(R.id.list_view)
    LoadMoreListView listView;
    @Bind(R.id.ptr_list_view)
    PtrClassicFrameLayout ptrListView;
    @Bind(R.id.cb_customer_select_all)
    CheckBox cbCustomerSelectAll;
    @Bind(R.id.tv_customer_count)
    TextView tvCustomerCount;

    /**
     * Holds the next page to request. It starts at 1, is reset to 1 on pull-to-refresh, becomes 2
     * after a full reload and goes up by one after each load-more that reports more data.
     */
    private int mCurrentPageIndex = 1;
    /**
     * Mirrors the select-all box. Only the checked-change listener writes it, so a programmatic
     * setChecked also updates it.
     */
    private boolean mIsAllChecked;

    private List<CustomerEntity> mListData;
    private List<CustomerEntity> mSelectedData;

    private CustomerListAdapter mAdapter;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_customers, container, false);
        ButterKnife.bind(this, contentView);
        init();
        return contentView;
    }

    private void init() {
        mListData = new ArrayList<CustomerEntity>();
        //listview 视图配置
        getBaseActivity().setListViewPullHeader(ptrListView);
        ptrListView.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The flag is raised before the request so that updateSuccessStatus takes the
                // replace branch and ends the refresh animation.
                ptrListView.setPullToRefresh(true);

                mCurrentPageIndex = 1;
                getUser();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });
        listView.setFootView(getActivity(), R.layout.include_list_loadmore_footer);
        listView.setLoadMoreListener(new LoadMoreListView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                getUser();
            }
        });
        mAdapter = new CustomerListAdapter(this);
        listView.setAdapter(mAdapter);
        // Both views stay hidden until a first load returns at least one customer.
        cbCustomerSelectAll.setVisibility(View.GONE);
        tvCustomerCount.setVisibility(View.GONE);

        mIsAllChecked = cbCustomerSelectAll.isChecked();
    }

    @Override
    public void initViewData() {
        super.initViewData();
        getUser();
    }

    @Override
    public void refreshAfterError() {
        super.refreshAfterError();
        getUser();
    }

    public void toSendMsgActivity() {
        mSelectedData = new ArrayList<CustomerEntity>();
        // Only entries whose selected flag is set are collected, so if nothing is ticked the user
        // gets a toast instead of the new screen.
        for (CustomerEntity entity : mListData) {
            if (entity.selected) {
                mSelectedData.add(entity);
            }
        }

        if (mSelectedData.isEmpty()) {
            DialogUtil.showToast(getActivity(),"请选择至少一个客户");
        } else {
            CommonUtil.startNewActivity(getActivity(), SendMessageActivity.class,
                    "Key_BaseData", (ArrayList) mSelectedData);
        }
    }

    public void updateSelectedState(CustomerEntity entity) {
        //更新source
        for (final CustomerEntity current : mListData) {
            // Entries are matched by id rather than by reference, so the incoming entity can be a
            // different object from the one in mListData. Only the first match is updated.
            if (current.id.equals(entity.id)) {
                current.selected = entity.selected;
                break;
            }
        }
        mAdapter.updateData(mListData);

        //check the condition of select all
        int size = mListData.size();
        // The box is ticked only when the last entry is reached with every entry selected, and it
        // is cleared at the first unselected one. For example, [true, false, true] clears it at i
        // = 1, while [true, true, true] ticks it at i = 2. An empty list leaves the box unchanged.
        // Because setChecked fires onBtnChecked and not onBtnClicked, this updates mIsAllChecked
        // without reselecting every row.
        for (int i = 0; i < size; i++) {
            CustomerEntity current = mListData.get(i);
            if (current.selected && i == size - 1) {
                cbCustomerSelectAll.setChecked(true);
            } else if (!current.selected) {
                cbCustomerSelectAll.setChecked(false);
                break;
            }
        }
    }

    @OnClick(R.id.cb_customer_select_all)
    public void onBtnClicked() {
        LogUtil.info("onBtnClicked","mIsAllChecked = " + mIsAllChecked);
        // A CheckBox toggles itself before its click listener runs, so onBtnChecked has already
        // stored the new state here. Ticking therefore selects every row, and unticking clears
        // every row.
        selectedCustomers(mIsAllChecked);
    }

    @OnCheckedChanged(R.id.cb_customer_select_all)
    public void onBtnChecked(boolean isChecked) {
        LogUtil.info("onBtnChecked","isChecked = " + isChecked);
        mIsAllChecked = isChecked;
    }

    private void selectedCustomers(boolean selectAll) {
        for (CustomerEntity entity : mListData) {
            entity.selected = selectAll;
        }
        mAdapter.updateView(mListData);
    }

    private void getUser() {
        // Both pull-to-refresh and load-more go through this method. Which kind of response it is
        // gets worked out afterwards from view state, not from a parameter.
        ShopHttpManager.getUserRequest(getActivity(), getSpUtil().getOauthInfo().access_token,
                mCurrentPageIndex, new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        getBaseActivity().closeRequestDialog();

                        LogUtil.info("成功返回", "response == " + response);
                        JsonResponseUtil jsonUtil = new JsonResponseUtil(response);
                        updateSuccessStatus(jsonUtil);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
                        updateErrorStatus(statusCode, throwable, response);
                    }
                });
    }

    private void updateSuccessStatus(JsonResponseUtil jsonUtil) {
        if (listView.isMoreLoading()) {
            // The old size plus one is passed to the adapter as the first row to refresh. If 20
            // customers were shown, refreshing starts from 21.
            int startIndex = mListData.size() + 1;
            // This overload appends the parsed users to mListData in place and returns whether
            // more pages exist.
            boolean hasMore = jsonUtil.beanListFromData(CustomerEntity.class, "users", mListData);
            mAdapter.updateView(mListData);
            mAdapter.listRefreshPartly(listView, startIndex);
            // reset the loadMoreListView
            listView.setLoadMoreComplete();

            if (hasMore) {
                mCurrentPageIndex++;
            } else {
                // disable LoadMore
                listView.setLoadMore(hasMore);
            }
        } else if (ptrListView.isPullToRefresh() || !mIsFirstLoadSucceed) {
            mIsFirstLoadSucceed = true;
            // Page 1 has just been loaded, so the next load-more asks for page 2.
            mCurrentPageIndex = 2;
            mListData = jsonUtil.beanListFromData(CustomerEntity.class, "users");
            // Load-more is enabled only when a full page arrived. A shorter page means no further
            // pages.
            listView.setLoadMore(mListData.size() >= Constants.SIZE_PER_PAGE);

            if (!ptrListView.isPullToRefresh()) {
                if (mListData.isEmpty()) {
                    setLoadingStatus(false, "暂无客户信息");
                } else {
                    cbCustomerSelectAll.setVisibility(View.VISIBLE);
                    tvCustomerCount.setVisibility(View.VISIBLE);

                    setLoadingStatus(true, null);
                }
            } else {
                endPullRefresh();
            }
            mAdapter.updateView(mListData);
        }
        // Customers loaded while select-all is ticked are selected too, as the box shows.
        if (mIsAllChecked) {
            selectedCustomers(true);
        }

        // The count always shows the size of the whole list, including pages appended by
        // load-more.
        tvCustomerCount.setText(String.format(getResources().getString(R.string.text_customer_count), mListData.size()));
    }

    private void updateErrorStatus(int statusCode, Throwable throwable, JSONObject errorResponse) {
        // Before any success, the whole screen shows the failure. After that, a failure only ends
        // whichever refresh was running. The two checks below are independent, so both can apply.
        if (!mIsFirstLoadSucceed) {
            //首次加载失败
            showFailedRequestStatus(statusCode, throwable, errorResponse);
        } else {
            if (ptrListView.isPullToRefresh()) {
                //为下拉刷新返回
                endPullRefresh();

                //下拉刷新
                getBaseActivity().showFailedRequestToast(statusCode, throwable, errorResponse);
            }
            if (listView.isMoreLoading()) {
                //上拉刷新异常
                listView.setLoadMoreError();
            }
        }
    }

    private void endPullRefresh() {
        // The flag is cleared together with the animation so that later responses are not taken
        // for a pull-to-refresh.
        ptrListView.refreshComplete();
        ptrListView.setPullToRefresh(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This clears the bound view fields, so callbacks that arrive after this point must not
        // touch them.
        ButterKnife.unbind(this);
    }
}
