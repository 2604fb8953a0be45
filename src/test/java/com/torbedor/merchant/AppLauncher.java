/*
 * Drives a cold start in Robolectric against the stub server. MainActivity is built with no stored
 * login and the activity it starts is opened. The demo account then logs in, and MainActivity is
 * built again from the intent that login starts. show prints the visible texts depth first and
 * draws the window's root view into a PNG.
 */
package com.torbedor.merchant;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.torbedor.merchant.view.MainActivity;
import com.torbedor.merchant.view.activities.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (README): the stub server, then the manifest's launcher activity as a fresh install
 * sees it (the login screen), then the demo account logged in (the home screen). Each screen's
 * visible texts are printed and a screenshot is written to target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        // The reset comes first so settings and flags left by earlier tests are gone, as on a
        // fresh install.
        StubBackend.reset();
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent next = shadowOf(main).getNextStartedActivity();
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().visible().get();
        show(login, "target/screen-login.png");

        ((EditText) login.findViewById(R.id.et_login_account)).setText("13800138000");
        ((EditText) login.findViewById(R.id.et_login_pswd)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        // The login answer arrives asynchronously, so await idles the main looper until login
        // finishes itself, waiting 10 s at most.
        StubBackend.await(() -> login.isFinishing());
        Activity home = Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity())
                .setup().visible().get();
        show(home, "target/screen-home.png");
    }

    private static void show(Activity activity, String png) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getSimpleName() + " (" + activity.getTitle() + ")");
        print(root);
        // The size comes from the layout done by visible(); a zero width or height would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png);
    }

    private static void print(View view) {
        // A hidden or gone view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty field falls back to its hint, so input prompts still show in the dump.
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) System.out.println("  " + shown);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i));
        }
    }
}
