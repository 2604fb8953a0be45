package com.torbedor.merchant;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import static org.robolectric.Shadows.shadowOf;

/** Small helpers for the account area's tests. */
public class AccountTests {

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
