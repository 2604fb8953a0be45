package com.torbedor.merchant.view.procurement.torbedor.shopping.details;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.torbedor.merchant.bean.OrderEntity;
import com.torbedor.merchant.view.procurement.torbedor.order.OrderDetailActivity;

class OrderItemClickListener implements AdapterView.OnItemClickListener {

	final HistoryFragment fragment;

	OrderItemClickListener(HistoryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		Intent intent = new Intent(fragment.getActivity(),
				OrderDetailActivity.class);
		// Entries in mDatas are cast to OrderEntity. Only the order number goes to the detail
		// screen.
		intent.putExtra("number", ((OrderEntity) fragment.mDatas.get(arg2)).number);
		fragment.startActivity(intent);
	}

}
