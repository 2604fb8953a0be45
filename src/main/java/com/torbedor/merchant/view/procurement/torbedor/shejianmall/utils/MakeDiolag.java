/*
 * Builds a cancellable loading dialog from the loading_dialog style and layout; the caller must
 * show and dismiss it.
 */
package com.torbedor.merchant.view.procurement.torbedor.shejianmall.utils;

import android.app.Dialog;
import android.content.Context;

import com.torbedor.merchant.R;

public class MakeDiolag {
	public static Dialog createLoadingDialog(Context context) {

		Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);
		loadingDialog.setContentView(R.layout.layout_loading_dialog);
		loadingDialog.setCancelable(true);
		return loadingDialog;
	}

}
