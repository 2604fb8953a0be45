/*
 * Robolectric tests of ShopFragment in FragmentHostActivity against a freshly reset StubServer.
 * They cover how the shop loads and shows, and how the open toggle saves and animates through a
 * stepped spring looper. They also cover a refused save, an answer that arrives after the screen
 * is destroyed, the stock setting kept in SpDataUtils, and the round trip to the minimum amount
 * editor. ShopFixtures.shop(server) returns the shop object held in the server's database. Tests
 * change it to set up a case or read it to see what was saved.
 */
package com.torbedor.merchant.view.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.torbedor.merchant.R;
import com.torbedor.merchant.ShopFixtures;
import com.torbedor.merchant.StubBackend;
import com.torbedor.merchant.bean.HomeItemEntity;
import com.torbedor.merchant.bean.ShopEntity;
import com.torbedor.merchant.db.SpDataUtils;
import com.torbedor.merchant.utils.Constants;
import com.torbedor.merchant.view.FragmentHostActivity;
import com.torbedor.merchant.view.MainActivity;
import com.torbedor.merchant.view.activities.InfoEditActivity;
import com.torbedor.merchant.view.components.tooglebutton.ToggleButton;
import com.torbedor.merchant.view.components.tooglebutton.rebound.BaseSpringSystem;
import com.torbedor.merchant.view.components.tooglebutton.rebound.SteppingLooper;
import com.torbedor.stub.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShopFragmentTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubBackend.reset();
        StubBackend.loggedIn();
    }

    /** Hosts the fragment as the home tile does and waits for the shop to load. */
    private static FragmentHostActivity openShop(Intent intent) throws Exception {
        final FragmentHostActivity host = Robolectric.buildActivity(FragmentHostActivity.class, intent).setup().get();
        StubBackend.await(() -> host.findViewById(R.id.view_loading).getVisibility() == View.GONE);
        return host;
    }

    private static FragmentHostActivity openShop() throws Exception {
        return openShop(new Intent(RuntimeEnvironment.getApplication(), FragmentHostActivity.class)
                .putExtra(Constants.KEY_FRAGMENT_ID, ShopFragment.class.getName()));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void homeTileShowsTheShop() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView grid = (GridView) main.findViewById(R.id.gv_home);
        for (int i = 0; i < grid.getCount(); i++) {
            // The tile is matched on the text_home_shop string resource, not a literal title.
            if (main.getString(R.string.text_home_shop).equals(((HomeItemEntity) grid.getItemAtPosition(i)).title)) {
                shadowOf(grid).performItemClick(i);
            }
        }
        FragmentHostActivity host = openShop(shadowOf(main).getNextStartedActivity());
        assertEquals("好邻居便利店", text(host, R.id.tv_shop_name));
        assertEquals("12", text(host, R.id.tv_shop_follow));
        assertEquals("起送金额", text(host, R.id.tv_shop_info_name_label));
        assertEquals("￥20.00", text(host, R.id.tv_shop_info_name));
    }

    @Test
    public void toggleClosesTheShopOnceAndAnimatesTheKnob() throws Exception {
        FragmentHostActivity host = openShop();
        // This is the server's own stored object, so later reads of it see what the fragment's
        // save wrote.
        final JsonObject shop = ShopFixtures.shop(server);
        ToggleButton toggle = (ToggleButton) host.findViewById(R.id.tg_btn_setting);
        // With its own looper the spring advances only when the test calls step(16), one 16 ms
        // frame per call. step returns true once the spring is at rest.
        SteppingLooper looper = new SteppingLooper();
        toggle.setSpringSystem(new BaseSpringSystem(looper));

        toggle.performClick();
        assertFalse("the knob starts moving", looper.step(16));
        // The save is done when the server holds open=false and the saving dialog is closed.
        StubBackend.await(() -> !shop.get("open").getAsBoolean() && !ShadowDialog.getLatestDialog().isShowing());
        // The reply sets the toggle off again; that must not save once more (a new reply would
        // show this name).
        shop.addProperty("name", "changed behind the screen");
        // Sleeps ten times 50 ms, about half a second, so that any second save would have time to
        // reach the server and bring back the changed name.
        for (int i = 0; i < 10; i++) StubBackend.await(() -> { Thread.sleep(50); return true; });
        assertEquals("好邻居便利店", text(host, R.id.tv_shop_name));
        boolean idle = false;
        // Allows up to 100 frames of 16 ms, 1.6 s of animation, for the knob to settle.
        for (int i = 0; i < 100 && !idle; i++) idle = looper.step(16);
        assertTrue("the knob comes to rest", idle);
    }

    @Test
    public void refusedSaveClosesTheSavingDialog() throws Exception {
        JsonObject shop = ShopFixtures.shop(server);
        // The shop starts closed with state "1", a state in which the server refuses to open it,
        // as the toast checked below shows.
        shop.addProperty("open", false);
        shop.addProperty("state", "1");
        FragmentHostActivity host = openShop();
        host.findViewById(R.id.tg_btn_setting).performClick();
        // The dialog shown right after the click is the saving dialog. It is kept so the test can
        // check it closes after the refusal.
        Dialog saving = ShadowDialog.getLatestDialog();
        assertTrue(saving.isShowing());
        StubBackend.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("店铺审核通过后才能营业", ShadowToast.getTextOfLatestToast());
        assertFalse(saving.isShowing());
        // open is still false, so the refusal left the stored shop unchanged.
        assertFalse(shop.get("open").getAsBoolean());
    }

    @Test
    public void answerArrivingAfterTheScreenClosedIsIgnored() throws Exception {
        ActivityController<FragmentHostActivity> c;
        // Holding the database lock while the screen is built holds back the shop's answer until
        // the block ends.
        synchronized (server.db()) {
            c = Robolectric.buildActivity(FragmentHostActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                    FragmentHostActivity.class).putExtra(Constants.KEY_FRAGMENT_ID, ShopFragment.class.getName())).setup();
        }
        // The shop's answer is in the main thread's queue when the user leaves the screen.
        for (int i = 0; i < 100 && shadowOf(Looper.getMainLooper()).isIdle(); i++) Thread.sleep(50);
        // Destroying the screen while the answer is still queued and then idling makes that answer
        // run against a destroyed fragment. The test passes as long as nothing throws.
        c.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void stockSettingDialogKeepsTheChoice() throws Exception {
        FragmentHostActivity host = openShop();
        host.findViewById(R.id.tv_shop_stock_set).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The first opening shows row 0 checked. After choosing row 1 and confirming, the stored
        // config is TYPE_REDUCE_STOCK_PAY, and reopening shows row 1, so the dialog reads back the
        // saved choice.
        assertEquals(0, dialog.getListView().getCheckedItemPosition());
        shadowOf(dialog).clickOnItem(1);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        StubBackend.await(() -> !dialog.isShowing());
        assertEquals(SpDataUtils.TYPE_REDUCE_STOCK_PAY, SpDataUtils.init(host).getReduceStockConfig());

        host.findViewById(R.id.tv_shop_stock_set).performClick();
        assertEquals(1, ShadowAlertDialog.getLatestAlertDialog().getListView().getCheckedItemPosition());
    }

    @Test
    public void limitAmountEditorIsStartedAndItsSavedShopShown() throws Exception {
        FragmentHostActivity host = openShop();
        host.findViewById(R.id.layout_shop_info_name).performClick();
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(InfoEditActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals("起送金额", started.intent.getStringExtra(Constants.KEY_EDIT_TITLE));
        assertEquals("20.00", started.intent.getStringExtra(Constants.KEY_EDIT_CONTENT));
        // A fragment's request code travels in the low 16 bits; the support library puts its own
        // fragment index in the upper bits. Masking with 0xffff recovers the fragment's code, 8.
        assertEquals(8, started.requestCode & 0xffff);

        // The editor's answer is a whole ShopEntity under KEY_MODIFY_FLAG. Raising limit_amount to
        // 30.00 shows that the fragment redraws from the returned entity.
        ShopEntity saved = ShopFixtures.shopEntity(server);
        saved.limit_amount = "30.00";
        shadowOf(host).receiveResult(started.intent, Activity.RESULT_OK,
                new Intent().putExtra(Constants.KEY_MODIFY_FLAG, saved));
        assertEquals("￥30.00", text(host, R.id.tv_shop_info_name));
    }
}
