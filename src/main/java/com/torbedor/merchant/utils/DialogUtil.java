/*
 * Shows short toasts from text or a string resource, and builds the loading dialog: the app's
 * dialog style, its layout, and a message set into its text view.
 */
package com.torbedor.merchant.utils;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;
import android.widget.Toast;

import com.torbedor.merchant.R;

public class DialogUtil {

    public static Dialog createLoadingDialog(Context context, String msg) {
        Dialog dialog = new Dialog(context, R.style.loading_dialog);
        // The layout must contain tv_loading_dialog_msg, or the next lookup returns null and
        // setting the text fails.
        dialog.setContentView(R.layout.layout_loading_dialog);
        TextView text = (TextView) dialog.findViewById(R.id.tv_loading_dialog_msg);
        text.setText(msg);
        // The dialog is returned unshown, so the caller chooses when to show and dismiss it.
        return dialog;
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }
}
