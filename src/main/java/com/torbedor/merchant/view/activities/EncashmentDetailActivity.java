/*
 * Lists the account's past withdrawals page by page, with the total amount withdrawn shown above
 * the list. getWithDrawedDetail requests mCurrentPageIndex. Its success callback rewrites the
 * total from every response, then appends to mListData when the footer triggered a load-more, or
 * replaces mListData on a first load. A failure shows the error page, whose refresh restarts at
 * page 1. Tapping a row opens a dialog for that withdrawal.
 */
package com.torbedor.merchant.view.activities;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.torbedor.merchant.AppContext;
import com.torbedor.merchant.R;
import com.torbedor.merchant.bean.EncashmentEntity;
import com.torbedor.merchant.net.JsonResponseUtil;
import com.torbedor.merchant.net.TreasureHttpManager;
import com.torbedor.merchant.utils.Constants;
import com.torbedor.merchant.utils.LogUtil;
import com.torbedor.merchant.view.adapters.EncashmentDetailListAdapter;
import com.torbedor.merchant.view.base.BaseActivity;
import com.torbedor.merchant.view.components.EncashmentDetailDialog;
import com.torbedor.merchant.view.components.LoadMoreListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class EncashmentDetailActivity extends BaseActivity {

	@Bind(R.id.tv_encashment_money)
	TextView tvEncashmentMoney ;
	@Bind(R.id.list_view_encashment_detail)
	LoadMoreListView listViewEncashmentDetail ;
	
	/**
	 * The next page to request: 1 before the first success and 2 right after it.
	 */
	private int mCurrentPageIndex = 1 ;
	private EncashmentDetailListAdapter mAdapter ;  //列表adapater;
	private List<EncashmentEntity> mListData ;       //列表数据源
	
	@Override
	public void createView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_ui_encrashment_detail,true);
		ButterKnife.bind(this);
		init();
	}
	
	private void init(){
		mListData = new ArrayList<EncashmentEntity>() ;
		mAdapter = new EncashmentDetailListAdapter(this) ;
		listViewEncashmentDetail.setAdapter(mAdapter);
		listViewEncashmentDetail.setFootView(this, R.layout.include_list_loadmore_footer);
		listViewEncashmentDetail.setLoadMoreListener(new LoadMoreListView.LoadMoreListener() {
			
			@Override
			public void onLoadMore() {
				getWithDrawedDetail();
			}
		});
		// The first request; the footer is not loading, so its response takes the replacing
		// branch.
		getWithDrawedDetail();
	}
	
	//showFailStatus的时候刷新按钮调用的方法，派生出来重写加个刷新
	@Override
	public void refreshAfterError() {
		// The error page's refresh button starts again from the first page.
		super.refreshAfterError();
		mCurrentPageIndex = 1 ;
		getWithDrawedDetail();
	}
	
	@OnItemClick(R.id.list_view_encashment_detail)
	public void onListItemClick(int position){
		// The dialog opens only while AppContext.sBankcardList has entries; otherwise the tap does
		// nothing.
		if(!AppContext.sBankcardList.isEmpty()){
			// The position indexes mListData, the same list handed to the adapter.
			EncashmentEntity entity = mListData.get(position);
			if(entity != null){
				EncashmentDetailDialog dialog = new EncashmentDetailDialog(this, entity);
				dialog.show();
			}
		}
	}
	
	private void getWithDrawedDetail(){
		TreasureHttpManager.getWithDrawedRequest(this, spUtil.getOauthInfo().access_token, mCurrentPageIndex, new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				LogUtil.info("成功返回", "response == " + response);
				JsonResponseUtil jsonUtil = new JsonResponseUtil(response);
				// The total is refreshed from every response, load-more pages included.
				tvEncashmentMoney.setText("￥" + jsonUtil.getStringFromData("drawed_total")); //获取已经提取的钱
				if(listViewEncashmentDetail.isMoreLoading()){ //处于加载更多的状态
					// One more than the count before appending. Example: with 10 rows loaded, 11
					// is passed to listRefreshPartly.
					int previousSize = mListData.size() + 1;
					boolean hasMore = jsonUtil.beanListFromData(EncashmentEntity.class, "withdrawals",mListData);
					mAdapter.updateView(mListData);
					mAdapter.listRefreshPartly(listViewEncashmentDetail,previousSize);
					listViewEncashmentDetail.setLoadMoreComplete();
					if(hasMore){
						mCurrentPageIndex ++ ;
					}
					listViewEncashmentDetail.setLoadMore(hasMore);
				}else{ //处于第一次加载的状态
					// Page 1 has just been loaded, so the next load-more asks for page 2.
					mCurrentPageIndex = 2 ;
					mListData = jsonUtil.beanListFromData(EncashmentEntity.class, "withdrawals");
					// Load-more is offered only when the first page holds at least
					// Constants.SIZE_PER_PAGE entries.
					listViewEncashmentDetail.setLoadMore(mListData.size() >= Constants.SIZE_PER_PAGE);
					if(mListData.isEmpty()){
						// An empty result shows only the status message; the adapter is not
						// updated in this branch.
						setLoadingStatus(false, "暂无提现记录");
					}else{
						mAdapter.updateView(mListData);
						setLoadingStatus(true, null);
					}
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject responseString) {
				// A failed load-more ends too, so the retry is taken as a first load.
				listViewEncashmentDetail.setLoadMoreComplete();
				showFailedRequestStatus(statusCode, throwable, responseString);
			}
		});
	}

}
