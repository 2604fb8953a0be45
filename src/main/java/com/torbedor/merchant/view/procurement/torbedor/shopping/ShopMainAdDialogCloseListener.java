/*
 * Tapping the close image of the advertisement dialog cancels the dialog that
 * ShopMainAdClickListener created and passed in. Because that dialog is not cancelable, this
 * listener is what dismisses it.
 */
package com.torbedor.merchant.view.procurement.torbedor.shopping;

import android.app.AlertDialog;
import android.view.View;

class ShopMainAdDialogCloseListener implements View.OnClickListener {
    final ShopMainAdClickListener listener;
    final AlertDialog dialog;

    ShopMainAdDialogCloseListener(ShopMainAdClickListener listener, AlertDialog dialog) {
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
    }
}
