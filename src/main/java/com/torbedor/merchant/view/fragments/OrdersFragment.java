/*
 * Shows merchant orders for one of three tabs, chosen by mSectionNumber as an index into TABS:
 * processing, finished and canceled. The processing tab splits orders into three sub-state
 * buckets, each loaded by its own request whose ProcessOrderHandler refills the bucket, sets its
 * count label and redraws the list only when that bucket is selected. The other two tabs share one
 * paged list with pull-to-refresh and load-more, driven by updateSuccessStatus and
 * updateErrorStatus. Every request goes through getInternetInfo, and the response paths use the
 * bound views and mAdapter, so they rely on createView and init having run first.
 */
package com.torbedor.merchant.view.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.torbedor.merchant.AppContext;
import com.torbedor.merchant.R;
import com.torbedor.merchant.bean.OrderEntity;
import com.torbedor.merchant.net.JsonResponseUtil;
import com.torbedor.merchant.net.ShopHttpManager;
import com.torbedor.merchant.utils.CommonUtil;
import com.torbedor.merchant.utils.Constants;
import com.torbedor.merchant.utils.LogUtil;
import com.torbedor.merchant.view.activities.OrderDetailActivity;
import com.torbedor.merchant.view.adapters.OrderListAdapter;
import com.torbedor.merchant.view.base.BaseTabListFragment;
import com.torbedor.merchant.view.components.LoadMoreListView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 订单列表页面（根据当前滑动页面）：  进行中， 已完成，已取消
 */
public class OrdersFragment extends BaseTabListFragment {

    /**
     * Indexed by mSectionNumber; the label is also given to the adapter and to the detail
     * activity, and it builds the fragment tag.
     */
    public static final String[] TABS = new String[]{"进行中", "已完成", "已取消"};

    /**
     * Selected sub-state on the processing tab: 0 pending shipment (mPendingOrders), 1 waiting
     * for payment (mWaitingOrders), 2 shipped (mShippedOrders).
     */
    private int mCurrentStateIndex;     //状态


    @Bind(R.id.layout_order_process_state)
    LinearLayout layoutOrderProcess;

    @Bind(R.id.tv_order_delivering_count)
    TextView tvOrderDeliveringCount;

    @Bind(R.id.tv_order_paying_count)
    TextView tvOrderPayingCount;

    @Bind(R.id.tv_order_delivered_count)
    TextView tvOrderDeliveredCount;


    @Bind(R.id.layout_order_process_result)
    RelativeLayout layoutOrderProcessResult;

    @Bind(R.id.tv_order_error_result)
    TextView tvErrorResult;

    @Bind(R.id.ptr_orders_list_view)
    PtrClassicFrameLayout ptrOrderLayout;

    @Bind(R.id.list_view_orders)
    LoadMoreListView listViewOrders;

    @Bind(R.id.iv_order_delivering_indicator)
    ImageView ivDeliveringIndicator;

    @Bind(R.id.iv_order_paying_indicator)
    ImageView ivPayingIndicator;

    @Bind(R.id.iv_order_delivered_indicator)
    ImageView ivDeliveredIndicator;


    /**
     * Page number sent with each request: reset to 1 on refresh, set to 2 after a first page is
     * shown, and raised by one when load-more reports more; the processing tab never changes it,
     * so its requests use page 1.
     */
    private int mCurrentPageIndex = 1;
    private OrderListAdapter mAdapter;
    /**
     * Rows of the finished and canceled list, which load-more extends; ProcessOrderHandler also
     * assigns its parsed page here.
     */
    private List<OrderEntity> mListData;


    //对进行中的订单数据分类
    private List<OrderEntity> mPendingOrders; //待发货的数据
    private List<OrderEntity> mWaitingOrders; //待支付的数据
    private List<OrderEntity> mShippedOrders; //配送中的数据


    /**
     * Creates the sub-state bucket on first use and empties it, so each response replaces the
     * bucket rather than appending to it. Values other than 0..2 do nothing.
     */
    private void initProcessList(int bucket) {
        switch (bucket) {
            case 0:
                if (mPendingOrders == null) {
                    mPendingOrders = new ArrayList<>();
                }
                mPendingOrders.clear();
                break;
            case 1:
                if (mWaitingOrders == null) {
                    mWaitingOrders = new ArrayList<>();
                }
                mWaitingOrders.clear();
                break;
            case 2:
                if (mShippedOrders == null) {
                    mShippedOrders = new ArrayList<>();
                }
                mShippedOrders.clear();
                break;
        }
    }


    public static OrdersFragment newInstance(int sectionNumber) {
        OrdersFragment fragment = new OrdersFragment();
        Bundle args = new Bundle();
        args.putInt("section_number", sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (mSectionNumber == 0) {
            setUserVisibleHint(true);
        }

    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_orders, container, false);

        // Binding has to come before init, which dereferences the bound list and pull-to-refresh
        // views.
        ButterKnife.bind(this, view);

        init();

        return view;
    }


    private void init() {

        //进行中，已完成，已取消 的初始化过程
        ptrOrderLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The refresh flag is set before the request so updateSuccessStatus takes its
                // replace branch rather than treating the answer as a stale one; on the processing
                // tab only the selected bucket is fetched again.
                ptrOrderLayout.setPullToRefresh(true);
                mCurrentPageIndex = 1;
                getOrders();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // The default check allows a pull only when the list content is scrolled to its
                // top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });


        // The adapter receives the tab label, so each tab can render its rows differently.
        mAdapter = new OrderListAdapter(getActivity(), TABS[mSectionNumber]);
        listViewOrders.setAdapter(mAdapter);
        getBaseActivity().setListViewPullHeader(ptrOrderLayout);

        // 如果不是进行中，则支持加载更多
        if (mSectionNumber != 0) {
            // Only finished and canceled get a load-more footer; the processing buckets are
            // fetched whole, each in one request.
            listViewOrders.setFootView(getActivity(), R.layout.include_list_loadmore_footer);
            listViewOrders.setLoadMoreListener(new LoadMoreListView.LoadMoreListener() {
                @Override
                public void onLoadMore() {
                    getOrders();
                }
            });
        }

        //只有进行中显示状态列表
        layoutOrderProcess.setVisibility(mSectionNumber == 0 ? View.VISIBLE : View.GONE);


        mListData = new ArrayList<>();

    }

    @Override
    public void initViewData() {
        // The processing tab sends all three bucket requests at once; each handler fills only its
        // own bucket, so answer order does not matter, and only bucket 0, selected by default,
        // redraws the list.
        super.initViewData();

        //默认加载进行中订单的第一页
        if (mSectionNumber == 0) {
            //正在配送中的订单
            getInternetInfo("processing", null, "shipped", new ProcessOrderHandler(2));

            //待支付和待发货
            getInternetInfo("processing", "waiting", null, new ProcessOrderHandler(1));
            // Bucket 1 filters by payment state, while buckets 0 and 2 filter by shipment state.
            getInternetInfo("processing", null, "pending", new ProcessOrderHandler(0));

        } else {
            getOrders();
        }
    }


    @Override
    public void refreshAfterError() {
        super.refreshAfterError();
        // A retry starts again from the first page.
        mCurrentPageIndex = 1;
        getOrders();
    }

    public void autoRefresh() {
        // The null check covers calls after unbind has cleared the field; autoRefresh leads to
        // onRefreshBegin in the handler set in init.
        if (ptrOrderLayout != null) {
            ptrOrderLayout.autoRefresh();
        }
    }

    @Override
    public void onFragmentShow() {
        // The flag is static and shared, and it is cleared after starting the refresh, so a later
        // show does not refresh again unless the flag is set once more.
        if (AppContext.sIsOrderInfoChanged) {          //订单状态发生变化
            ptrOrderLayout.autoRefresh();
            AppContext.sIsOrderInfoChanged = false;
        }
    }

    @OnClick({R.id.layout_order_delivering_count, R.id.layout_order_paying_count, R.id.layout_order_delivered_count, R.id.tv_order_error_result})
    public void onBtnClick(View view) {
        // A count layout selects its bucket and fetches it again; the error label hides the result
        // overlay and retries the selected request.
        switch (view.getId()) {
            case R.id.layout_order_delivering_count:
                mCurrentStateIndex = 0;
                updateIndicator(mCurrentStateIndex);
                break;
            case R.id.layout_order_paying_count:
                mCurrentStateIndex = 1;
                updateIndicator(mCurrentStateIndex);
                break;
            case R.id.layout_order_delivered_count:        //配送中
                mCurrentStateIndex = 2;
                updateIndicator(mCurrentStateIndex);
                break;
            case R.id.tv_order_error_result:
                layoutOrderProcessResult.setVisibility(View.GONE);
                tvErrorResult.setVisibility(View.GONE);
                refreshAfterError();
                break;
        }
    }

    //更新指示器
    private void updateIndicator(int stateIndex) {
        // The indicator moves at once, but the list changes only when the new response for that
        // bucket arrives and passes through updateProcessOrderList.
        switch (stateIndex) {
            case 0:
                ivDeliveringIndicator.setVisibility(View.VISIBLE);
                ivPayingIndicator.setVisibility(View.GONE);
                ivDeliveredIndicator.setVisibility(View.GONE);
                getOrders();
                break;
            case 1:
                ivDeliveringIndicator.setVisibility(View.GONE);
                ivPayingIndicator.setVisibility(View.VISIBLE);
                ivDeliveredIndicator.setVisibility(View.GONE);
                getOrders();
                break;
            case 2:
                ivDeliveringIndicator.setVisibility(View.GONE);
                ivPayingIndicator.setVisibility(View.GONE);
                ivDeliveredIndicator.setVisibility(View.VISIBLE);
                getOrders();
                break;
        }
    }

    /**
     * bucket is the sub-state index 0..2. The count label is always updated, but
     * the list is redrawn only when this bucket is the one selected.
     */
    private void updateProcessOrderList(List<OrderEntity> listData, int bucket) {
        //初始化页面数据
        initProcessList(bucket);

        // Example: a bucket 1 answer with 3 orders clears the waiting list, fills it with those 3,
        // sets the paying label to 3, and redraws the list only if mCurrentStateIndex is 1.
        if (bucket == 0) {
            for (OrderEntity data : listData) {
                mPendingOrders.add(data);
            }
            // The count is turned into text because TextView.setText with an int argument expects
            // a string resource id.
            tvOrderDeliveringCount.setText(mPendingOrders.size() + "");
            if (mCurrentStateIndex == 0) {
                setProcessOrderStatus(mPendingOrders);
            }
        } else if (bucket == 1) {
            for (OrderEntity data : listData) {
                mWaitingOrders.add(data);
            }
            tvOrderPayingCount.setText(mWaitingOrders.size() + "");
            if (mCurrentStateIndex == 1)
                setProcessOrderStatus(mWaitingOrders);
        } else if (bucket == 2) {
            for (OrderEntity data : listData) {
                mShippedOrders.add(data);
            }
            tvOrderDeliveredCount.setText(mShippedOrders.size() + "");
            if (mCurrentStateIndex == 2)
                setProcessOrderStatus(mShippedOrders);
        }

    }

    /**
     * An empty bucket shows the tap-to-refresh overlay and leaves the adapter unchanged, so it
     * keeps its previous rows; a non-empty bucket replaces the adapter rows.
     */
    private void setProcessOrderStatus(List<OrderEntity> orders) {
        boolean isEmpty = orders.isEmpty();
        layoutOrderProcessResult.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        tvErrorResult.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        if (isEmpty) {
            setLoadingStatus(true, null);
            tvErrorResult.setText("暂无订单信息，点击刷新");
        } else {
            mAdapter.updateView(orders);
            setLoadingStatus(true, null);
        }
    }

    @OnItemClick(R.id.list_view_orders)
    public void onListItemClick(int index) {
        // For the processing tab, index is a position in the bucket the list shows, which is the
        // selected one only once its answer has arrived and it is not empty.
        OrderEntity data = null;
        // The processing tab reads from the adapter, which holds the bucket last drawn; the other
        // tabs read from mListData at the same position.
        if (mSectionNumber == 0) {
            data = mAdapter.getItem(index);
        } else {
            data = mListData.get(index);
        }
        // A null item opens nothing; otherwise the detail activity receives the order and the tab
        // label.
        if (data != null)
            CommonUtil.startNewActivity(getActivity(), OrderDetailActivity.class, "Key_OrderEntity", data, "Key_State_flag", TABS[mSectionNumber]);
    }

    @Override
    public String getFragmentTag() {
        // The tag is the tab label followed by Fragment, so each of the three tabs gets a distinct
        // tag.
        return TABS[mSectionNumber] + "Fragment";
    }

    @Override
    public String getFragmentTitle(int position) {
        // The title uses the position it is given, not this fragment's own mSectionNumber.
        return TABS[position];
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the bound view fields after the base class has torn down the view.
        ButterKnife.unbind(this);
    }


    /**
     * Handles a processing sub-state response. bucket is the index 0..2 that receives the
     * orders.
     */
    class ProcessOrderHandler extends JsonHttpResponseHandler {

        /**
         * Which processing bucket, 0 to 2, receives the parsed orders.
         */
        int bucket;

        public ProcessOrderHandler(int bucket) {
            this.bucket = bucket;
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            super.onSuccess(statusCode, headers, response);
            super.onSuccess(statusCode, headers, response);
            JsonResponseUtil jsonUtil = new JsonResponseUtil(response);

            // The pull refresh is ended on every bucket answer, not only on one caused by a pull,
            // which also clears the refresh flag.
            endPullRefresh();

            // The orders array is parsed into a new list that replaces mListData and is then
            // copied into the bucket.
            mListData = jsonUtil.beanListFromData(OrderEntity.class, "orders");
            updateProcessOrderList(mListData, bucket);
        }
    }

    /**
     * Maps the tab to a state filter: the processing tab fetches only the selected bucket with its
     * own handler, while finished and canceled pass no handler so their answers reach
     * updateSuccessStatus; any other section index sends nothing.
     */
    private void getOrders() {
        String state_value;
        switch (mSectionNumber) {
            case 0:
                state_value = "processing";
                switch (mCurrentStateIndex) {
                    case 0:
                        getInternetInfo(state_value, null, "pending", new ProcessOrderHandler(0));
                        break;
                    case 1:
                        getInternetInfo(state_value, "waiting", null, new ProcessOrderHandler(1));
                        break;
                    case 2:
                        getInternetInfo(state_value, null, "shipped", new ProcessOrderHandler(2));
                        break;
                }
                break;
            case 1:
                state_value = "finished";
                getInternetInfo(state_value, null, null, null);
                break;
            case 2:
                state_value = "canceled";
                getInternetInfo(state_value, null, null, null);
                break;
        }


    }

    private void getInternetInfo(String state_value, String payment_state_value, String shipment_state_value, JsonHttpResponseHandler handler) {

        // Each call sends the stored access token and the current page number, with null for any
        // filter that is not used.
        ShopHttpManager.getOrderInfoRequest(getActivity(), getSpUtil().getOauthInfo().access_token, mCurrentPageIndex, state_value,
                payment_state_value,
                shipment_state_value,
                null, new JsonHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

                        // With a handler the answer is handed over and updateSuccessStatus is
                        // skipped, so only finished and canceled answers reach it; failures go to
                        // updateErrorStatus whether or not a handler was given.
                        if (handler != null) {
                            handler.onSuccess(statusCode, headers, response);
                            return;
                        }

                        LogUtil.error("成功返回", "response == " + response);
                        JsonResponseUtil jsonUtil = new JsonResponseUtil(response);
                        updateSuccessStatus(jsonUtil);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject responseString) {
                        updateErrorStatus(statusCode, throwable, responseString);
                    }
                }
        );
    }


    //请求成功时更新
    private void updateSuccessStatus(JsonResponseUtil jsonUtil) {

        // Load-more branch: with 20 rows shown, offset is 21 and is passed to listRefreshPartly;
        // the three-argument parse is given mListData and returns the flag that either advances
        // the page or turns load-more off.
        if (listViewOrders.isMoreLoading()) {
            int offset = mListData.size() + 1;
            boolean hasMore = jsonUtil.beanListFromData(OrderEntity.class, "orders", mListData);
            mAdapter.updateData(mListData);
            mAdapter.notifyDataSetChanged();
            mAdapter.listRefreshPartly(listViewOrders, offset);
            listViewOrders.setLoadMoreComplete();
            if (hasMore) {
                mCurrentPageIndex++;
            } else {
                listViewOrders.setLoadMore(hasMore);
            }
        } else if (ptrOrderLayout.isPullToRefresh() || !mIsFirstLoadSucceed) {
            mIsFirstLoadSucceed = true;
            mCurrentPageIndex = 2;

            mListData = jsonUtil.beanListFromData(OrderEntity.class, "orders");
            listViewOrders.setLoadMore(mListData.size() >= Constants.SIZE_PER_PAGE);    //listViewOrders加载更多

            // A first load that is not a pull shows either the empty message or the loaded state,
            // while a pull refresh only ends its animation.
            if (!ptrOrderLayout.isPullToRefresh()) {
                if (mListData.isEmpty()) {
                    setLoadingStatus(false, "暂无订单信息");
                } else {
                    setLoadingStatus(true, null);
                }
            } else {
                endPullRefresh();
            }

            mAdapter.updateView(mListData);
        }

    }


    //请求失败时更新
    private void updateErrorStatus(int statusCode, Throwable throwable, JSONObject responseString) {
        // Before the first success, a failure shows the full failed-request status; afterwards it
        // shows as a toast for a pull refresh or as an error footer for load-more, and any other
        // failure changes nothing on screen.
        if (!mIsFirstLoadSucceed) {
            showFailedRequestStatus(statusCode, throwable, responseString);
        } else {
            if (ptrOrderLayout.isPullToRefresh()) {
                endPullRefresh();
                getBaseActivity().showFailedRequestToast(statusCode, throwable, responseString);
            }

            if (listViewOrders.isMoreLoading()) {
                listViewOrders.setLoadMoreError();
            }
        }
    }


    /**
     * The flag is cleared along with the animation so later answers are not taken as refresh
     * results.
     */
    private void endPullRefresh() {
        ptrOrderLayout.refreshComplete();
        ptrOrderLayout.setPullToRefresh(false);
    }

}
