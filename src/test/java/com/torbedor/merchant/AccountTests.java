package com.torbedor.merchant;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.torbedor.merchant.db.SpDataUtils;

import java.lang.reflect.Field;

import static org.robolectric.Shadows.shadowOf;

/** Small helpers for the account area's tests. */
public class AccountTests {

    /** Fresh stored settings and flags: SpDataUtils keeps the first test's preferences otherwise. */
    public static void clearState() throws Exception {
        Field sp = SpDataUtils.class.getDeclaredField("_instance");
        sp.setAccessible(true);
        sp.set(null, null);
        AppContext.sIsLoginStatusExpired = false;
        AppContext.hasNewVersion = false;
        AppContext.sIsOrderInfoChanged = false;
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Clicks a view after idling, so ButterKnife's debouncing lets the click through. */
    public static void click(Activity activity, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(id).performClick();
    }

    public static Intent intent(Class<?> clazz, String key, Object value) {
        Intent intent = new Intent(AppContext.getAppContext(), clazz);
        if (value instanceof Integer) intent.putExtra(key, (Integer) value);
        else intent.putExtra(key, (String) value);
        return intent;
    }
}
