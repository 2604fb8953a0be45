/*
 * Opens the order detail screen for a tapped history row.
 */
package com.torbedor.merchant.view.procurement.torbedor.shopping.details;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.torbedor.merchant.view.procurement.torbedor.order.OrderDetailActivity;

class OrderItemClickListener implements AdapterView.OnItemClickListener {

	final HistoryFragment fragment;

	OrderItemClickListener(HistoryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The tapped position indexes fragment.mDatas directly, so the list's rows must line up
		// one to one with mDatas.
		Intent intent = new Intent(fragment.getActivity(),
				OrderDetailActivity.class);
		// Only the order number goes to the detail screen.
		intent.putExtra("number", fragment.mDatas.get(position).number);
		fragment.startActivity(intent);
	}

}
