/*
 * On click, asks the fragment to show its popup window for its activity, passing all_layout.
 */
package com.torbedor.merchant.view.procurement.torbedor.shopping.details;

import android.view.View;

class PopupClickListener implements View.OnClickListener {

	final CollectionFragment fragment;

	PopupClickListener(CollectionFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.showPopupWindow(fragment.getActivity(), fragment.all_layout);

	}

}
