/*
 * Robolectric tests for the promotion list and the promotion check screen, which adds, edits and
 * deletes a promotion, run against a stub backend whose seeded shop has three promotions with ids
 * 1, 2 and 3. The shop's promotions array in the stub db is kept, so each test can see what the
 * server stored. Started without a promotion entity, the check screen is in add mode; given one,
 * it loads that promotion's details while a dialog shows.
 */
package com.torbedor.merchant.view.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.torbedor.merchant.R;
import com.torbedor.merchant.ShopFixtures;
import com.torbedor.merchant.StubBackend;
import com.torbedor.merchant.bean.PromotionEntity;
import com.torbedor.merchant.utils.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShopPromotionTest {

    /**
     * The seeded shop's promotions array; adds append to it and deletes remove from it.
     */
    private JsonArray promotions;

    @Before
    public void setUp() throws Exception {
        promotions = ShopFixtures.shop(StubBackend.reset()).getAsJsonArray("promotions");
        StubBackend.loggedIn();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The check screen for one seeded promotion, once its details are in. */
    private ShopPromotionCheckActivity openPromotion(int id, String type) throws Exception {
        // Only the id and type are set; the screen fetches the rest, so its fields are filled only
        // after loading.
        PromotionEntity entity = new PromotionEntity();
        entity.id = id;
        entity.type = type;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopPromotionCheckActivity.class)
                .putExtra(Constants.KEY_SHOP_ENTITY, entity);
        ShopPromotionCheckActivity check = Robolectric.buildActivity(ShopPromotionCheckActivity.class, intent).setup().get();
        // The loading dialog closing means the promotion's details have arrived.
        StubBackend.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        return check;
    }

    @Test
    public void listOpensAddAndReloadsWithTheAddedPromotion() throws Exception {
        ShopPromotionActivity list = Robolectric.buildActivity(ShopPromotionActivity.class).setup().get();
        final ListView listView = (ListView) list.findViewById(R.id.list_view_promotion);
        // The list fills once the stub answers with the three seeded promotions; each adapter item
        // is the promotion's display name, such as 满50减5.
        StubBackend.await(() -> listView.getAdapter().getCount() == 3);
        assertEquals("满50减5", listView.getAdapter().getItem(0));

        // Tapping a row opens the check screen for a result with that row's promotion; row 0 is id
        // 1.
        shadowOf(listView).performItemClick(0);
        PromotionEntity tapped = (PromotionEntity) shadowOf(list).getNextStartedActivityForResult()
                .intent.getSerializableExtra(Constants.KEY_SHOP_ENTITY);
        assertEquals(Integer.valueOf(1), tapped.id);

        list.findViewById(R.id.btn_promotion_add).performClick();
        ShadowActivity.IntentForResult add = shadowOf(list).getNextStartedActivityForResult();
        // The add button passes no entity, which puts the check screen in add mode.
        assertNull(add.intent.getSerializableExtra(Constants.KEY_SHOP_ENTITY));
        final ShopPromotionCheckActivity check = Robolectric.buildActivity(ShopPromotionCheckActivity.class, add.intent)
                .setup().get();
        // A threshold of 100 and a reduction of 10 are saved as a fourth promotion, named from
        // both amounts as 满100减10.
        type(check, R.id.et_promotion_price_over, "100");
        type(check, R.id.et_promotion_price_reduce, "10");
        shadowOf(check).clickMenuItem(R.id.action_submit);
        StubBackend.await(check::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(check).getResultCode());
        assertEquals("满100减10", promotions.get(3).getAsJsonObject().get("name").getAsString());

        // Reporting RESULT_OK back to the list makes it reload, and the new promotion brings it to
        // four rows.
        shadowOf(list).receiveResult(add.intent, Activity.RESULT_OK, null);
        StubBackend.await(() -> listView.getAdapter().getCount() == 4);
    }

    @Test
    public void promotionIsShownAndEdited() throws Exception {
        final ShopPromotionCheckActivity check = openPromotion(1, "Promotion::Order");
        EditText over = (EditText) check.findViewById(R.id.et_promotion_price_over);
        // Promotion 1's threshold is shown as 50.00; changing only the reduction to 8 stores 8.00
        // and keeps the promotion's type.
        assertEquals("50.00", over.getText().toString());
        type(check, R.id.et_promotion_price_reduce, "8");
        shadowOf(check).clickMenuItem(R.id.action_submit);
        StubBackend.await(check::isFinishing);
        assertEquals("8.00", promotions.get(0).getAsJsonObject().get("amount").getAsString());
        assertEquals("Promotion::Order", promotions.get(0).getAsJsonObject().get("type").getAsString());
    }

    @Test
    public void promotionIsDeletedAfterConfirming() throws Exception {
        final ShopPromotionCheckActivity check = openPromotion(2, "Promotion::Shipment");
        // Delete asks first; the promotion is removed only after the positive button is clicked.
        check.findViewById(R.id.btn_promotion_delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btn_common_dialog_positive).performClick();
        StubBackend.await(check::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(check).getResultCode());
        // Two promotions remain, and id 3 moves up to index 1, where id 2 was.
        assertEquals(2, promotions.size());
        assertEquals(3, promotions.get(1).getAsJsonObject().get("id").getAsInt());
    }

    @Test
    public void emptyAmountIsRefusedBeforeAnyRequest() throws Exception {
        // Started with no intent, the screen is in add mode; only the threshold is filled in.
        ShopPromotionCheckActivity check = Robolectric.buildActivity(ShopPromotionCheckActivity.class).setup().get();
        type(check, R.id.et_promotion_price_over, "50");
        shadowOf(check).clickMenuItem(R.id.action_submit);
        // The missing reduction is caught before any request: no dialog has been shown, the screen
        // stays open and the stub still has three promotions.
        assertEquals("请填写优惠的金额", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(check.isFinishing());
        assertEquals(3, promotions.size());
    }
}
