/*
 * Fetches the orders with the access token, stores the returned list, and refreshes an inner
 * adapter that reads mDatas on every call. Each row shows the order number, the time formatted by
 * CountTime, the total in the money format, and a state text that OrderDetailActivity builds from
 * the order and payment states. Row taps are handled by OrderItemClickListener, which is given
 * this fragment. A failed load shows the server's message, and refreshAfterError repeats the
 * request.
 */
package com.torbedor.merchant.view.procurement.torbedor.shopping.details;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.torbedor.merchant.R;
import com.torbedor.merchant.bean.OrderEntity;
import com.torbedor.merchant.view.base.BaseFragment;
import com.torbedor.merchant.view.procurement.torbedor.order.OrderDetailActivity;
import com.torbedor.merchant.view.procurement.torbedor.shejianmall.utils.CountTime;
import com.torbedor.merchant.view.procurement.torbedor.shejianmall.utils.GetMessage;
import com.torbedor.merchant.view.procurement.torbedor.shejianmall.utils.GetToken;
import com.torbedor.merchant.view.procurement.torbedor.web.api.Loader;
import com.torbedor.merchant.view.procurement.torbedor.web.util.CL;
import com.torbedor.merchant.view.procurement.torbedor.web.util.CallBackHandler;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The merchant's purchase orders, newest first (the first page of 20); a row opens its detail.
 */
public class HistoryFragment extends BaseFragment {
	/**
	 * Starts as an empty list so the adapter can count rows before the first response. On success
	 * it is replaced, not refilled.
	 */
	List<OrderEntity> mDatas = new ArrayList<OrderEntity>();
	private ListView listView;
	private BaseAdapter adapter;

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_procurement_history, container, false);
		listView = (ListView) v.findViewById(R.id.lv_history);
		listView.setEmptyView(v.findViewById(R.id.tv_history_empty));
		listView.setOnItemClickListener(new OrderItemClickListener(this));
		// The adapter is attached before any data arrives, so the empty view shows until the load
		// finishes.
		adapter = new HistoryAdapter();
		listView.setAdapter(adapter);
		return v;
	}

	@Override
	public void initViewData() {
		startLoading();
		Loader.get(CL.BASEURL + CL.ORDERS, new RequestParams("access_token", GetToken.getToken(getActivity())),
				getActivity(), new TypeToken<List<OrderEntity>>() {
				}.getType(), "orders", new CallBackHandler<List<OrderEntity>>() {
					@Override
					public void onSuccess(List<OrderEntity> t) {
						setLoadingStatus(true, null);
						// Swapping in the response's list is enough, because HistoryAdapter reads
						// the field on every call.
						mDatas = t;
						adapter.notifyDataSetChanged();
					}

					@Override
					public void onFailure(JSONObject errorResponse) {
						setLoadingStatus(false, GetMessage.getMessage(errorResponse));
					}
				});
	}

	@Override
	public void refreshAfterError() {
		initViewData();
	}

	private class HistoryAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mDatas.size();
		}

		@Override
		public Object getItem(int position) {
			return mDatas.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row id is the position, not any id of the order.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows are reused as they are. Every field is set again below, so no text
			// from the previous order stays behind.
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_procurement_history, parent,
						false);
			}
			OrderEntity order = mDatas.get(position);
			((TextView) convertView.findViewById(R.id.tv_history_number)).setText(order.number);
			((TextView) convertView.findViewById(R.id.tv_history_time)).setText(CountTime.getTime(order.created_at));
			((TextView) convertView.findViewById(R.id.tv_history_total)).setText(getString(
					R.string.procurement_money, order.total));
			((TextView) convertView.findViewById(R.id.tv_history_state)).setText(OrderDetailActivity.stateText(
					getActivity(), order.state, order.payment_state));
			return convertView;
		}
	}
}
