/*
 * Robolectric tests for the shop info screen, the single-field editor it opens, and the freight
 * setting, all run against a stub backend seeded with one shop. The shop's JSON object in the stub
 * db is kept, so each test can check what the server stored after a submit. A save is awaited by
 * waiting for the activity to finish. Its result intent is then read back as the ShopEntity the
 * calling screen would receive. Results are passed between screens by hand with receiveResult,
 * using the intent that started the child.
 */
package com.torbedor.merchant.view.activities;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.torbedor.merchant.R;
import com.torbedor.merchant.ShopFixtures;
import com.torbedor.merchant.StubBackend;
import com.torbedor.merchant.bean.LocationEntity;
import com.torbedor.merchant.bean.ShopEntity;
import com.torbedor.merchant.utils.Constants;
import com.torbedor.stub.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shop info, its field editor (also the minimum amount) and the freight setting. */
@RunWith(RobolectricTestRunner.class)
public class ShopEditTest {

    /**
     * The seeded shop in the stub db; the asserts read it after a save, so it shows what the stub
     * stored.
     */
    private StubServer server;
    private JsonObject shop;

    @Before
    public void setUp() throws Exception {
        server = StubBackend.reset();
        // The shop is seeded on the freshly reset server, so every test starts from the same shop
        // data.
        shop = ShopFixtures.shop(server);
        StubBackend.loggedIn();
    }

    private ShopInfoActivity openShopInfo() throws Exception {
        // Started before the shop was loaded: the screen loads it itself.
        final ShopInfoActivity info = Robolectric.buildActivity(ShopInfoActivity.class).setup().get();
        // The loading overlay goes to GONE once the shop has loaded, so the fields are filled when
        // this returns.
        StubBackend.await(() -> info.findViewById(R.id.view_loading).getVisibility() == View.GONE);
        return info;
    }

    /** Runs the started editor with the text and submits it; returns it once it has finished. */
    private InfoEditActivity submitEditor(Intent started, String text) throws Exception {
        // The given text replaces the content the editor was started with; submitting means
        // clicking the toolbar's submit item.
        final InfoEditActivity editor = Robolectric.buildActivity(InfoEditActivity.class, started).setup().get();
        ((EditText) editor.findViewById(R.id.et_info_edit)).setText(text);
        // Saving is asynchronous, so callers wait for isFinishing themselves; an input refused on
        // the spot leaves the editor open.
        shadowOf(editor).clickMenuItem(R.id.action_submit);
        return editor;
    }

    private static ShopEntity saved(Activity activity) {
        // A save must end with RESULT_OK; the saved shop comes back in the extra keyed
        // KEY_MODIFY_FLAG.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return (ShopEntity) shadowOf(activity).getResultIntent().getSerializableExtra(Constants.KEY_MODIFY_FLAG);
    }

    @Test
    public void shopInfoEditsTheNameAndAnswersTheSavedShop() throws Exception {
        ShopInfoActivity info = openShopInfo();
        info.findViewById(R.id.layout_shop_info_name).performClick();
        // The name row starts the editor for a result, with the name request code and the current
        // name as content.
        ShadowActivity.IntentForResult started = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(Constants.REQUEST_CODE_SHOP_NAME, started.requestCode);
        assertEquals("好邻居便利店", started.intent.getStringExtra(Constants.KEY_EDIT_CONTENT));

        final InfoEditActivity editor = submitEditor(started.intent, "好邻居生鲜店");
        // The editor finishes once the stub has saved the new name.
        StubBackend.await(editor::isFinishing);
        assertEquals("好邻居生鲜店", shop.get("name").getAsString());

        // Handing the editor's result to the info screen updates the name row and sets the info
        // screen's own result to the saved shop.
        shadowOf(info).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        assertEquals("好邻居生鲜店", ((TextView) info.findViewById(R.id.tv_shop_info_name)).getText().toString());
        assertEquals("好邻居生鲜店", saved(info).name);
    }

    @Test
    public void notificationPhoneIsVerifiedBySmsBeforeItIsSaved() throws Exception {
        ShopInfoActivity info = openShopInfo();
        info.findViewById(R.id.layout_shop_info_mobile).performClick();
        // The mobile row opens the same editor; only its starting intent is needed here.
        Intent started = shadowOf(info).getNextStartedActivity();
        final InfoEditActivity editor = submitEditor(started, "13700137000");

        // Submitting a phone number starts the SMS check for a result, with flag 3 and the new
        // number, and saves nothing yet: the stub still holds the old number.
        ShadowActivity.IntentForResult verify = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(SmsCodeVerifyActivity.class.getName(), verify.intent.getComponent().getClassName());
        assertEquals(3, verify.intent.getIntExtra(Constants.KEY_STATE_FLAG, 0));
        assertEquals("13700137000", verify.intent.getStringExtra(Constants.KEY_EDIT_CONTENT));
        assertEquals("13800138000", shop.get("notification_mobile").getAsString());

        // The save is made only once the verified number comes back in the result.
        shadowOf(editor).receiveResult(verify.intent, Activity.RESULT_OK,
                new Intent().putExtra(Constants.KEY_EDIT_CONTENT, "13700137000"));
        StubBackend.await(editor::isFinishing);
        assertEquals("13700137000", shop.get("notification_mobile").getAsString());
        assertEquals("13700137000", saved(editor).notification_mobile);
    }

    @Test
    public void addressOpensLocationActivityInEditModeWithTheShopsGeo() throws Exception {
        ShopInfoActivity info = openShopInfo();
        info.findViewById(R.id.layout_shop_info_address).performClick();
        ShadowActivity.IntentForResult started = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(LocationActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(Constants.REQUEST_CODE_SHOP_ADDRESS, started.requestCode);
        // A true state flag opens the location screen for editing, and the geo entity it carries
        // holds the shop's stored address.
        assertTrue(started.intent.getBooleanExtra(Constants.KEY_STATE_FLAG, false));
        LocationEntity geo = (LocationEntity) started.intent.getSerializableExtra(Constants.KEY_SHOP_ENTITY);
        assertEquals("上海市黄浦区南京东路100号", geo.address);
    }

    @Test
    public void minimumAmountIsSavedAndAnEmptyOneRefused() throws Exception {
        // No shop screen is involved: the editor is started directly with the minimum-amount title
        // and the current amount of 20.00.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InfoEditActivity.class)
                .putExtra(Constants.KEY_EDIT_TITLE, "起送金额").putExtra(Constants.KEY_EDIT_CONTENT, "20.00");
        // A blank entry counts as empty: the toast shows and the editor stays open.
        InfoEditActivity empty = submitEditor(intent, " ");
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(empty.isFinishing());

        // A fresh editor is built from the same intent; 35.5 is stored and returned with two
        // decimals, as 35.50.
        final InfoEditActivity editor = submitEditor(intent, "35.5");
        StubBackend.await(editor::isFinishing);
        assertEquals("35.50", shop.get("limit_amount").getAsString());
        assertEquals("35.50", saved(editor).limit_amount);
    }

    @Test
    public void freightSettingSavesTheDeliveryMethod() throws Exception {
        // The entity comes from the fixture, so the form opens showing the shop's price of 5.00.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopFreightSetActivity.class)
                .putExtra(Constants.KEY_SHOP_ENTITY, ShopFixtures.shopEntity(server));
        final ShopFreightSetActivity freight = Robolectric.buildActivity(ShopFreightSetActivity.class, intent).setup().get();
        EditText price = (EditText) freight.findViewById(R.id.et_freight_price);
        assertEquals("5.00", price.getText().toString());
        // Choosing the city option with a price of 8 stores shipping type 2 with its name and the
        // price 8.00, both in the stub and in the returned shop.
        freight.findViewById(R.id.rb_freight_city).performClick();
        price.setText("8");
        shadowOf(freight).clickMenuItem(R.id.action_submit);
        StubBackend.await(freight::isFinishing);

        JsonObject method = shop.getAsJsonObject("shipping_method");
        assertEquals(2, method.get("shipmt_type").getAsInt());
        assertEquals("同城快递", method.get("name").getAsString());
        assertEquals("8.00", method.get("price").getAsString());
        assertEquals("8.00", saved(freight).shipping_method.price);
    }
}
