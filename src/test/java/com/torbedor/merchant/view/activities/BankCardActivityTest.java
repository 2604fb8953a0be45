/*
 * Robolectric tests of the bank card list and the screen that adds, edits and deletes a card,
 * against the stub server. setUp logs in, opens BankCardActivity and waits until its list shows
 * the stub's two cards. Each test opens BankCardChangeActivity from the intent the list started
 * and submits through the action_submit menu item. It then checks the result code 100, the
 * server's bank_cards array and, after an add, the reloaded list.
 */
package com.torbedor.merchant.view.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torbedor.merchant.AppContext;
import com.torbedor.merchant.R;
import com.torbedor.merchant.StubBackend;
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
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BankCardActivityTest {

    private StubServer server;
    private BankCardActivity cards;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        server = StubBackend.reset();
        StubBackend.loggedIn();
        cards = Robolectric.buildActivity(BankCardActivity.class).setup().get();
        list = (ListView) cards.findViewById(R.id.list_view_bank_card);
        // Both tests rely on the two stub cards being loaded before they act, so setUp waits for
        // the count.
        StubBackend.await(() -> list.getCount() == 2);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Returns the latest toast: for a refused form that is the field message, for an accepted one
     * it can be an earlier toast, so callers then ignore it.
     */
    private static String submit(BankCardChangeActivity change) {
        shadowOf(change).clickMenuItem(R.id.action_submit);
        return ShadowToast.getTextOfLatestToast();
    }

    private BankCardChangeActivity open(Intent intent) {
        return Robolectric.buildActivity(BankCardChangeActivity.class, intent).setup().get();
    }

    @Test
    public void addChecksTheFormThenReloadsTheCards() throws Exception {
        cards.findViewById(R.id.btn_bank_card_add).performClick();
        ShadowActivity.IntentForResult request = shadowOf(cards).getNextStartedActivityForResult();
        // An add opens the change screen with no card extra; an edit passes the clicked card in
        // it.
        assertNull(request.intent.getSerializableExtra("Key_CardEntity"));
        final BankCardChangeActivity change = open(request.intent);

        // Fields are checked in the order holder name, ID number, bank and card number; each
        // submit reports the first one still empty.
        assertEquals("请填写持卡人姓名", submit(change));
        type(change, R.id.et_bank_card_account, "李四");
        assertEquals("请填写持卡人身份证", submit(change));
        type(change, R.id.et_bank_card_id, "320102199002023456");
        assertEquals("请填写银行名称", submit(change));
        type(change, R.id.et_bank_card_brand, "中国银行");
        assertEquals("请填写银行卡号", submit(change));
        type(change, R.id.et_bank_card_new, "6217000011112222");
        submit(change);
        StubBackend.await(() -> change.isFinishing());
        assertEquals(100, shadowOf(change).getResultCode());
        JsonArray stored = server.db().getAsJsonArray("bank_cards");
        // The new card is stored third, after the two stub cards.
        assertEquals("6217000011112222", stored.get(2).getAsJsonObject().get("number").getAsString());

        // Handing result 100 back to the list makes it load again, bringing it to three rows and
        // refreshing AppContext.sBankcardList.
        shadowOf(cards).receiveResult(request.intent, 100, null);
        StubBackend.await(() -> list.getCount() == 3);
        assertEquals("中国银行", AppContext.sBankcardList.get(2).bank);
    }

    @Test
    public void editAndDeleteACard() throws Exception {
        list.performItemClick(null, 0, 0);
        Intent edit = shadowOf(cards).getNextStartedActivityForResult().intent;
        final BankCardChangeActivity change = open(edit);
        // The card number is shown in groups of four, while the server keeps it without spaces, as
        // the check on number below shows.
        assertEquals("6225 8801 2345 6789",
                ((EditText) change.findViewById(R.id.et_bank_card_new)).getText().toString());
        type(change, R.id.et_bank_card_brand, "招商银行上海分行");
        submit(change);
        StubBackend.await(() -> change.isFinishing());
        assertEquals(100, shadowOf(change).getResultCode());
        JsonObject card = server.db().getAsJsonArray("bank_cards").get(0).getAsJsonObject();
        assertEquals("招商银行上海分行", card.get("bank").getAsString());
        assertEquals("6225880123456789", card.get("number").getAsString());

        // Runs the main looper's pending work from the edit before the same intent opens a second
        // screen for the delete.
        shadowOf(Looper.getMainLooper()).idle();
        final BankCardChangeActivity delete = open(edit);
        delete.findViewById(R.id.btn_bank_card_delete).performClick();
        // The delete only happens once the confirmation dialog's positive button is pressed.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_common_dialog_positive).performClick();
        StubBackend.await(() -> delete.isFinishing());
        assertEquals(100, shadowOf(delete).getResultCode());
        assertEquals(1, server.db().getAsJsonArray("bank_cards").size());
        // The one card left is not id 201, so the card clicked at position 0 was the one removed.
        assertFalse(server.db().getAsJsonArray("bank_cards").toString().contains("\"id\":201"));
    }
}
