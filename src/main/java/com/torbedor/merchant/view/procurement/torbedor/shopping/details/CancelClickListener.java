/*
 * Closes the confirmation dialog when the user declines, leaving the collection and the product
 * list untouched.
 */
package com.torbedor.merchant.view.procurement.torbedor.shopping.details;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {

	final ProductLongClickListener listener;
	
	CancelClickListener(ProductLongClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
