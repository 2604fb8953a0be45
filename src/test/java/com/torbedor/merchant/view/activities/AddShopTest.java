/*
 * Robolectric test of a merchant without a shop applying for one. The home screen shows
 * AddShopDialog, whose button starts AddShopActivity for a result. The form checks the name and
 * then the address, takes a place from a LocationActivity result and submits it. The stub server
 * then holds the shop in the checking state. Sending the result back to MainActivity updates the
 * dialog that is still open. A second home screen, built after the stub marks the shop approved,
 * records that state and shows no further dialog.
 */
package com.torbedor.merchant.view.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.torbedor.merchant.R;
import com.torbedor.merchant.ShopFixtures;
import com.torbedor.merchant.StubBackend;
import com.torbedor.merchant.bean.LocationEntity;
import com.torbedor.merchant.db.SpDataUtils;
import com.torbedor.merchant.utils.Constants;
import com.torbedor.merchant.view.MainActivity;
import com.torbedor.merchant.view.components.AddShopDialog;
import com.torbedor.stub.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddShopTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubBackend.reset();
        // A logged-in user with no shop, which is what leads the home screen to offer the
        // application.
        ShopFixtures.loggedInAsNewcomer();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void merchantWithoutShopAppliesAndTheDialogShowsTheApplication() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The dialog appears after the home screen's shop load, so the test waits for it.
        StubBackend.await(() -> ShadowDialog.getLatestDialog() instanceof AddShopDialog);
        final Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(main.getString(R.string.msg_no_shop), text(dialog, R.id.tv_add_shop_info));

        dialog.findViewById(R.id.btn_add_shop).performClick();
        ShadowActivity.IntentForResult apply = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(AddShopActivity.class.getName(), apply.intent.getComponent().getClassName());
        // Request code 8 is the one whose result later switches the dialog to its success text.
        assertEquals(8, apply.requestCode);

        final AddShopActivity add = Robolectric.buildActivity(AddShopActivity.class, apply.intent).setup().get();
        View submit = add.findViewById(R.id.btn_add_shop_submit);
        submit.performClick();
        assertEquals("请填写店铺名称", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.et_add_shop_name)).setText("街角咖啡");
        submit.performClick();
        assertEquals("请选择店铺地址", ShadowToast.getTextOfLatestToast());

        add.findViewById(R.id.tv_add_shop_address).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(add).getNextStartedActivityForResult();
        assertEquals(LocationActivity.class.getName(), pick.intent.getComponent().getClassName());
        // The default of true makes this check fail if the picker is started without the flag at
        // all.
        assertFalse(pick.intent.getBooleanExtra(Constants.KEY_STATE_FLAG, true));
        LocationEntity place = new LocationEntity();
        place.city = "上海市";
        place.address = "上海市静安区南京西路1686号";
        // Plays the picker returning the chosen place under the modify-flag extra.
        shadowOf(add).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra(Constants.KEY_MODIFY_FLAG, place));
        // An always-true condition here lets the work queued by the result run before the submit.
        StubBackend.await(() -> true);
        submit.performClick();
        StubBackend.await(add::isFinishing);

        // The local shop state is now checking, matching the state string 1 stored on the server
        // below.
        assertEquals(SpDataUtils.STATE_CHECKING, SpDataUtils.init(main).getShopApprovedState());
        JsonObject shop = server.db().getAsJsonArray("users").get(1).getAsJsonObject().getAsJsonObject("shop");
        assertEquals("街角咖啡", shop.get("name").getAsString());
        assertEquals("1", shop.get("state").getAsString());
        assertEquals("上海市静安区南京西路1686号", shop.getAsJsonObject("geo").get("address").getAsString());

        // Delivering OK for request code 8 turns the open dialog's text into the success message
        // and shows its check line with the contact number.
        shadowOf(main).receiveResult(apply.intent, Activity.RESULT_OK, null);
        assertEquals(main.getString(R.string.msg_apply_shop_success), text(dialog, R.id.tv_add_shop_info));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tv_add_shop_check).getVisibility());
        assertTrue(text(dialog, R.id.tv_add_shop_check).contains("4000000000"));

        // Once the shop is approved, the home screen records it when the shop loads and asks nothing.
        shop.addProperty("state", "2");
        final MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        StubBackend.await(() -> SpDataUtils.init(again).getShopApprovedState() == SpDataUtils.STATE_APPROVED);
        int addShopDialogs = 0;
        // Counts every AddShopDialog shown during the whole test, so a count of 1 means only the
        // first home screen showed one.
        for (Dialog shown : ShadowDialog.getShownDialogs()) if (shown instanceof AddShopDialog) addShopDialogs++;
        assertEquals(1, addShopDialogs);
    }
}
