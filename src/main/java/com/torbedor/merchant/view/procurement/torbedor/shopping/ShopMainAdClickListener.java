/*
 * On click, shows a dialog sized to the screen's full pixel dimensions, fills it with the
 * advertisement layout and the activity's advertisement text, and connects its close image to a
 * ShopMainAdDialogCloseListener that holds the same dialog.
 */
package com.torbedor.merchant.view.procurement.torbedor.shopping;

import android.app.AlertDialog;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbedor.merchant.R;

class ShopMainAdClickListener implements View.OnClickListener {
    final ShopMainActivity activity;

    ShopMainAdClickListener(ShopMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // setCancelable(false) blocks dismissal by back key or outside touch, so the close image
        // is what dismisses the dialog.
        AlertDialog dlg = new AlertDialog.Builder(activity).setCancelable(false).create();
        dlg.show();
        // The size and content are applied after show(), on the window of the dialog that is
        // already showing.
        Window window = dlg.getWindow();
        DisplayMetrics d = activity.context.getResources().getDisplayMetrics();
        WindowManager.LayoutParams params = window.getAttributes();
        // Width and height come from the display metrics in pixels; for example, a 1080 by 1920
        // screen gives a 1080 by 1920 dialog window.
        params.width = d.widthPixels;
        params.height = d.heightPixels;
        window.setAttributes(params);
        window.setContentView(R.layout.advertisement_dialog);
        ImageView cancelBtn = (ImageView) window.findViewById(R.id.close_img);
        TextView detail_tv = (TextView) window.findViewById(R.id.advertisement_detail_tv);
        detail_tv.setText(activity.advertisemet);
        cancelBtn.setOnClickListener(new ShopMainAdDialogCloseListener(this, dlg));
    }
}
