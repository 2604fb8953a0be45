/*
 * Searches either orders or goods, chosen once from the intent's "Key_State_flag": the order state
 * gives an order search, and any other value gives a goods search. Typing a keyword or tapping a
 * history row runs doSearch, which moves the keyword to the head of the in-memory history.
 * getSearchResult then saves that history under the mode's keys and requests the current page. The
 * response handlers replace the result list on a first page and append to it on load-more,
 * deciding which by the detail list's isMoreLoading state. mCurrentPageIndex, mKeyword and
 * mHistoryData are shared by doSearch, the load-more listener and these handlers. mSearchState
 * picks the adapter, data list and history keys. The history list stays visible until a search
 * swaps it for the results.
 */
package com.torbedor.merchant.view.activities;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.torbedor.merchant.R;
import com.torbedor.merchant.bean.GoodsEntity;
import com.torbedor.merchant.bean.OrderEntity;
import com.torbedor.merchant.net.JsonResponseUtil;
import com.torbedor.merchant.net.ShopHttpManager;
import com.torbedor.merchant.utils.CommonUtil;
import com.torbedor.merchant.utils.Constants;
import com.torbedor.merchant.utils.DialogUtil;
import com.torbedor.merchant.utils.LogUtil;
import com.torbedor.merchant.view.adapters.GoodsListAdapter;
import com.torbedor.merchant.view.adapters.HistoryListAdapter;
import com.torbedor.merchant.view.adapters.OrderListAdapter;
import com.torbedor.merchant.view.base.BaseActivity;
import com.torbedor.merchant.view.components.LoadMoreListView;
import com.torbedor.merchant.view.fragments.OrdersFragment;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 搜索界面
 */
public class SearchActivity extends BaseActivity {

    /**
     * The results list; its isMoreLoading state tells each response handler whether to append a
     * page or replace the list.
     */
    @Bind(R.id.list_view_search_detail)
    LoadMoreListView listViewSearchDetail;
    @Bind(R.id.list_view_search_history)
    ListView listViewSearchHistory;
    @Bind(R.id.et_search)
    EditText etSearch;
    @Bind(R.id.layout_search_detail)
    RelativeLayout layoutSearchDetail;

    /**
     * Inner content of the clear-history footer; hiding it hides the button, but the footer row
     * stays in the history list.
     */
    private RelativeLayout layoutFooterBtn;

    // 搜索的类型，1代表订单搜索，其他为商品搜索
    private int mSearchState;
    // 历史数据
    private List<String> mHistoryData;
    /**
     * Only the adapter for the current mode is created in init; the other stays null.
     */
    private GoodsListAdapter mGoodsAdapter;
    private OrderListAdapter mOrderAdapter;
    private HistoryListAdapter mHistoryAdapter;
    /**
     * Null until a first page succeeds, then replaced by each new search's first page and extended
     * by each later page.
     */
    private List<GoodsEntity> mGoodsData;
    private List<OrderEntity> mOrderData;
    /**
     * Page number sent with the next request: doSearch resets it to 1, a successful first page
     * sets it to 2, and each later page that reports more data adds one. Example: a full first
     * page gives 2, load-more fetches page 2, and if that page has more it becomes 3.
     */
    private int mCurrentPageIndex = 1;
    /**
     * Keyword of the last search; load-more reuses it, so later pages query the same term even if
     * the box has been edited since.
     */
    private String mKeyword;

    @Override
    public void createView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_ui_search, true);
        // Views must be bound before init, which uses them straight away.
        ButterKnife.bind(this);
        hideActionbar();
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        mSearchState = getIntent().getIntExtra("Key_State_flag", Constants.STATE_SEARCH_GOODS);

        // Created before the mode branch so getHistories and addFooterClearBtn can use it.
        mHistoryData = new ArrayList<>();

        listViewSearchDetail.setFootView(this, R.layout.include_list_loadmore_footer);
        listViewSearchDetail.setLoadMoreListener(new LoadMoreListView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more goes through getSearchResult with mKeyword and the current page index,
                // so each extra page also saves the history again.
                getSearchResult(spUtil.getOauthInfo().access_token);
            }
        });

        // 根据状态显示不同的界面效果
        if (mSearchState == Constants.STATE_SEARCH_ORDER) {
            // 初始化历史记录数据
            spUtil.getHistories("orders_history_size", "orders_history_", mHistoryData);
            etSearch.setHint(R.string.text_search_order_hint);
            // Order results use the first orders tab state, the same state passed to the detail
            // screen on click.
            mOrderAdapter = new OrderListAdapter(this, OrdersFragment.TABS[0]);
            listViewSearchDetail.setAdapter(mOrderAdapter);
        } else {
            spUtil.getHistories("goods_history_size", "goods_history_", mHistoryData);
            etSearch.setHint(R.string.text_search_goods_hint);
            mGoodsAdapter = new GoodsListAdapter(this);
            mGoodsAdapter.setSearchMode(true);
            listViewSearchDetail.setAdapter(mGoodsAdapter);
        }

        // Added after the history is loaded so the button's visibility matches its size, and
        // before the history list's setAdapter, which older ListView versions require for footers.
        addFooterClearBtn();

        // 初始化搜索历史列表适配器
        mHistoryAdapter = new HistoryListAdapter(this);
        listViewSearchHistory.setAdapter(mHistoryAdapter);
        // The adapter is given the same list object that doSearch and the clear button change
        // later.
        mHistoryAdapter.updateView(mHistoryData);
    }

    @Override
    public void refreshAfterError() {
        super.refreshAfterError();
        // A retry repeats the whole search from the box text, so it restarts at page 1 even after
        // a failed load-more.
        doSearch();
    }

    @OnClick({R.id.iv_btn_back, R.id.iv_btn_search})
    public void onBtnClick(View view) {
        switch (view.getId()) {
            case R.id.iv_btn_back:
                finish();
                break;

            case R.id.iv_btn_search:    // 根据输入框内容搜索
                doSearch();
                break;

            default:
                break;
        }
    }

    /**
     * Puts the tapped entry in the box and searches again; doSearch then moves that entry to the
     * head of the history.
     */
    @OnItemClick(R.id.list_view_search_history)
    public void onHistoryListItemClick(int position) {
        // The clear-history footer row comes after the entries and is no entry.
        if (position >= mHistoryData.size())
            return;
        // 将点击的历史记录放入搜索框再次搜索
        mKeyword = mHistoryData.get(position);
        etSearch.setText(mKeyword);
        doSearch();
    }

    /**
     * The position is used directly as an index into the current mode's data list. Orders open the
     * detail screen with the first tab state; goods open the edit screen, and a null entry is
     * skipped.
     */
    @OnItemClick(R.id.list_view_search_detail)
    public void onDetailListItemClick(int position) {
        if (mSearchState == Constants.STATE_SEARCH_ORDER) {
            OrderEntity orderEntity = mOrderData.get(position);
            CommonUtil.startNewActivity(this, OrderDetailActivity.class,
                    "Key_OrderEntity", orderEntity,
                    "Key_State_flag", OrdersFragment.TABS[0]);
        } else {
            GoodsEntity goodsEntity = mGoodsData.get(position);
            if (goodsEntity != null) {
                CommonUtil.startNewActivity(this, GoodsAddActivity.class, "Key_GoodsEntity", goodsEntity);
            }
        }
    }

    /**
     * 执行搜索
     */
    private void doSearch() {
        // An empty or blank box is rejected. Page, lists and history stay unchanged.
        if (TextUtils.isEmpty(etSearch.getText().toString().trim())) {
            DialogUtil.showToast(this, "请输入关键字！");
        } else {
            //查询时重置页数
            mCurrentPageIndex = 1;
            // 得到搜索的关键字
            mKeyword = etSearch.getText().toString().trim();
            LogUtil.info("搜索关键字", "keyword = " + mKeyword);
            // Keeps each keyword once and newest first. Example: history [a, b, c] and a search
            // for b gives [b, a, c]; a search for d gives [d, a, b, c]. The change is saved to
            // storage in getSearchResult.
            if (!mHistoryData.contains(mKeyword)) {
                mHistoryData.add(0, mKeyword);
            } else {
                mHistoryData.remove(mKeyword);
                mHistoryData.add(0, mKeyword);
            }

            // The token is read from the stored login info on each search.
            String accessToken = spUtil.getOauthInfo().access_token;
            getSearchResult(accessToken);

            // The results area is shown and the history hidden before the response arrives, and
            // the keyboard is closed so the list is not covered.
            listViewSearchDetail.setVisibility(View.VISIBLE);
            layoutSearchDetail.setVisibility(View.VISIBLE);
            listViewSearchHistory.setVisibility(View.GONE);
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
        }
    }

    /**
     * Saves the history under the mode's key pair, then requests page mCurrentPageIndex for
     * mKeyword. doSearch calls it for page 1 and the load-more listener for later pages.
     */
    private void getSearchResult(String accessToken) {
        if (mSearchState == Constants.STATE_SEARCH_ORDER) {
            spUtil.saveHistory("orders_history_size", "orders_history_", mHistoryData);
            startSearchOrders(accessToken, mKeyword);
        } else {
            spUtil.saveHistory("goods_history_size", "goods_history_", mHistoryData);
            startSearchGoods(accessToken, mKeyword);
        }
    }

    /**
     * 添加脚注——清空历史的按钮，包含在一个自定义View中
     */
    private void addFooterClearBtn() {
        // Inflated with no parent and added as a list footer; it stays in the list, so its row
        // comes after all history entries.
        View footer = View.inflate(this, R.layout.include_search_history_footer, null);
        layoutFooterBtn = (RelativeLayout) footer.findViewById(R.id.sh_list_footer_content);
        Button btnHistoryClear = (Button) footer.findViewById(R.id.btn_history_clear);
        btnHistoryClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSearchState == Constants.STATE_SEARCH_ORDER) {
                    // The storage clear is given the list before it is emptied; the in-memory list
                    // is cleared afterwards and the adapter refreshed.
                    spUtil.clearHistory("orders_history_size", "orders_history_", mHistoryData);
                } else {
                    spUtil.clearHistory("goods_history_size", "goods_history_", mHistoryData);
                }
                mHistoryData.clear();
                mHistoryAdapter.updateView(mHistoryData);
                setFooterBtnVisible(View.GONE);
            }
        });

        // 当记录为空时就不显示脚注
        if (mHistoryData.size() == 0) {
            setFooterBtnVisible(View.GONE);
        } else {
            setFooterBtnVisible(View.VISIBLE);
        }
        listViewSearchHistory.addFooterView(footer);
    }

    /**
     * 设置脚注可见性
     *
     * @param visible 可见性取值
     */
    private void setFooterBtnVisible(int visible) {
        layoutFooterBtn.setVisibility(visible);
    }

    /**
     * 开始搜索订单
     *
     * @param accessToken 用户token
     * @param keyword 查询关键词
     */
    private void startSearchOrders(final String accessToken, final String keyword) {
        // Requests orders for the current page and keyword. A status-ok response goes to
        // updateOrderSuccessStatus. A refused response and a transport failure are both split by
        // whether a load-more is running.
        ShopHttpManager.searchOrderRequest(this, accessToken, mCurrentPageIndex, keyword, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                LogUtil.info("成功返回", "response == " + response);
                JsonResponseUtil jsonUtil = new JsonResponseUtil(response);
                if (jsonUtil.isStatusOk()) {
                    updateOrderSuccessStatus(jsonUtil);
                } else if (listViewSearchDetail.isMoreLoading()) {
                    // A refused later page ends the load-more as an error does; the rows stay.
                    listViewSearchDetail.setLoadMoreError();
                } else {
                    // A refused first page shows the server message in the failure state.
                    setLoadingStatus(false, jsonUtil.getMsg());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject responseString) {
                // Transport and HTTP failures go through updateErrorStatus, which picks the same
                // first-page or load-more handling.
                updateErrorStatus(statusCode, throwable, responseString);
            }
        });
    }

    /**
     * 开始搜索商品
     *
     * @param accessToken 用户token
     * @param keyword 查询关键词
     */
    private void startSearchGoods(final String accessToken, final String keyword) {
        // Same flow as the order search, against the goods request and updateGoodsSuccessStatus.
        ShopHttpManager.searchGoodsRequest(this, accessToken, mCurrentPageIndex, keyword, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                LogUtil.info("成功返回", "response == " + response);
                JsonResponseUtil jsonUtil = new JsonResponseUtil(response);
                if (jsonUtil.isStatusOk()) {
                    updateGoodsSuccessStatus(jsonUtil);
                } else if (listViewSearchDetail.isMoreLoading()) {
                    // A refused later page marks the footer as failed and keeps the rows already
                    // shown.
                    listViewSearchDetail.setLoadMoreError();
                } else {
                    setLoadingStatus(false, jsonUtil.getMsg());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject responseString) {
                updateErrorStatus(statusCode, throwable, responseString);
            }
        });
    }

    /**
     * 更新订单列表
     * @param jsonUtil 返回数据
     */
    private void updateOrderSuccessStatus(JsonResponseUtil jsonUtil) {
        // During load-more, the page is appended in place to mOrderData and the return value says
        // whether more pages follow. With 20 rows shown, the partial refresh starts at position
        // 21. The page index only advances when more follow, or load-more is switched off.
        // Otherwise it is a first page: the list is replaced and the index set to 2. Load-more is
        // enabled only if the page has at least SIZE_PER_PAGE rows. An empty first page shows the
        // failure state with the keyword in the message.
        if (listViewSearchDetail.isMoreLoading()) {
            int position = mOrderData.size() + 1;
            // 本页回来的数据是空的说明到底了
            boolean hasMore = jsonUtil.beanListFromData(OrderEntity.class, "orders", mOrderData);
            mOrderAdapter.updateData(mOrderData);
            mOrderAdapter.notifyDataSetChanged();
            // 局部刷新
            mOrderAdapter.listRefreshPartly(listViewSearchDetail, position);
            listViewSearchDetail.setLoadMoreComplete();
            if (hasMore) {
                mCurrentPageIndex++;
            } else {
                listViewSearchDetail.setLoadMore(hasMore);
            }
        } else {
            // 第一次添加数据重置页数
            mCurrentPageIndex = 2;
            mOrderData = jsonUtil.beanListFromData(OrderEntity.class, "orders");
            if (mOrderData.isEmpty()) {
                setLoadingStatus(false, "没有搜索到与\"" + mKeyword + "\"相关的内容");
            } else {
                // 此时说明有下一页
                listViewSearchDetail.setLoadMore(mOrderData.size() >= Constants.SIZE_PER_PAGE);
                mOrderAdapter.updateView(mOrderData);
                setLoadingStatus(true, null);
            }
        }
    }

    /**
     * 更新商品列表
     * @param jsonUtil 返回数据
     */
    private void updateGoodsSuccessStatus(JsonResponseUtil jsonUtil) {
        // Mirrors the order update, reading the "products" array into mGoodsData and using the
        // goods adapter.
        if (listViewSearchDetail.isMoreLoading()) {
            int position = mGoodsData.size() + 1;
            // 本页回来的数据是空的说明到底了
            boolean hasMore = jsonUtil.beanListFromData(GoodsEntity.class, "products", mGoodsData);
            mGoodsAdapter.updateData(mGoodsData);
            mGoodsAdapter.notifyDataSetChanged();
            // 局部刷新
            mGoodsAdapter.listRefreshPartly(listViewSearchDetail, position);
            listViewSearchDetail.setLoadMoreComplete();
            if (hasMore) {
                mCurrentPageIndex++;
            } else {
                listViewSearchDetail.setLoadMore(hasMore);
            }
        } else {
            // 第一次添加数据重置页数
            mCurrentPageIndex = 2;
            mGoodsData = jsonUtil.beanListFromData(GoodsEntity.class, "products");
            if (mGoodsData.isEmpty()) {
                setLoadingStatus(false, "没有搜索到与\"" + mKeyword + "\"相关的内容");
            } else {
                // 此时说明有下一页
                listViewSearchDetail.setLoadMore(mGoodsData.size() >= Constants.SIZE_PER_PAGE);
                mGoodsAdapter.updateView(mGoodsData);
                setLoadingStatus(true, null);
            }
        }
    }

    /**
     * A failed first page shows the screen's failure state with the status and body; a failed
     * load-more only marks the footer as failed, so the rows already loaded stay.
     */
    private void updateErrorStatus(int statusCode, Throwable throwable, JSONObject responseString) {
        if (!listViewSearchDetail.isMoreLoading()) {
            showFailedRequestStatus(statusCode, throwable, responseString);
        } else {
            listViewSearchDetail.setLoadMoreError();
        }
    }

}
