/*
 * Static helpers the screens share: starting activities with optional extras or for a result,
 * converting dp to pixels, checking the active network, comparing the installed version code with
 * the server's, and handing off to the browser, dialer and SMS app. Each method works on the
 * context it is given and keeps no state between calls.
 */
package com.torbedor.merchant.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.util.TypedValue;

import java.io.Serializable;

public class CommonUtil {

    public static void startNewActivity(Context context, Class<?> clazz) {
        context.startActivity(new Intent(context, clazz));
    }

    /** The result goes to the activity behind the context. */
    public static void startNewActivity(Context context, Class<?> clazz, int requestCode) {
        ((Activity) context).startActivityForResult(new Intent(context, clazz), requestCode);
    }

    public static void startNewActivity(Context context, Class<?> clazz, String key, Serializable value) {
        Intent intent = new Intent(context, clazz);
        // The value must be Serializable, so beans can be passed whole to the next screen.
        intent.putExtra(key, value);
        context.startActivity(intent);
    }

    public static void startNewActivity(Context context, Class<?> clazz, String key1, Serializable value1,
                                        String key2, Serializable value2) {
        Intent intent = new Intent(context, clazz);
        intent.putExtra(key1, value1);
        intent.putExtra(key2, value2);
        context.startActivity(intent);
    }

    /** Started from the fragment, so the result reaches the fragment's onActivityResult. */
    public static void startNewActivity(Fragment fragment, Class<?> clazz, String key, Serializable value,
                                        int requestCode) {
        // The intent is built from the fragment's activity, so the fragment must be attached when
        // this is called.
        Intent intent = new Intent(fragment.getActivity(), clazz);
        intent.putExtra(key, value);
        fragment.startActivityForResult(intent, requestCode);
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 3dp at density 1.5 is 4.5,
        // plus 0.5 gives 5 instead of 4.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()) + 0.5f);
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        // An active network that is still connecting counts as unavailable.
        return info != null && info.isConnected();
    }

    public static boolean isWifiNetwork(Context context) {
        NetworkInfo info = activeNetwork(context);
        // Mobile data or any other type returns false even when connected.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service is treated as no network.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    /** True when the installed version code is below the latest one. */
    public static boolean isNeedForUpdate(Context context, Integer latest) {
        // No latest version from the server means no update is offered.
        if (latest == null) return false;
        try {
            // For example, installed 12 and latest 13 gives true; equal codes give false.
            int current = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            return current < latest;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package info cannot be read, no update is offered.
            return false;
        }
    }

    public static void invokeBrowser(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK lets this be called with an application context, not only from an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void makeACall(Context context, String number) {
        // ACTION_DIAL only opens the dialer with the number filled in; the user still places the
        // call.
        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
    }

    /** Opens the SMS app addressed to the numbers (separated by ";") with the text filled in. */
    public static void sendSmsMsg(Context context, String phoneNumbers, String msg) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phoneNumbers));
        // The text goes under the sms_body extra, which SMS apps read as the message body.
        intent.putExtra("sms_body", msg);
        context.startActivity(intent);
    }
}
