/*
 * Robolectric tests of the income screen, which show the withdrawable and withdrawn totals and
 * hand withdrawals to IncomeManagerActivity. Before each test the StubServer is reset and a user
 * logged in. Each test then hosts IncomeFragment through the home grid tile or directly in
 * FragmentHostActivity and waits on StubBackend.await for replies. Withdrawal tests start
 * IncomeManagerActivity from the intent the fragment requested and submit an amount. They then
 * read the server's database and hand the manager's result back to the host so its refreshed
 * totals can be checked.
 */
package com.torbedor.merchant.view.fragments;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.torbedor.merchant.AppContext;
import com.torbedor.merchant.R;
import com.torbedor.merchant.ShopFixtures;
import com.torbedor.merchant.StubBackend;
import com.torbedor.merchant.bean.HomeItemEntity;
import com.torbedor.merchant.utils.Constants;
import com.torbedor.merchant.view.FragmentHostActivity;
import com.torbedor.merchant.view.MainActivity;
import com.torbedor.merchant.view.activities.IncomeManagerActivity;
import com.torbedor.stub.StubServer;

import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IncomeFragmentTest {

    /**
     * Replaced in every setUp by the freshly reset server, so database reads in a test see only
     * that test's writes on top of the reset data.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubBackend.reset();
        StubBackend.loggedIn();
    }

    /** Taps the home tile with the title and opens the screen it starts. */
    public static FragmentHostActivity openTile(String title) {
        // The loop clicks every tile whose title equals the argument rather than stopping at the
        // first match. Only the activity start it records is used afterwards.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView grid = (GridView) main.findViewById(R.id.gv_home);
        for (int i = 0; i < grid.getCount(); i++) {
            if (((HomeItemEntity) grid.getAdapter().getItem(i)).title.equals(title)) {
                grid.performItemClick(null, i, i);
            }
        }
        // The intent the tile click started becomes the host's intent, so the test covers exactly
        // what MainActivity puts in it.
        Intent next = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(FragmentHostActivity.class, next).setup().get();
    }

    /**
     * Skips MainActivity and names the fragment under KEY_FRAGMENT_ID. The controller is returned,
     * not the activity, so a test can recreate the host later.
     */
    private static ActivityController<FragmentHostActivity> incomeHost() {
        return Robolectric.buildActivity(FragmentHostActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                FragmentHostActivity.class).putExtra(Constants.KEY_FRAGMENT_ID, IncomeFragment.class.getName())).setup();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Sets the text first, because submit reads the field when clicked. Returns the same activity
     * so a call can be written inline.
     */
    private static IncomeManagerActivity typeAmount(IncomeManagerActivity activity, String amount) {
        ((EditText) activity.findViewById(R.id.et_income_amount)).setText(amount);
        activity.findViewById(R.id.btn_income_submit).performClick();
        return activity;
    }

    @Test
    public void summaryShowsTotalsAndKeepsBankCards() throws Exception {
        FragmentHostActivity host = openTile("收入");
        // A bank card list of two entries marks the income data as loaded; the totals are only
        // read after that.
        StubBackend.await(() -> AppContext.sBankcardList.size() == 2);
        assertEquals("￥1288.50", text(host, R.id.tv_non_encashment_value));
        assertEquals("￥4250.00", text(host, R.id.tv_encashment_value));
        assertEquals("6225880123456789", AppContext.sBankcardList.get(0).number);
    }

    @Test
    public void withdrawMovesTheAmountAndUpdatesTheSummary() throws Exception {
        FragmentHostActivity host = openTile("收入");
        StubBackend.await(() -> AppContext.sBankcardList.size() == 2);
        host.findViewById(R.id.layout_non_encashment).performClick();
        ShadowActivity.IntentForResult request = shadowOf(host).getNextStartedActivityForResult();
        // The withdrawable total goes to the manager as a plain string without the currency sign,
        // and the manager treats it as its upper limit.
        assertEquals("1288.50", request.intent.getStringExtra("Key_BaseData"));

        final IncomeManagerActivity manager = typeAmount(
                Robolectric.buildActivity(IncomeManagerActivity.class, request.intent).setup().get(), "12.34");
        // Submitting waits on the server, and the manager finishes only after it has answered.
        StubBackend.await(() -> manager.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(manager).getResultCode());
        JsonObject record = server.db().getAsJsonArray("withdrawals").get(0).getAsJsonObject();
        assertEquals("12.34", record.get("amount").getAsString());
        assertEquals(201, record.get("source_id").getAsInt());
        // Worked number: 1288.50 less the withdrawn 12.34 leaves 1276.16 stored as the drawable
        // total.
        assertEquals("1276.16", server.db().getAsJsonObject("treasure").get("drawable_total").getAsString());

        // The default locale is saved so the finally block restores it; otherwise later tests in
        // the same JVM would run under GERMANY.
        Locale before = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY); // a comma decimal separator: the totals still read back
        try {
            shadowOf(host).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(manager).getResultIntent());
        } finally {
            Locale.setDefault(before);
        }
        // The screen moves the amount from one total to the other: 1288.50 − 12.34 = 1276.16, and
        // 4250.00 + 12.34 = 4262.34.
        assertEquals("￥1276.16", text(host, R.id.tv_non_encashment_value));
        assertEquals("￥4262.34", text(host, R.id.tv_encashment_value));
    }

    @Test
    public void withdrawRefusesEmptyUnparsedTooLargeAndNoCard() {
        // With 1288.50 as the limit the checks fire in this order: empty input, unparsable ".",
        // 1288.51 (0.01 over), then a valid 100 refused because no card is chosen.
        Intent intent = new Intent().putExtra("Key_BaseData", "1288.50");
        IncomeManagerActivity manager = Robolectric.buildActivity(IncomeManagerActivity.class, intent).setup().get();
        typeAmount(manager, "");
        assertEquals("请输入提现金额", ShadowToast.getTextOfLatestToast());
        typeAmount(manager, ".");
        assertEquals("提现金额不正确", ShadowToast.getTextOfLatestToast());
        typeAmount(manager, "1288.51");
        assertEquals("提现金额不能超过可提现金额", ShadowToast.getTextOfLatestToast());
        typeAmount(manager, "100");
        assertEquals("请选择银行卡", ShadowToast.getTextOfLatestToast());
        assertFalse(manager.isFinishing());
        // The withdrawals list keeps its 22 reset entries, so none of the four refused submits
        // reached the server.
        assertEquals(22, server.db().getAsJsonArray("withdrawals").size());
    }

    @Test
    public void refusedTotalsCloseTheLoadingDialog() throws Exception {
        // A newcomer has no shop, so the server refuses the totals. The loading dialog must still
        // close on that refusal.
        ShopFixtures.loggedInAsNewcomer();
        incomeHost();
        StubBackend.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("您还没有店铺", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void withdrawalReturningToARecreatedScreen() throws Exception {
        final ActivityController<FragmentHostActivity> c = incomeHost();
        // Waits for both the total and the closed loading dialog, so the click below does not land
        // while loading is still under way.
        StubBackend.await(() -> "￥1288.50".equals(text(c.get(), R.id.tv_non_encashment_value))
                && !ShadowDialog.getLatestDialog().isShowing());
        c.get().findViewById(R.id.layout_non_encashment).performClick();
        ShadowActivity.IntentForResult request = shadowOf(c.get()).getNextStartedActivityForResult();
        final IncomeManagerActivity manager = typeAmount(
                Robolectric.buildActivity(IncomeManagerActivity.class, request.intent).setup().get(), "12.34");
        StubBackend.await(() -> manager.isFinishing());

        // The system ended the screen behind the withdrawal; as on a device, the result reaches the
        // new one before its totals do (the server holds them back meanwhile).
        synchronized (server.db()) {
            // recreate destroys the old host and builds a new one, after which c.get() returns the
            // new instance. The result for the old request code is then delivered to that new
            // instance.
            c.recreate();
            shadowOf(c.get()).callOnActivityResult(request.requestCode, Activity.RESULT_OK,
                    shadowOf(manager).getResultIntent());
        }
        // The totals arrive only after the lock on the database is released. The new screen must
        // end up showing the values after the withdrawal, not the ones before it.
        StubBackend.await(() -> "￥1276.16".equals(text(c.get(), R.id.tv_non_encashment_value)));
        assertEquals("￥4262.34", text(c.get(), R.id.tv_encashment_value));
    }
}
