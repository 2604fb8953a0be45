/*
 * Robolectric tests for the shop's order-history tab and the order detail screen, run against
 * StubServer data with a logged-in user. Each test builds ShopMainActivity or OrderDetailActivity
 * and waits with StubBackend.await until the screen has filled its views, then checks their texts.
 * A clicked history row must start OrderDetailActivity with the order number in the "number"
 * extra, and that screen loads the order by it. A created_at outside the expected pattern is shown
 * as sent, and an unknown number gets a refusal text with the order fields left empty.
 */
package com.torbedor.merchant.view.procurement.torbedor.shopping.details;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.torbedor.merchant.R;
import com.torbedor.merchant.StubBackend;
import com.torbedor.merchant.view.procurement.torbedor.order.OrderDetailActivity;
import com.torbedor.merchant.view.procurement.torbedor.shopping.ShopMainActivity;
import com.torbedor.stub.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HistoryFragmentTest {
    /**
     * Handle on the backend's JSON data; a test edits server.db() before a screen loads so the
     * screen sees the change.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // Each test starts from a fresh StubBackend.reset() and a logged-in session, so an edit
        // such as the created_at change below is made on data that reset returns.
        server = StubBackend.reset();
        StubBackend.loggedIn();
    }

    private static String text(OrderDetailActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Opens the history tab and waits for its orders. */
    private static ListView history(ShopMainActivity shop) throws Exception {
        // The tab is clicked only once a fragment is attached, and the list is then awaited until
        // it exists and has at least one row; both happen after setup() returns.
        StubBackend.await(() -> shop.getSupportFragmentManager().getFragments().size() > 0);
        shop.findViewById(R.id.tv_tab_history).performClick();
        StubBackend.await(() -> {
            ListView list = (ListView) shop.findViewById(R.id.lv_history);
            // The list is null until the history fragment's view has replaced the previous tab.
            return list != null && list.getAdapter().getCount() > 0;
        });
        return (ListView) shop.findViewById(R.id.lv_history);
    }

    @Test
    public void historyRowOpensTheOrderByNumber() throws Exception {
        ShopMainActivity shop = Robolectric.buildActivity(ShopMainActivity.class).setup().get();
        ListView list = history(shop);
        // The stub data holds two procurement orders.
        assertEquals(2, list.getAdapter().getCount());
        // Newest first.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // getNextStartedActivity takes the intent the row click started, so the detail activity
        // below is built with exactly that "number" extra.
        Intent next = shadowOf(shop).getNextStartedActivity();
        assertEquals("P201512030002", next.getStringExtra("number"));

        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, next).setup().get();
        // An empty order number means the detail has not loaded yet.
        StubBackend.await(() -> text(detail, R.id.tv_order_number).length() > 0);
        assertEquals("订单号：P201512030002", text(detail, R.id.tv_order_number));
        assertEquals("订单状态：已提交，未支付", text(detail, R.id.tv_order_state));
        // One child view of ll_order_items per line item, so this order has three.
        assertEquals(3, ((LinearLayout) detail.findViewById(R.id.ll_order_items)).getChildCount());
        assertEquals("应付金额：￥125.30", text(detail, R.id.tv_order_total));
    }

    @Test
    public void timeOutsideTheExpectedPatternIsShownAsSent() throws Exception {
        // Element 1 of procurement_orders is edited but row 0 is read, because the list puts the
        // newest order first; its time carries a timezone offset and must appear unchanged.
        server.db().getAsJsonArray("procurement_orders").get(1).getAsJsonObject()
                .addProperty("created_at", "2015-12-03T15:12:00+08:00");
        ListView list = history(Robolectric.buildActivity(ShopMainActivity.class).setup().get());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("2015-12-03T15:12:00+08:00", ((TextView) row.findViewById(R.id.tv_history_time)).getText().toString());
    }

    @Test
    public void unknownNumberIsRefused() throws Exception {
        // The intent carries only the extra; buildActivity supplies the component.
        Intent intent = new Intent().putExtra("number", "P000000000000");
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        StubBackend.await(() -> text(detail, R.id.tv_loading_result).length() > 0);
        assertEquals("没有这个订单", text(detail, R.id.tv_loading_result));
        // A refused number leaves the order number empty rather than filled with a placeholder.
        assertEquals("", text(detail, R.id.tv_order_number));
    }
}
