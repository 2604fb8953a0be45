/*
 * Removes the product at the given position from the comma-separated Products string in the
 * collection preferences and from the fragment's products list, then refreshes the adapter.
 */
package com.torbedor.merchant.view.procurement.torbedor.shopping.details;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

class ConfirmClickListener implements DialogInterface.OnClickListener {

	final ProductLongClickListener listener;
	final int position;

	ConfirmClickListener(ProductLongClickListener listener, int position) {
		this.listener = listener;
		this.position = position;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		SharedPreferences share = listener.fragment.context
				.getSharedPreferences("collection",
						Context.MODE_APPEND);
		// The same index is applied to the stored ids and to fragment.products, so both must be in
		// the same order; "a,b,c" with position 1 is saved as "a,c,".
		String arrays[] = share.getString("Products", "").split(",");
		String ids = "";
		for (int i = 0; i < arrays.length; i++) {
			if (i != position) {
				ids = ids + arrays[i] + ",";
			}
		}
		share.edit().putString("Products", ids).commit();
		listener.fragment.products.remove(position);
		listener.fragment.collectionAdapter.notifyDataSetChanged();
	}

}
