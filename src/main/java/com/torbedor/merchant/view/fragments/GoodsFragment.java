/*
 * Shows a shop's goods split into an on-sale tab and an off-shelf tab, plus a category tab, and
 * lets the user sort goods, flip their shelf state, and add, rename or delete categories. init
 * disables the tab chooser and requests the category list first; only an OK category response
 * starts getGoods, whose success fills mGoodsListData and re-enables the tabs.
 * goodsViewStateChange is the one place that filters mGoodsListData into mShownGoods for the
 * checked tab, so item clicks and context menus index mShownGoods by position. The first load,
 * pull-to-refresh and load-more share mCurrentPageIndex and mIsFirstLoadSucceed, and these decide
 * whether a response replaces the goods list or extends it.
 */
package com.torbedor.merchant.view.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.torbedor.merchant.AppContext;
import com.torbedor.merchant.R;
import com.torbedor.merchant.bean.GoodsCategoryEntity;
import com.torbedor.merchant.bean.GoodsEntity;
import com.torbedor.merchant.net.JsonResponseUtil;
import com.torbedor.merchant.net.ShopHttpManager;
import com.torbedor.merchant.utils.CommonUtil;
import com.torbedor.merchant.utils.Constants;
import com.torbedor.merchant.utils.DialogUtil;
import com.torbedor.merchant.utils.LogUtil;
import com.torbedor.merchant.view.activities.CategoryDetailActivity;
import com.torbedor.merchant.view.activities.GoodsAddActivity;
import com.torbedor.merchant.view.activities.SearchActivity;
import com.torbedor.merchant.view.adapters.GoodsCategoryListAdapter;
import com.torbedor.merchant.view.adapters.GoodsListAdapter;
import com.torbedor.merchant.view.base.BaseActivity;
import com.torbedor.merchant.view.base.BaseFragment;
import com.torbedor.merchant.view.comparator.GoodsSortComparator;
import com.torbedor.merchant.view.components.CommonDialog;
import com.torbedor.merchant.view.components.LoadMoreListView;
import com.torbedor.merchant.view.components.SegmentedRadioGroup;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * The fragment listens to the segmented chooser itself. The position of the checked child becomes
 * the state index, so the chooser's radio buttons must appear in the same order as the three state
 * constants.
 */
public class GoodsFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener {

    /**
     * These values double as the child positions of the radio buttons in rgGoodsCategoryChooser,
     * because onCheckedChanged stores the checked child's position as the state.
     */
    public static final int STATE_GOODS_SALE = 0;
    public static final int STATE_GOODS_CLOSE = 1;
    public static final int STATE_GOODS_CATEGORY = 2;

    @Bind(R.id.rg_goods_category_chooser)
    SegmentedRadioGroup rgGoodsCategoryChooser;
    @Bind(R.id.layout_goods_status)
    RelativeLayout layoutGoodsStatus;
    @Bind(R.id.layout_goods_category)
    RelativeLayout layoutGoodsCategory;
    @Bind(R.id.list_view_goods)
    LoadMoreListView listViewGoods;
    @Bind(R.id.ptr_goods_list_view)
    PtrClassicFrameLayout ptrGoodsLayout;
    @Bind(R.id.list_view_goods_category)
    ListView listViewGoodsCategory;
    @Bind(R.id.tv_goods_category_edit)
    TextView tvGoodsCategoryEdit;
    @Bind(R.id.iv_goods_add_time_indicator)
    ImageView ivAddTimeIndicator;
    @Bind(R.id.iv_goods_sale_volume_indicator)
    ImageView ivSaleVolumeIndicator;
    @Bind(R.id.iv_goods_stock_indicator)
    ImageView ivStockIndicator;

    private GoodsListAdapter mGoodsAdapter;
    private GoodsCategoryListAdapter mCategoryAdapter;
    /**
     * Starts at the on-sale state, so goods are filtered for sale until onCheckedChanged reports
     * another tab.
     */
    private int mCurrentStateIndex = STATE_GOODS_SALE;
    /**
     * The sort header last chosen in onBtnClick: 0 for add time, 1 for sales volume, 2 for stock.
     * updateIndicator maps this value onto the comparator.
     */
    private int mCurrentSortIndex;

    /**
     * One comparator instance is used to sort mShownGoods and is also handed to the adapter in
     * updateIndicator, so both share its time-or-not setting.
     */
    private GoodsSortComparator mComparator;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_goods, container, false);
        ButterKnife.bind(this, view);
        // init runs after binding because it configures the bound views.
        init();
        return view;
    }

    private void init() {
        mComparator = new GoodsSortComparator();
        rgGoodsCategoryChooser.setOnCheckedChangeListener(this);
        // mShownGoods holds the goods shown for the current tab. List positions from clicks and
        // context menus index into it, not into mGoodsListData.
        mGoodsListData = new ArrayList<>();
        mShownGoods = new ArrayList<>();
        //监听下拉刷新操作
        getBaseActivity().setListViewPullHeader(ptrGoodsLayout);
        // A pull always restarts at page 1 and first sets the layout's pull flag.
        // updateSuccessStatus reads that flag to replace mGoodsListData rather than append to it.
        ptrGoodsLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                ptrGoodsLayout.setPullToRefresh(true);
                mCurrentPageIndex = 1;
                getGoods();
            }
        });
        //监听加载更多操作
        listViewGoods.setFootView(getActivity(), R.layout.include_list_loadmore_footer);
        // Load-more requests mCurrentPageIndex as it stands, without resetting it.
        // updateSuccessStatus advances the index only while the server reports another page.
        listViewGoods.setLoadMoreListener(new LoadMoreListView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                getGoods();
            }
        });
        mGoodsAdapter = new GoodsListAdapter(getBaseActivity());
        listViewGoods.setAdapter(mGoodsAdapter);

        listViewGoods.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
            @Override
            public void onCreateContextMenu(ContextMenu menu, View v,
                                            ContextMenu.ContextMenuInfo menuInfo) {
                AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
                // info.position is a row in the filtered list, so this only matches while the
                // adapter shows mShownGoods.
                GoodsEntity entity = mShownGoods.get(info.position);
                menu.setHeaderTitle(entity.name);
                // The menu has a single item with id 1, which onContextItemSelected handles. Its
                // label offers taking the goods off the shelf on the sale tab and putting them
                // back on the shelf on any other tab.
                menu.add(0, 1, 0, mCurrentStateIndex == STATE_GOODS_SALE ? "下架" : "上架");
            }
        });


        mCategoryListData = new ArrayList<>();
        mCategoryAdapter = new GoodsCategoryListAdapter(this);
        listViewGoodsCategory.setAdapter(mCategoryAdapter);

        // The chooser stays disabled until a goods request succeeds, so tabs cannot be switched
        // before the first goods response arrives.
        rgGoodsCategoryChooser.setEnabled(false);
        // Categories are fetched first; getGoods is only started from that request's success
        // handler.
        getGoodsCategory();
    }

    @Override
    public void initViewData() {
        super.initViewData();
    }

    @Override
    public void refreshAfterError() {
        super.refreshAfterError();
        // Resetting the page and the first-load flag sends the next goods response down the
        // full-replace branch of updateSuccessStatus, and the load chain restarts from the
        // category request.
        mCurrentPageIndex = 1;
        mIsFirstLoadSucceed = false;
        getGoodsCategory();
    }

    @Override
    public void onResume() {
        super.onResume();
        // autoRefresh starts a refresh the same way a manual pull does, reloading page 1. The
        // shared flag is then cleared, so one change causes one refresh.
        if (AppContext.sIsGoodsInfoChanged) {
            ptrGoodsLayout.autoRefresh();
            AppContext.sIsGoodsInfoChanged = false;
        }
    }

    @OnClick({R.id.btn_goods_add, R.id.tv_goods_category_add, R.id.tv_goods_category_edit, R.id.iv_btn_back,
            R.id.iv_btn_search, R.id.layout_goods_add_time, R.id.layout_goods_sales_volume, R.id.layout_goods_stock,
            R.id.tv_goods_add_time, R.id.tv_goods_item_sales_volume, R.id.tv_goods_stock})
    public void onBtnClick(View view) {
        switch (view.getId()) {
            case R.id.btn_goods_add:
                toGoodsAddView();
                break;
            case R.id.tv_goods_category_add:
                showCategoryDialog("添加分类", null);
                break;
            case R.id.tv_goods_category_edit:
                if (mCategoryAdapter != null) {
                    // The button's own label holds the edit state. While it reads the edit label,
                    // a tap enters edit mode and switches the label to cancel; any other label
                    // leaves edit mode.
                    if (tvGoodsCategoryEdit.getText().equals("编辑分类")) {
                        tvGoodsCategoryEdit.setText("取消编辑");
                        mCategoryAdapter.updateWithEditMode(true);
                    } else {
                        tvGoodsCategoryEdit.setText("编辑分类");
                        mCategoryAdapter.updateWithEditMode(false);
                    }
                }
                break;
            case R.id.iv_btn_search:
                // Search always opens with the on-sale state flag, whichever tab is showing.
                CommonUtil.startNewActivity(getActivity(), SearchActivity.class,
                        "Key_State_flag", STATE_GOODS_SALE);
                break;
            // Each header layout shares a case with its label, so tapping either one sets the same
            // sort index.
            case R.id.layout_goods_add_time:
            case R.id.tv_goods_add_time:
                mCurrentSortIndex = 0;
                updateIndicator();
                break;
            case R.id.layout_goods_sales_volume:
            case R.id.tv_goods_item_sales_volume:
                mCurrentSortIndex = 1;
                updateIndicator();
                break;
            case R.id.layout_goods_stock:
            case R.id.tv_goods_stock:
                mCurrentSortIndex = 2;
                updateIndicator();
                break;
            case R.id.iv_btn_back:
                ((BaseActivity) getActivity()).activityFinish();
                break;
        }
    }

    /**
     * Index 0 turns time sorting on and shows only the add-time indicator; every other index turns
     * time sorting off. The shown list is then re-sorted in place and passed to the adapter
     * together with the comparator.
     */
    private void updateIndicator() {
        switch (mCurrentSortIndex) {
            case 0:
                ivAddTimeIndicator.setVisibility(View.VISIBLE);
                ivSaleVolumeIndicator.setVisibility(View.GONE);
                ivStockIndicator.setVisibility(View.GONE);
                mComparator.setSortByTime(true);
                break;
            default:
                ivAddTimeIndicator.setVisibility(View.GONE);
                ivSaleVolumeIndicator.setVisibility(View.VISIBLE);
                ivStockIndicator.setVisibility(View.GONE);
                mComparator.setSortByTime(false);
                break;
        }
        Collections.sort(mShownGoods, mComparator);
        mGoodsAdapter.updateView(mShownGoods, mComparator);
    }

    @OnItemClick(R.id.list_view_goods_category)
    public void onCategoryListClick(int position) {
        // The position indexes mCategoryListData directly, which only matches while the category
        // adapter shows that same list. A null entry opens nothing.
        GoodsCategoryEntity entity = mCategoryListData.get(position);
        if (entity != null)
            CommonUtil.startNewActivity(getActivity(), CategoryDetailActivity.class,
                    "Key_CategoryEntity", entity);

    }

    @OnItemClick(R.id.list_view_goods)
    public void onGoodsListClick(int position) {
        // The whole category list is passed along with the goods item. The cast requires
        // mCategoryListData to be an ArrayList at runtime.
        if (mShownGoods != null) {
            GoodsEntity entity = mShownGoods.get(position);
            if (entity != null)
                CommonUtil.startNewActivity(getActivity(), GoodsAddActivity.class,
                        "Key_GoodsEntity", entity, "Key_CategoryEntity", (ArrayList<GoodsCategoryEntity>) mCategoryListData);
        }

    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Item 1 is the only entry created in onCreateContextMenu, and the same position rule
            // applies. Being on the sale tab means the choice takes the goods off the shelf; on
            // any other tab it puts them back.
            case 1:
                AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
                unShelveGoods(mShownGoods.get(info.position), mCurrentStateIndex == STATE_GOODS_SALE);
                break;
        }
        return super.onContextItemSelected(item);
    }

    /**
     * Visibility switches even after a failed request. With mFailedState set, however, the lists
     * are left untouched and no loading status is set over the failure state.
     */
    private void goodsViewStateChange(int state) {
        layoutGoodsStatus.setVisibility(state == STATE_GOODS_CATEGORY ? View.GONE : View.VISIBLE);
        layoutGoodsCategory.setVisibility(state == STATE_GOODS_CATEGORY ? View.VISIBLE : View.GONE);
        if (mFailedState != null) return;
        if (state != STATE_GOODS_CATEGORY) {
            mShownGoods.clear();
            // Goods are split by their available flag: the sale tab keeps available goods and the
            // off-shelf tab keeps the rest. For example, with three goods of which two are
            // available, the sale tab shows two and the off-shelf tab shows one.
            for (GoodsEntity entity : mGoodsListData) {
                if (entity.available && state == STATE_GOODS_SALE) {
                    mShownGoods.add(entity);
                } else if (!entity.available && state == STATE_GOODS_CLOSE) {
                    mShownGoods.add(entity);
                }
            }
            // An empty tab shows a status message. Only the sale tab gets a button, and
            // statusBtnClicked matches its label to open the add-goods screen.
            if (mShownGoods.isEmpty()) {
                String msg = "";
                String btnDes = null;
                switch (state) {
                    default:
                        msg = "你店铺还没有出售的商品";
                        btnDes = "添加新商品";
                        break;
                    case STATE_GOODS_CLOSE:
                        msg = "你店铺还没有下架商品";
                        break;
                }
                setLoadingStatus(false, msg, btnDes);
            } else {
                Collections.sort(mShownGoods, mComparator);
                mGoodsAdapter.updateView(mShownGoods);
                setLoadingStatus(true, null);
            }
        } else {
            // The empty category state's button label is passed to statusBtnClicked and becomes
            // the title of the add-category dialog.
            if (mCategoryListData.isEmpty()) {
                setLoadingStatus(false, "你店铺还没有商品分类", "添加分类");
            } else {
                mCategoryAdapter.updateView(mCategoryListData);
                setLoadingStatus(true, null);
            }
        }
    }

    private void toGoodsAddView() {
        // New goods need at least one category, so with none the category tab is opened.
        if (mCategoryListData.isEmpty()) {
            DialogUtil.showToast(getActivity(), "请先添加商品分类");
            rgGoodsCategoryChooser.check(R.id.rb_goods_category);
        } else {
            CommonUtil.startNewActivity(getActivity(), GoodsAddActivity.class,
                    "Key_CategoryEntity", (ArrayList<GoodsCategoryEntity>) mCategoryListData);
        }
    }

    @Override
    public void statusBtnClicked(String title) {
        // Buttons are told apart by their label. Any label other than the add-goods one opens the
        // category dialog with that label as its title.
        if (title.equals("添加新商品")) {
            toGoodsAddView();
        } else {
            showCategoryDialog(title, null);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Every child is cast to RadioButton, so the group must hold only radio buttons. The
        // matched child's position becomes the state index.
        int size = group.getChildCount();
        for (int i = 0; i < size; i++) {
            RadioButton rb = (RadioButton) group.getChildAt(i);
            if (rb.getId() == checkedId) {
                mCurrentStateIndex = i;
                onRadioBtnClicked(i);
            }
        }
    }

    private void onRadioBtnClicked(int index) {
        // Each index, including any beyond the constants, ends in goodsViewStateChange.
        switch (index) {
            case STATE_GOODS_SALE:
                goodsViewStateChange(index);
                break;
            case STATE_GOODS_CLOSE:
                goodsViewStateChange(index);
                break;
            case STATE_GOODS_CATEGORY:
            default:
                goodsViewStateChange(index);
                break;
        }
    }

    /**
     * A null entity means adding a new category with the typed name. A non-null entity means
     * renaming that category, and its current name prefills the field.
     */
    public void showCategoryDialog(String title, final GoodsCategoryEntity entity) {
        final CommonDialog dialog = new CommonDialog(getActivity());
        dialog.setTitle(title);
        dialog.setOnNegativeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setOnPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String name = dialog.getEditText().getText().toString();
                // An empty name, or one longer than 10 characters, only shows a toast and keeps
                // the dialog open. Length counts chars, so a 10-character Chinese name passes and
                // an 11-character one does not.
                if (TextUtils.isEmpty(name)) {
                    DialogUtil.showToast(getActivity(), "请填写分类名称");
                } else if (name.length() > 10) {
                    DialogUtil.showToast(getActivity(), "分类名称不能超过10个字");
                } else {
                    dialog.dismiss();
                    if (entity != null) {
                        // The entity's name is changed before the request, because
                        // editGoodsCategory sends the fields of the entity itself.
                        entity.name = name;
                        editGoodsCategory(entity);
                    } else {
                        addGoodsCategory(name);
                    }

                }
            }
        });
        dialog.getEditText().setHint("分类名称（10个字以内）");
        if (entity != null) {
            dialog.getEditText().setText(entity.name);
        }
        dialog.show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    /**
     * A load-more response appends to mGoodsListData, and the page advances only when the server
     * reports another page; otherwise load-more is switched off. A pull or first-load response
     * replaces the list. If that list holds goods, the next page becomes 2 and load-more stays on
     * only for a full page: a page of SIZE_PER_PAGE items keeps it on, while one item fewer turns
     * it off. A response that arrives in neither state changes nothing.
     */
    private void updateSuccessStatus(JsonResponseUtil jsonUtil) {
        if (listViewGoods.isMoreLoading()) {
            int preCount = mGoodsListData.size() + 1;
            boolean hasNext = jsonUtil.beanListFromData(GoodsEntity.class, "products", mGoodsListData);
            goodsViewStateChange(mCurrentStateIndex);
            listViewGoods.setLoadMoreComplete();
            if (hasNext) {
                mCurrentPageIndex++;
            } else {
                listViewGoods.setLoadMore(false);
            }
        } else {
            if (ptrGoodsLayout.isPullToRefresh() || !mIsFirstLoadSucceed) {
                mGoodsListData = jsonUtil.beanListFromData(GoodsEntity.class, "products");
                boolean isLoadSuccess = mGoodsListData != null && !mGoodsListData.isEmpty();
                if (isLoadSuccess) {
                    mIsFirstLoadSucceed = true;
                    mCurrentPageIndex = 2;
                    listViewGoods.setLoadMore(mGoodsListData.size() >= Constants.SIZE_PER_PAGE);
                    goodsViewStateChange(mCurrentStateIndex);
                    endPullRefresh();
                } else {
                    // An empty or missing first page shows the empty on-sale status whatever tab
                    // is checked. mIsFirstLoadSucceed stays false, so the next response again
                    // replaces the list.
                    setLoadingStatus(false, "你店铺还没有出售的商品", "添加新商品");
                    endPullRefresh();
                }
            }
        }
    }

    /**
     * Before any goods have loaded, a failure takes over the screen. Afterwards it only ends the
     * pull with a toast or marks the load-more footer as failed, and the shown goods are kept.
     */
    private void updateErrorStatus(int statusCode, Throwable throwable, JSONObject responseString) {
        if (!mIsFirstLoadSucceed) {
            showFailedRequestStatus(statusCode, throwable, responseString);
        } else {
            if (ptrGoodsLayout.isPullToRefresh()) {
                endPullRefresh();
                getBaseActivity().showFailedRequestToast(statusCode, throwable, responseString);
            }
            if (listViewGoods.isMoreLoading()) {
                listViewGoods.setLoadMoreError();
            }
        }
    }

    /**
     * Both steps matter: refreshComplete ends the pull animation, and clearing the flag stops
     * later responses from being treated as pull results.
     */
    private void endPullRefresh() {
        ptrGoodsLayout.refreshComplete();
        ptrGoodsLayout.setPullToRefresh(false);
    }

    // ---------------------------------各种网络请求----------------------------------------
    private List<GoodsEntity> mShownGoods;
    private List<GoodsEntity> mGoodsListData;
    /**
     * Set when the category request fails; goodsViewStateChange then leaves the lists alone. It is
     * cleared when a category request starts and when goods load successfully.
     */
    private String mFailedState; // 各种请求失败的状态
    /**
     * The page to request next. It is 1 on a pull or an error restart, 2 after a first page with
     * goods, and it grows by one for each load-more page that reports a following page.
     */
    private int mCurrentPageIndex = 1;

    /**
     * 发送获取店铺商品请求，包括在售和下架的商品
     * 下拉加载就重置加载页数
     * 拉到底部进行分页加载
     */
    private void getGoods() {
        // The same request serves the first load, pulls and load-more. The response handlers
        // decide which case applies from the pull flag and the footer state.
        ShopHttpManager.getGoodsRequest(getActivity(), getSpUtil().getOauthInfo().access_token,
                mCurrentPageIndex, new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        mFailedState = null;
                        LogUtil.info("成功返回", "response == " + response);
                        JsonResponseUtil jsonUtil = new JsonResponseUtil(response);
                        updateSuccessStatus(jsonUtil);
                        rgGoodsCategoryChooser.setEnabled(true);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject responseString) {
                        updateErrorStatus(statusCode, throwable, responseString);
                    }
                });
    }

    /**
     * Starts empty in init and is replaced by the parsed list on each OK category response.
     */
    private List<GoodsCategoryEntity> mCategoryListData;

    /**
     * 获取店铺商品分类数据
     * 在此增加是为了判断是否存在商品分类，就可以判断是否可以添加新商品信息
     */
    private void getGoodsCategory() {
        mFailedState = null;
        ShopHttpManager.getCategoryRequest(getActivity(), getSpUtil().getOauthInfo().access_token,
                new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        LogUtil.info("成功返回", "response == " + response);
                        JsonResponseUtil jsonUtil = new JsonResponseUtil(response);
                        // Goods are requested only after an OK category response, so the category
                        // list is filled before any goods appear.
                        if (jsonUtil.isStatusOk()) {
                            mCategoryListData = jsonUtil.beanListFromData(GoodsCategoryEntity.class, "taxons");
                            getGoods();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject responseString) {
                        // The returned failure state stops goodsViewStateChange from refilling the
                        // lists until a later request clears it.
                        mFailedState = showFailedRequestStatus(statusCode, throwable, responseString);
                    }
                });
    }

    /** 添加商品分类
     * @param name 分类名称
     */
    private void addGoodsCategory(String name) {
        getBaseActivity().showRequestDialog("正在添加分类", false);
        ShopHttpManager.addCategoryRequest(getActivity(), getSpUtil().getOauthInfo().access_token,
                name, new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        getBaseActivity().closeRequestDialog();
                        LogUtil.info("成功返回", "response == " + response);
                        JsonResponseUtil jsonUtil = new JsonResponseUtil(response);
                        if (jsonUtil.isStatusOk()) {
                            // The category object returned by the server is appended, rather than
                            // one built from the typed name, so it carries the id that later edits
                            // and deletes send.
                            mCategoryListData.add(jsonUtil.modelFromData(GoodsCategoryEntity.class));
                            mCategoryAdapter.updateView(mCategoryListData);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject responseString) {
                        getBaseActivity().showFailedRequestToast(statusCode, throwable, responseString);
                    }
                });
    }

    /** 删除商品分类
     * @param entity 实体
     */
    public void deleteGoodsCategory(final GoodsCategoryEntity entity) {
        getBaseActivity().showRequestDialog("正在删除分类", false);
        ShopHttpManager.deleteCategoryRequest(getSpUtil().getOauthInfo().access_token,
                entity.id, new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        getBaseActivity().closeRequestDialog();
                        LogUtil.info("成功返回", "response == " + response);
                        JsonResponseUtil jsonUtil = new JsonResponseUtil(response);
                        // Success is judged by isDeleteRequest with the status code, not by
                        // isStatusOk. The entity is removed from the local list by equals.
                        if (jsonUtil.isDeleteRequest(statusCode)) {
                            mCategoryListData.remove(entity);
                            mCategoryAdapter.updateView(mCategoryListData);
                        }

                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject responseString) {
                        getBaseActivity().showFailedRequestToast(statusCode, throwable, responseString);
                    }
                });
    }
    /** 编辑商品分类
     * @param entity 实体
     */
    public void editGoodsCategory(final GoodsCategoryEntity entity) {
        getBaseActivity().showRequestDialog("正在更新分类", false);
        // Sends the entity's current id, name and position. showCategoryDialog has already changed
        // the name, so success only needs to redraw the list.
        ShopHttpManager.modifyCategoryRequest(getActivity(), getSpUtil().getOauthInfo().access_token,
                entity.id, entity.name, entity.position, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                getBaseActivity().closeRequestDialog();
                LogUtil.info("成功返回", "response == " + response);
                JsonResponseUtil jsonUtil = new JsonResponseUtil(response);
                if (jsonUtil.isStatusOk()) {
                    // 更新界面
                    mCategoryAdapter.updateView(mCategoryListData);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject responseString) {
                getBaseActivity().showFailedRequestToast(statusCode, throwable, responseString);
            }
        });
    }

    /**
     * 上下架某件商品
     *
     * @param isUnShelve 是否下架
     */
    private void unShelveGoods(final GoodsEntity entity, final boolean isUnShelve) {
        // The token travels inside the entity, because modifyGoodsRequest is given only the
        // entity.
        entity.access_token = getSpUtil().getOauthInfo().access_token;
        // 点击上架就下架，点击下架就上架
        entity.available = !isUnShelve;
        getBaseActivity().showRequestDialog(isUnShelve ? "正在下架" : "正在上架", false);
        ShopHttpManager.modifyGoodsRequest(getActivity(), entity, null, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                getBaseActivity().closeRequestDialog();
                LogUtil.info("成功返回", "response == " + response);
                JsonResponseUtil jsonUtil = new JsonResponseUtil(response);
                // On success the flipped flag moves the goods to the other tab once
                // goodsViewStateChange refilters. For example, unshelving from the sale tab sets
                // available to false, and the item leaves mShownGoods.
                if (jsonUtil.isStatusOk()) {
                    //重新改变当前状态，就会实现对当前对象的刷新
                    goodsViewStateChange(mCurrentStateIndex);
                } else {
                    // The server kept the goods as they were, so the flag goes back too.
                    entity.available = isUnShelve;
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject responseString) {
                // isUnShelve equals the flag's value before the flip, so a failed request restores
                // the goods to their original tab.
                entity.available = isUnShelve;
                getBaseActivity().showFailedRequestToast(statusCode, throwable, responseString);
            }
        });
    }
}
