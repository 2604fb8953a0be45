/*
 * Robolectric tests for the settings screen and the two web pages, run against a stub backend that
 * each test resets. Home tiles are clicked through the home grid's adapter, and the intent each
 * click starts is used to build the next activity, so every screen gets the extras that real
 * navigation gives it. Server work is asynchronous, so results are checked only after
 * StubBackend.await sees the expected state. The stub server's JSON db is edited to steer a
 * response or read to check what was saved. The web pages are driven by calling their WebView's
 * clients directly.
 */
package com.torbedor.merchant.view.activities;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torbedor.merchant.AppContext;
import com.torbedor.merchant.R;
import com.torbedor.merchant.StubBackend;
import com.torbedor.merchant.bean.HomeItemEntity;
import com.torbedor.merchant.db.SpDataUtils;
import com.torbedor.merchant.view.MainActivity;
import com.torbedor.merchant.view.components.BadgeView;
import com.torbedor.merchant.view.components.CommonDialog;
import com.torbedor.stub.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import cn.jpush.android.api.JPushInterface;

import static com.torbedor.merchant.AccountTests.click;
import static com.torbedor.merchant.AccountTests.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings screen and the two web pages, reached from the home screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /**
     * The stub server returned by reset; the version test raises a value in its db to change the
     * answer, and the password test reads the stored password back from it.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // Reset runs first and loggedIn after it, so the login is set up on the fresh stub; the
        // logout test depends on that login being in place when it starts.
        server = StubBackend.reset();
        StubBackend.loggedIn();
    }

    /** Clicks the home tile with the title and returns the started intent. */
    private Intent clickTile(MainActivity main, String title) {
        // Every item whose title matches is clicked, not just the first; a null view, with the
        // position passed as both position and id, is enough for the grid's item listener. When no
        // title matches, nothing is clicked and the lookup below returns null.
        GridView grid = (GridView) main.findViewById(R.id.gv_home);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (((HomeItemEntity) grid.getAdapter().getItem(i)).title.equals(title)) {
                grid.performItemClick(null, i, i);
            }
        }
        // Returns the oldest started intent not yet taken from the shadow, so on a freshly built
        // home this is the one the tile click started.
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * Built with no intent, for tests that don't come through home; setup runs create, start and
     * resume before the activity is returned.
     */
    private SettingActivity settings() {
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    @Test
    public void logoutClearsLoginAndHomeOpensLogin() throws Exception {
        // The flow under test is home to settings to logout, then the settings result goes back to
        // home, which must send the user to login.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent start = clickTile(main, "设置");
        assertEquals(SettingActivity.class.getName(), start.getComponent().getClassName());

        final SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, start).setup().get();
        // Quitting asks first: the logout only runs once the common dialog's positive button is
        // clicked.
        click(setting, R.id.btn_setting_quit);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_common_dialog_positive).performClick();
        // The activity finishes only after the stub has answered the logout, so the checks below
        // wait for that.
        StubBackend.await(setting::isFinishing);
        // 100 is the result code home reacts to; the same value is handed back to home further
        // down.
        assertEquals(100, shadowOf(setting).getResultCode());
        assertEquals("", JPushInterface.getAlias());
        // Both the saved login flag and the OAuth info must be cleared, not just one of them.
        SpDataUtils sp = SpDataUtils.init(setting);
        assertFalse(sp.isLogin());
        assertNull(sp.getOauthInfo());

        // Left set by an earlier expired login that was backed out of: the next login must open home.
        AppContext.sIsLoginStatusExpired = true;
        // Delivers the settings result to home as if settings had just closed; with code 100, home
        // starts login, finishes itself, and clears the expired flag set above.
        shadowOf(main).receiveResult(start, 100, null);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertFalse(AppContext.sIsLoginStatusExpired);
    }

    @Test
    public void versionCheckSaysUpToDateOrOffersTheNewOne() throws Exception {
        // With the stub's seeded version, the check ends in a toast saying the app is already
        // current.
        final SettingActivity setting = settings();
        click(setting, R.id.tv_setting_version_check);
        StubBackend.await(() -> "当前版本已是最新版".equals(ShadowToast.getTextOfLatestToast()));

        // Raising the stub's latest version to 2 makes the next check see a newer release.
        server.db().getAsJsonObject("version").addProperty("latest", 2);
        click(setting, R.id.tv_setting_version_check);
        // Waits until the latest dialog is a CommonDialog, the offer to update; by then the
        // new-version flag is set and the badge, the second child of the version row, is visible.
        StubBackend.await(() -> ShadowDialog.getLatestDialog() instanceof CommonDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(AppContext.hasNewVersion);
        ViewGroup row = (ViewGroup) setting.findViewById(R.id.tv_setting_version_check).getParent();
        assertTrue(row.getChildAt(1) instanceof BadgeView);
        assertEquals(View.VISIBLE, row.getChildAt(1).getVisibility());
    }

    @Test
    public void passwordIsChangedFromSettings() throws Exception {
        SettingActivity setting = settings();
        click(setting, R.id.tv_setting_pswd_modify);
        Intent start = shadowOf(setting).getNextStartedActivity();
        // The password is changed on the reset-password screen; 2 is the state flag it receives
        // when started from settings.
        assertEquals(2, start.getIntExtra("Key_State_flag", 0));

        ResetPasswordActivity modify = Robolectric.buildActivity(ResetPasswordActivity.class, start).setup().get();
        // The password and its confirmation match, so the submit goes through to the server.
        type(modify, R.id.et_forget_pswd, "654321");
        type(modify, R.id.et_forget_pswd_confirm, "654321");
        click(modify, R.id.btn_reset_submit);
        StubBackend.await(() -> "修改密码成功".equals(ShadowToast.getTextOfLatestToast()));
        // The stub stores the new password on its first user.
        assertEquals("654321", server.db().getAsJsonArray("users").get(0).getAsJsonObject()
                .get("password").getAsString());
        // After a successful change, the modify screen starts settings again rather than returning
        // somewhere else.
        Intent back = shadowOf(modify).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), back.getComponent().getClassName());
        // The settings screen already open is kept, so its logout result still reaches home.
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0);
    }

    @Test
    public void aboutPageShowsOfflineMessageThenLoads() {
        SettingActivity setting = settings();
        click(setting, R.id.tv_setting_about);
        Intent start = shadowOf(setting).getNextStartedActivity();
        // The current network info is saved before going offline, so it can be restored for the
        // retry.
        ConnectivityManager cm = (ConnectivityManager) setting.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);

        // Created while offline, the page shows the network error text and loads no URL at all.
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, start).setup().get();
        WebView web = (WebView) about.findViewById(R.id.wv_content);
        TextView message = (TextView) about.findViewById(R.id.tv_loading_result);
        assertEquals("网络异常，请检查网络或稍后重试", message.getText().toString());
        assertNull(shadowOf(web).getLastLoadedUrl());

        shadowOf(cm).setActiveNetworkInfo(online);
        // With the network back, tapping the error text retries: the about URL is loaded and the
        // loading overlay is hidden.
        message.performClick();
        assertEquals("http://www.merchant-portal.example/about_us", shadowOf(web).getLastLoadedUrl());
        assertEquals(View.GONE, about.findViewById(R.id.view_loading).getVisibility());
        assertPageLoads(web, (ProgressBar) about.findViewById(R.id.pb_web_view_progress));
    }

    @Test
    public void purchaseTileOpensPurchasePage() {
        // The purchase tile leads to PurchaseWebActivity, which loads its URL on create with no
        // offline step in between.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent start = clickTile(main, "采购");
        PurchaseWebActivity page = Robolectric.buildActivity(PurchaseWebActivity.class, start).setup().get();
        WebView web = (WebView) page.findViewById(R.id.wv_content);
        assertEquals("http://www.merchant-shop.example/t/zheng-jian-gou", shadowOf(web).getLastLoadedUrl());
        assertPageLoads(web, (ProgressBar) page.findViewById(R.id.pb_web_view_progress));
    }

    /** The page's progress fills the bar, and the finished page hides it. */
    private static void assertPageLoads(WebView web, ProgressBar bar) {
        // Robolectric's WebView loads nothing, so the progress and finish callbacks are called on
        // the clients the page installed; a progress of 60 must set the bar to 60, and
        // onPageFinished must hide the bar.
        ShadowWebView shadow = shadowOf(web);
        assertEquals(View.VISIBLE, bar.getVisibility());
        shadow.getWebChromeClient().onProgressChanged(web, 60);
        assertEquals(60, bar.getProgress());
        shadow.getWebViewClient().onPageFinished(web, shadow.getLastLoadedUrl());
        assertEquals(View.GONE, bar.getVisibility());
    }
}
