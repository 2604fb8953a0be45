/*
 * Robolectric test of the procurement shop. It opens ShopMainActivity from the home tile titled
 * 采购商城 and waits until the shop details load, seen when shopId is set. It then checks the title,
 * the minimum amount and the ad text, and that the ad dialog opens and closes. Last it uses the
 * popup menu's balance and card items, each of which shows an AlertDialog when the server answers.
 * menuItem takes the dialog that was latest before the click so it can wait for a newer one.
 */
package com.torbedor.merchant.view.procurement.torbedor.shopping;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.torbedor.merchant.R;
import com.torbedor.merchant.StubBackend;
import com.torbedor.merchant.bean.HomeItemEntity;
import com.torbedor.merchant.view.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShopMainActivityTest {

    @Before
    public void setUp() throws Exception {
        StubBackend.reset();
        StubBackend.loggedIn();
    }

    /** Clicks a menu item and waits for the dialog its answer opens. */
    private String menuItem(ShopMainActivity shop, int itemId, Dialog before) throws Exception {
        // The menu is a popup window; the item is clicked in the content view of the latest popup
        // the application has shown.
        shop.findViewById(R.id.iv_menu).performClick();
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(itemId).performClick();
        // The latest dialog stays set after earlier clicks, so the wait is for a different object
        // than the one passed in.
        StubBackend.await(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Title and message are joined with ":" so a single string comparison checks both.
        return shadowOf(dialog).getTitle() + ":" + shadowOf(dialog).getMessage();
    }

    @Test
    public void homeTileOpensShopWithAdDialogAndMenu() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView grid = (GridView) main.findViewById(R.id.gv_home);
        int tile = 0;
        while (!"采购商城".equals(((HomeItemEntity) grid.getAdapter().getItem(tile)).title)) tile++;
        grid.performItemClick(null, tile, tile);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ShopMainActivity.class.getName(), next.getComponent().getClassName());

        ShopMainActivity shop = Robolectric.buildActivity(ShopMainActivity.class, next).setup().get();
        // shopId is set only when the shop answer arrives, so it marks the details as loaded.
        StubBackend.await(() -> shop.shopId != null);
        assertEquals("8", shop.shopId);
        assertEquals("100.00", shop.minMoney);
        assertEquals("正建供应链", shop.getTitle().toString());
        TextView ad = (TextView) shop.findViewById(R.id.tv_advertisement);
        assertTrue(ad.getText().toString().startsWith("正建供应链开业酬宾"));

        ad.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(ad.getText(), ((TextView) dialog.findViewById(R.id.advertisement_detail_tv)).getText());
        dialog.findViewById(R.id.close_img).performClick();
        assertFalse(dialog.isShowing());

        // The current latest dialog is passed in before each click, so the wait ignores the
        // dialogs already shown.
        assertEquals("进货余额:￥1280.50", menuItem(shop, R.id.tv_menu_balance, ShadowAlertDialog.getLatestAlertDialog()));
        String cards = menuItem(shop, R.id.tv_menu_card, ShadowAlertDialog.getLatestAlertDialog());
        // The message lists the cards one per line, and the check covers the first card and the
        // start of the second.
        assertTrue(cards, cards.startsWith("我的进货卡:进货储值卡 8800 0000 0001 余额￥500.00\n年货专用卡"));
    }
}
