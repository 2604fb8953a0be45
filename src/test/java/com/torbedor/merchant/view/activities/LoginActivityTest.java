/*
 * Exercises login against the stub backend. A logged-out launch is sent to login, and the demo
 * account stores a session and opens home. A wrong password gets a toast and stores nothing, and
 * bad input is refused before any session is stored. setUp only resets the backend and never logs
 * in, so each test starts logged out.
 */
package com.torbedor.merchant.view.activities;

import android.content.Intent;
import android.widget.EditText;

import com.torbedor.merchant.R;
import com.torbedor.merchant.StubBackend;
import com.torbedor.merchant.db.SpDataUtils;
import com.torbedor.merchant.view.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void setUp() throws Exception {
        StubBackend.reset();
    }

    /**
     * Fills both fields and taps login, then returns at once; callers wait for the outcome with
     * StubBackend.await.
     */
    private LoginActivity typeAndLogin(String phone, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_login_account)).setText(phone);
        ((EditText) activity.findViewById(R.id.et_login_pswd)).setText(password);
        activity.findViewById(R.id.btn_login).performClick();
        return activity;
    }

    @Test
    public void launcherWithoutLoginOpensLogin() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With no login, MainActivity starts LoginActivity and finishes itself.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void demoAccountLogsInAndOpensHome() throws Exception {
        final LoginActivity activity = typeAndLogin("13800138000", "123456");
        // The login screen finishing marks a completed login.
        StubBackend.await(() -> activity.isFinishing());
        SpDataUtils sp = SpDataUtils.init(activity);
        assertTrue(sp.isLogin());
        assertEquals("13800138000", sp.getLoginUserPhone());
        assertFalse(sp.getOauthInfo().access_token.isEmpty());
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        final LoginActivity activity = typeAndLogin("13800138000", "wrong");
        // The refusal arrives later, so the test waits for any toast before reading its text.
        StubBackend.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("帐号或密码错误，请重新输入", ShadowToast.getTextOfLatestToast());
        // A refused login stores no OAuth info.
        assertNull(SpDataUtils.init(activity).getOauthInfo());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void inputChecksStopTheRequest() throws Exception {
        // Each case is checked right after the tap with no wait, and the backend is reset between
        // cases so each one starts fresh.
        typeAndLogin("", "123456");
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        StubBackend.reset();
        typeAndLogin("12345678901", "123456");
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        StubBackend.reset();
        LoginActivity activity = typeAndLogin("13800138000", "");
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        // After the three refused inputs, no dialog has been shown and no OAuth info is stored.
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(SpDataUtils.init(activity).getOauthInfo());
    }
}
