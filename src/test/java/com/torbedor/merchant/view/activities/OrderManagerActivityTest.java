/*
 * Tests the order manager screen. The processing tab shows three counts and a list of the bucket
 * whose count was tapped. The finished tab pages its orders 20 at a time, with load more and pull
 * to refresh. Tapping a row starts OrderDetailActivity, which the tests then build from that
 * captured intent. Tests change order JSON on the stub server in place and trigger reloads by
 * refresh, a push broadcast or the changed-order flag. setUp waits for counts 3, 2 and 2, so every
 * test starts with the processing tab loaded.
 */
package com.torbedor.merchant.view.activities;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.view.*;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.torbedor.merchant.AppContext;
import com.torbedor.merchant.R;
import com.torbedor.merchant.StubBackend;
import com.torbedor.merchant.bean.OrderEntity;
import com.torbedor.merchant.utils.Constants;
import com.torbedor.merchant.utils.DateUtil;
import com.torbedor.merchant.view.MainActivity;
import com.torbedor.merchant.view.components.LoadMoreListView;
import com.torbedor.stub.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static com.torbedor.merchant.GoodsTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrderManagerActivityTest {

    /**
     * Stub server from the reset; tests edit its orders directly to change what the next load
     * returns.
     */
    private StubServer server;
    private OrderManagerActivity activity;

    /** Opens the order screen and waits for the processing tab's three counts. */
    @Before
    public void setUp() throws Exception {
        server = StubBackend.reset();
        StubBackend.loggedIn();
        activity = Robolectric.buildActivity(OrderManagerActivity.class).setup().get();
        awaitCounts("3", "2", "2");
    }

    /**
     * Waits until all three counts on the processing page match together: pending against the
     * delivering count, paying against the paying count, shipped against the delivered count.
     */
    private void awaitCounts(String pending, String paying, String shipped) throws Exception {
        final View processing = page(0);
        StubBackend.await(() -> pending.equals(text(processing, R.id.tv_order_delivering_count))
                && paying.equals(text(processing, R.id.tv_order_paying_count))
                && shipped.equals(text(processing, R.id.tv_order_delivered_count)));
    }

    /** The page of the tab at the position. */
    private View page(int position) {
        // The page is found by each fragment's section_number argument, not by list order, and
        // null is returned if none matches; a fragment checked with no arguments makes this throw.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.getArguments().getInt("section_number") == position) return f.getView();
        }
        return null;
    }

    private void tab(int position) {
        ((ViewGroup) activity.findViewById(R.id.tabs_order_manager)).getChildAt(position).performClick();
    }

    /** Order n now waits for shipping. */
    private void paid(int n) {
        // Paid with shipment pending moves order n into the pending bucket, so after a reload the
        // pending count rises by one, as from 3 to 4 in the push test.
        JsonObject order = byId(server, "orders", n);
        order.addProperty("payment_state", "paid");
        order.addProperty("shipment_state", "pending");
    }

    @Test
    public void processingBucketsTabsLoadMoreAndRefresh() throws Exception {
        final ListView buckets = (ListView) page(0).findViewById(R.id.list_view_orders);
        // The pending bucket shows first, with the 3 orders its count gives.
        assertEquals(3, dataCount(buckets));
        assertEquals("待发货", rowText(buckets, 0, R.id.tv_order_item_status));
        // Tapping the paying count swaps the list to the 2 paying orders.
        page(0).findViewById(R.id.layout_order_paying_count).performClick();
        StubBackend.await(() -> dataCount(buckets) == 2);
        assertEquals("待付款", rowText(buckets, 0, R.id.tv_order_item_status));
        assertEquals("收货人: 刘洋", rowText(buckets, 0, R.id.tv_order_item_consignee));

        copies(server, "orders", 8, 20, "R9");       // 26 finished orders
        tab(1);
        final LoadMoreListView finished = (LoadMoreListView) page(1).findViewById(R.id.list_view_orders);
        // The first page holds 20 of the 26 finished orders.
        StubBackend.await(() -> dataCount(finished) == 20);
        assertEquals("已完成", rowText(finished, 0, R.id.tv_order_item_status));
        finished.startLoadMore();
        StubBackend.await(() -> !finished.isMoreLoading());
        finished.onTouchModeChanged(true);    // lays the rows out again: the list was told of the new page
        // Load more appended the last 6: 20 + 6 = 26.
        assertEquals(26, dataCount(finished));

        // Cancelling order 8 takes it out of the finished set; the refresh reloads only the first
        // page, so the list is back to 20.
        byId(server, "orders", 8).addProperty("state", "canceled");
        ptr(page(1), R.id.ptr_orders_list_view).autoRefresh();
        StubBackend.await(() -> dataCount(finished) == 20);
        finished.performItemClick(null, 0, 0);
        // The row tap passes the state label as a string under Key_State_flag.
        assertEquals("已完成", shadowOf(activity).getNextStartedActivity().getStringExtra("Key_State_flag"));
    }

    @Test
    public void rowTappedWhileAnotherStateLoadsOpensTheShownOrder() throws Exception {
        ListView buckets = (ListView) page(0).findViewById(R.id.list_view_orders);
        page(0).findViewById(R.id.layout_order_paying_count).performClick();
        // Tapped before the paying load returns, so the list still shows the 3 pending orders; the
        // opened order must be the one shown at position 2.
        buckets.performItemClick(null, 2, 2);
        OrderEntity opened = (OrderEntity) shadowOf(activity).getNextStartedActivity().getSerializableExtra("Key_OrderEntity");
        assertEquals(((OrderEntity) buckets.getItemAtPosition(2)).number, opened.number);
        // The paying state's load ends here, so no request of this test runs into the next one.
        StubBackend.await(() -> buckets.getCount() == 2);
    }

    @Test
    public void orderDetailShowsTheOrder() throws Exception {
        ((ListView) page(0).findViewById(R.id.list_view_orders)).performItemClick(null, 0, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        View root = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get().getWindow().getDecorView();
        assertEquals("订单状态：待发货", text(root, R.id.tv_order_detail_state));
        assertEquals("订单号：R201604290001", text(root, R.id.tv_order_detail_number));
        assertEquals("下单时间：" + DateUtil.getLongTimeFromUTC("2016-04-29T09:01:30.000+0800"),
                text(root, R.id.tv_order_detail_time));
        assertEquals("收货人：张伟  13912340007\n地址：上海市上海市淮海中路200号", text(root, R.id.tv_order_detail_address));
        ListView items = (ListView) root.findViewById(R.id.list_view_order_goods);
        assertEquals(2, items.getAdapter().getCount());
        assertEquals("\uffe529.00 x 2", rowText(items, 0, R.id.tv_goods_info_amount));
        // The total text holds three lines: goods amount, freight and the sum paid.
        assertEquals("商品金额：￥64.00\n运费：￥0.00\n实付：￥64.00", text(root, R.id.tv_order_detail_total));
    }

    @Test
    public void aRecycledGoodsRowDropsThePhotoOfTheGoodsBefore() throws Exception {
        ((ListView) page(0).findViewById(R.id.list_view_orders)).performItemClick(null, 0, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        OrderEntity order = (OrderEntity) intent.getSerializableExtra("Key_OrderEntity");
        // Item 0 gets a local asset photo and item 1 none, so row 0 loads a bitmap while item 1
        // has nothing to load.
        order.line_items.get(0).photos.get(0).url = "assets://ic_add_photo.png";
        order.line_items.get(1).photos.clear();
        View root = Robolectric.buildActivity(OrderDetailActivity.class, intent.putExtra("Key_OrderEntity", order))
                .setup().get().getWindow().getDecorView();
        ListView items = (ListView) root.findViewById(R.id.list_view_order_goods);
        View row = row(items, 0);
        final ImageView photo = (ImageView) row.findViewById(R.id.iv_goods_item_avatar);
        StubBackend.await(() -> photo.getDrawable() instanceof BitmapDrawable);
        // Rebinds row 0's view to item 1, as list recycling would; the photo left from item 0 must
        // be gone.
        items.getAdapter().getView(1, row, items);
        assertFalse(photo.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void aTimeInAnotherFormIsShownAsSent() throws Exception {
        // A completed_at in UTC with a Z suffix, unlike the fixture's offset form; both the list
        // and the detail must show it exactly as sent.
        final String utc = "2016-04-29T01:01:30Z";
        byId(server, "orders", 1).addProperty("completed_at", utc);
        final ListView buckets = (ListView) page(0).findViewById(R.id.list_view_orders);
        ptr(page(0), R.id.ptr_orders_list_view).autoRefresh();
        StubBackend.await(() -> utc.equals(rowText(buckets, 0, R.id.tv_order_item_time)));
        buckets.performItemClick(null, 0, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        View root = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get().getWindow().getDecorView();
        assertEquals("下单时间：" + utc, text(root, R.id.tv_order_detail_time));
    }

    @Test
    public void pushAndChangedOrdersReloadTheList() throws Exception {
        ptr(page(0), R.id.ptr_orders_list_view);
        paid(4);
        // The push action broadcast reloads the shown bucket and its counts; after paid(4),
        // pending goes from 3 to 4.
        activity.sendBroadcast(new Intent("com.torbedor.merchant.JPUSH_RECEIVED_ACTION"));
        awaitCounts("4", "2", "2");     // the shown bucket and its count reload

        // an order changed elsewhere: the tab reloads when it shows again
        tab(1);
        // Changed while the finished tab shows; the flag makes the processing tab reload when
        // shown again, raising pending to 5.
        paid(5);
        AppContext.sIsOrderInfoChanged = true;
        tab(0);
        awaitCounts("5", "2", "2");

        shadowOf(activity).clickMenuItem(R.id.action_search);
        // The search menu opens search with int flag 1, the value SearchActivityTest uses for
        // order search.
        assertEquals(1, shadowOf(activity).getNextStartedActivity().getIntExtra("Key_State_flag", 0));

        // A MainActivity opened with the notification flag forwards to the order manager.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class,
                new Intent(activity, MainActivity.class).putExtra(Constants.KEY_NOTIFICATION_CLICED, true)).setup();
        assertEquals(OrderManagerActivity.class.getName(),
                shadowOf(home.get()).getNextStartedActivity().getComponent().getClassName());
    }
}
