/*
 * Shows the goods of the one category passed in the intent, fetched page by page from the server.
 * A tab group filters them into on-sale or unshelved, and header buttons re-sort the shown list.
 * Every request goes through getGoods, and its response lands in updateSuccessStatus or
 * updateErrorStatus. These decide from the list's load-more state, the pull-to-refresh flag and
 * mIsFirstLoadSucceed whether to append to mGoodsListData, replace it, or ignore the response.
 * goodsViewStateChange rebuilds tempData from mGoodsListData for the current tab and sorts it with
 * the shared mComparator before passing it to the adapter.
 */
package com.torbedor.merchant.view.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.torbedor.merchant.R;
import com.torbedor.merchant.bean.GoodsCategoryEntity;
import com.torbedor.merchant.bean.GoodsEntity;
import com.torbedor.merchant.net.JsonResponseUtil;
import com.torbedor.merchant.net.ShopHttpManager;
import com.torbedor.merchant.utils.CommonUtil;
import com.torbedor.merchant.utils.Constants;
import com.torbedor.merchant.utils.LogUtil;
import com.torbedor.merchant.view.adapters.GoodsListAdapter;
import com.torbedor.merchant.view.base.BaseActivity;
import com.torbedor.merchant.view.comparator.GoodsSortComparator;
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
 * The activity is its own tab listener; init registers it on rgGoodsCategoryChooser so tab changes
 * arrive in onCheckedChanged.
 */
public class CategoryDetailActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

	@Bind(R.id.rg_btn_selling)
	RadioButton rgBtnSelling;
	@Bind(R.id.rg_btn_unshelve)
	RadioButton rgBtnUnshelve ;
	@Bind(R.id.rg_goods_category_chooser)
	SegmentedRadioGroup rgGoodsCategoryChooser ;
	@Bind(R.id.iv_goods_add_time_indicator)
	ImageView ivAddTimeIndicator ;
	@Bind(R.id.iv_goods_sale_volume_indicator)
	ImageView ivSaleVolumeIndicator ;
	@Bind(R.id.iv_goods_stock_indicator)
	ImageView ivStockIndicator ;
	@Bind(R.id.list_view_goods)
	LoadMoreListView listViewGoods ;
	@Bind(R.id.ptr_goods_list_view)
	PtrClassicFrameLayout ptrGoodsLayout ;
	
	private List<GoodsEntity> mGoodsListData ; //总数据源
	private List<GoodsCategoryEntity> mCategoryListData; //传递给添加商品界面的分类列表
	private List<GoodsEntity> tempData ; //当前显示的数据
	/**
	 * Read from the intent in init. getGoods reads its id for every request, so the extra must be
	 * present.
	 */
	private GoodsCategoryEntity mCategoryEntity ;
	private int mCurrentPageIndex = 1 ;  //列表中加载更多时的当前页号
	private GoodsListAdapter mGoodsAdapter ;
	/**
	 * 0 means add time, 1 sales volume and 2 stock, as set by onBtnClick.
	 */
	private int mCurrentSortIndex ;  
	private GoodsSortComparator mComparator;  //商品列表点击排序时候用到comparator,在初始化时new一个
	private boolean mIsFirstLoadSucceed ; //第一次加载成功的标记，进行标记防止下拉正在刷新或者加载更多时候的继续刷新
	private int mCurrentStateIndex ; //当前选中的标签：0 在售，1 下架
	@Override
	public void createView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_ui_category_goods, true);
		// Binding must run before init, which uses the bound views right away.
		ButterKnife.bind(this);
		hideActionbar();
		init();
	}
	
	private void init(){
		mComparator = new GoodsSortComparator();
		mCategoryEntity = (GoodsCategoryEntity) getIntent().getSerializableExtra("Key_CategoryEntity");
		rgGoodsCategoryChooser.setOnCheckedChangeListener(this);
		mGoodsListData = new ArrayList<GoodsEntity>() ;
		tempData = new ArrayList<GoodsEntity>() ;
		setListViewPullHeader(ptrGoodsLayout);
		ptrGoodsLayout.setPtrHandler(new PtrHandler() {
			
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// Raising the flag here makes updateSuccessStatus take the response as a refresh
				// and replace the data instead of ignoring it.
				ptrGoodsLayout.setPullToRefresh(true);
				mCurrentPageIndex  = 1;
				getGoods();
			}
			
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content,
					View header) {
				// PtrDefaultHandler allows the pull only when the content cannot scroll up any
				// further, so a pull mid-list scrolls instead of refreshing.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
			}
		});
		listViewGoods.setFootView(this, R.layout.include_list_loadmore_footer);
		listViewGoods.setLoadMoreListener(new LoadMoreListView.LoadMoreListener() {
			
			@Override
			public void onLoadMore() {
				// Requests mCurrentPageIndex, which is 2 after a first load succeeds.
				getGoods();
			}
		});
		mGoodsAdapter = new GoodsListAdapter(this);
		listViewGoods.setAdapter(mGoodsAdapter);
		mCategoryListData = new ArrayList<GoodsCategoryEntity>() ;
		// The list is built as an ArrayList, so the ArrayList casts where it is passed to
		// GoodsAddActivity hold.
		mCategoryListData.add(mCategoryEntity);
		// The first request. Neither the pull flag nor mIsFirstLoadSucceed is set yet, so its
		// response takes the replacing branch.
		getGoods();
	}
	
	@Override
	public void refreshAfterError() {
		super.refreshAfterError();
		// mIsFirstLoadSucceed is still false after a failed first load, so this retry's response
		// also replaces the data starting from page 1.
		mCurrentPageIndex = 1;
		getGoods();
	}

	@Override
	public void statusBtnClicked() {
		// Opens the goods-add screen with the same one-category list that the add button passes.
		CommonUtil.startNewActivity(this, GoodsAddActivity.class, "Key_CategoryEntity", (ArrayList<GoodsCategoryEntity>)mCategoryListData);
	}
	
	@OnClick({R.id.btn_goods_add,R.id.iv_btn_back,R.id.iv_btn_search,
			R.id.layout_goods_add_time,R.id.layout_goods_sales_volume,R.id.layout_goods_stock,
			R.id.tv_goods_add_time,R.id.tv_goods_item_sales_volume,R.id.tv_goods_stock})
	public void onBtnClick(View view){
		switch (view.getId()) {
		case R.id.btn_goods_add:
			CommonUtil.startNewActivity(this, GoodsAddActivity.class, "Key_CategoryEntity", (ArrayList<GoodsCategoryEntity>)mCategoryListData);
			break ;
		case R.id.iv_btn_back:					//返回
			activityFinish() ;
			break;
		case R.id.iv_btn_search:				//搜索
			CommonUtil.startNewActivity(this, SearchActivity.class, "Key_State_flag", Constants.STATE_SEARCH_GOODS);
			break ;	
		case R.id.layout_goods_add_time:
		case R.id.tv_goods_add_time:
			// Choosing a sort only changes the comparator mode and re-sorts tempData. No new
			// request is made.
			mCurrentSortIndex = 0;
			updateIndicator();
			break;
		case R.id.layout_goods_sales_volume:
		case R.id.tv_goods_item_sales_volume:
			mCurrentSortIndex = 1;
			updateIndicator();
			break ;
		case R.id.layout_goods_stock:
		case R.id.tv_goods_stock:
			mCurrentSortIndex = 2;
			updateIndicator();
			break ;
		}
	}
	
	//对排序标志的更新
	private void updateIndicator(){
		// Any index other than 0 takes the default branch. Index 1 and index 2 both show the
		// sales-volume indicator and sort with time sorting switched off.
		switch (mCurrentSortIndex) {
		case 0:
			ivAddTimeIndicator.setVisibility(View.VISIBLE);
			ivSaleVolumeIndicator.setVisibility(View.GONE);
			ivStockIndicator.setVisibility(View.GONE);
			mComparator.setSortByTime(true);
			// Sorts tempData in place; the order of mGoodsListData is left as loaded.
			Collections.sort(tempData, mComparator);
			break;
		default:
			ivAddTimeIndicator.setVisibility(View.GONE);
			ivSaleVolumeIndicator.setVisibility(View.VISIBLE);
			ivStockIndicator.setVisibility(View.GONE);
			mComparator.setSortByTime(false);
			Collections.sort(tempData, mComparator);
			break ;
		}
		mGoodsAdapter.updateView(tempData, mComparator);
	}
	
	@OnItemClick(R.id.list_view_goods)
	public void onGoodsListClick(int position){
		// The position indexes tempData, the filtered and sorted list the adapter shows, not
		// mGoodsListData.
		if(tempData != null){
			GoodsEntity goods = tempData.get(position);
			if(goods != null){
				CommonUtil.startNewActivity(this, GoodsAddActivity.class, "Key_GoodsEntity", goods, "Key_CategoryEntity", (ArrayList<GoodsCategoryEntity>)mCategoryListData);
			}
		}
	}

	//根据选中的按钮切换商品列表
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The checked id is turned into the child's index: the first child gives 0 (on sale) and
		// the second gives 1 (unshelved), matching goodsViewStateChange. Every child is cast to
		// RadioButton.
		int childCount = group.getChildCount();
		for(int index = 0 ; index < childCount ; index ++){
			RadioButton radioBtn = (RadioButton)group.getChildAt(index);
			if(radioBtn.getId() == checkedId){
				// Stored so that later loads filter for the same tab.
				mCurrentStateIndex = index;
				onRadioBtnClicked(index);
			}
		}
	}
	
	private void onRadioBtnClicked(int index){
		goodsViewStateChange(index);
	}
	
	/**
	 * 替换数据源的内容时候修改界面
	 * @param viewState
	 */
	private void goodsViewStateChange(int viewState){
		// Example: with goods A available and B not, state 0 gives [A] and state 1 gives [B]. Any
		// other state matches nothing and gives an empty list.
		tempData.clear();
		for(GoodsEntity goods : mGoodsListData){
			if(goods.available && viewState == 0){  //在售商品，填充tempData
				tempData.add(goods);
			}else if(!goods.available && viewState == 1){
				tempData.add(goods);
			}
		}
		if(tempData.isEmpty()){
			String statusBtnTitle = null ;
			// Only the on-sale tab gets an add button title; the unshelved tab passes null.
			if(viewState != 1){
				statusBtnTitle = "添加新商品";
			}
			setLoadingStatus(false, viewState == 1? "该分类还没有下架商品" : "该分类还没有出售的商品", statusBtnTitle);
		}else{
			// Sorting with the current comparator mode keeps the chosen order after the tab
			// switches or new pages arrive.
			Collections.sort(tempData, mComparator);
			mGoodsAdapter.updateView(tempData);
			setLoadingStatus(true, null);
		}
	}
	
	private void getGoods() {
		ShopHttpManager.getAllCategoryDetailRequest(this, spUtil.getOauthInfo().access_token,mCategoryEntity.id, mCurrentPageIndex, new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				LogUtil.info("成功返回", "response == " + response);
				JsonResponseUtil jsonUtil = new JsonResponseUtil(response);
				updateSuccessStatus(jsonUtil);
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject responseString) {
				updateErrorStatus(statusCode, throwable, responseString);
			}
		});
	}
	
	private void updateSuccessStatus(JsonResponseUtil jsonUtil){
		// The list is in the load-more state when its footer triggered the request. That response
		// is appended to the loaded goods.
		if(listViewGoods.isMoreLoading()){ //处于加载更多的状态
			// Appends this page to mGoodsListData and returns the flag that decides both whether
			// the page counter advances and whether load-more stays on.
			boolean hasMore = jsonUtil.beanListFromData(GoodsEntity.class, "products",mGoodsListData);
			goodsViewStateChange(mCurrentStateIndex);
			listViewGoods.setLoadMoreComplete();
			if(hasMore){
				mCurrentPageIndex ++ ;
			}
			listViewGoods.setLoadMore(hasMore);
		}else{ //处于第一次加载/下拉刷新的状态
			// A response that is neither a load-more, nor a pull refresh, nor the first success is
			// ignored. Example: the first load has mIsFirstLoadSucceed false, so it enters here
			// and sets the flag.
			if(ptrGoodsLayout.isPullToRefresh() || !mIsFirstLoadSucceed){
				mIsFirstLoadSucceed = true;				//第一次成功加载，标记之后不会再次处于第一次加载的状态
				// Page 1 has just been loaded, so the next load-more asks for page 2.
				mCurrentPageIndex = 2 ;
				// Replaces the list outright, dropping every page appended earlier.
				mGoodsListData = jsonUtil.beanListFromData(GoodsEntity.class, "products");
				// Load-more is offered only when the page came back with at least
				// Constants.SIZE_PER_PAGE goods.
				listViewGoods.setLoadMore(mGoodsListData.size() >= Constants.SIZE_PER_PAGE);
				if(mGoodsListData.isEmpty()){
					// When the category has no goods at all, the on-sale message and the add
					// button show whichever tab is selected.
					setLoadingStatus(false, "该分类还没有出售的商品", "添加新商品");
				}else{
					goodsViewStateChange(mCurrentStateIndex);
				}
				// Clears the pull flag so the next response is not taken as a refresh.
				endPullRefresh();
			}
		}
	}
	
	private void updateErrorStatus(int statusCode, Throwable throwable,JSONObject responseString){
		// Before any success the full error page is shown; its refresh button leads to
		// refreshAfterError.
		if(!mIsFirstLoadSucceed){  //第一次加载失败,显示错误页
			showFailedRequestStatus(statusCode, throwable, responseString);
		}else{
			// The pull-refresh and load-more checks are independent, so both are handled if both
			// states are set.
			if(ptrGoodsLayout.isPullToRefresh()){ //下拉刷新失败，显示错误吐司
				endPullRefresh();
				showFailedRequestToast(statusCode, throwable, responseString);
			}
			if(listViewGoods.isMoreLoading()){  //加载更多失败，显示错误方式
				listViewGoods.setLoadMoreError();
			}
		}
	}
	
	private void endPullRefresh(){
		ptrGoodsLayout.refreshComplete();
		// refreshComplete hides the header, and lowering the flag stops later responses from being
		// read as a refresh.
		ptrGoodsLayout.setPullToRefresh(false);
	}

}
