package com.torbedor.merchant.background;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.torbedor.merchant.AppContext;
import com.torbedor.merchant.utils.Constants;
import com.torbedor.merchant.utils.LogUtil;

/**
 * Receives the push service's custom messages (a new or changed order): rings and vibrates, marks
 * the orders as changed, and tells the visible screen through a broadcast kept inside the app.
 */
public class PushMessageReceiver extends BroadcastReceiver {
    private static final String TAG = "PushMessageReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil.info(TAG, "message = " + intent.getStringExtra(JPushInterface.EXTRA_MESSAGE));
        NotificationController controller = NotificationController.getInstace(context.getApplicationContext());
        controller.ring();
        controller.vibrate();
        AppContext.sIsOrderInfoChanged = true;

        Intent received = new Intent(Constants.ACTION_JPUSH_RECEIVED);
        received.setPackage(context.getPackageName());
        context.sendBroadcast(received);
    }
}
