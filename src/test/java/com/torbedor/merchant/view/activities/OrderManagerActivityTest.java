package com.torbedor.merchant.view.activities;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.torbedor.merchant.AppContext;
import com.torbedor.merchant.R;
import com.torbedor.merchant.StubBackend;
import com.torbedor.merchant.utils.Constants;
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
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrderManagerActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubBackend.reset();
        StubBackend.loggedIn();
    }

    /** The page of the tab at the position. */
    private View page(OrderManagerActivity activity, int position) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.getArguments().getInt("section_number") == position) return f.getView();
        }
        return null;
    }

    private OrderManagerActivity openWithFirstTabLoaded() throws Exception {
        OrderManagerActivity activity = Robolectric.buildActivity(OrderManagerActivity.class).setup().get();
        final View processing = page(activity, 0);
        StubBackend.await(() -> "3".equals(text(processing, R.id.tv_order_delivering_count))
                && "2".equals(text(processing, R.id.tv_order_paying_count))
                && "2".equals(text(processing, R.id.tv_order_delivered_count)));
        return activity;
    }

    @Test
    public void processingBucketsTabsLoadMoreAndRefresh() throws Exception {
        copies(server, "orders", 8, 20, "R9");       // 26 finished orders
        OrderManagerActivity activity = openWithFirstTabLoaded();
        View processing = page(activity, 0);
        final ListView buckets = (ListView) processing.findViewById(R.id.list_view_orders);
        assertEquals(3, dataCount(buckets));
        assertEquals("待发货", rowText(buckets, 0, R.id.tv_order_item_status));
        processing.findViewById(R.id.layout_order_paying_count).performClick();
        StubBackend.await(() -> dataCount(buckets) == 2);
        assertEquals("待付款", rowText(buckets, 0, R.id.tv_order_item_status));
        assertEquals("收货人: 刘洋", rowText(buckets, 0, R.id.tv_order_item_consignee));

        ((ViewGroup) activity.findViewById(R.id.tabs_order_manager)).getChildAt(1).performClick();
        final LoadMoreListView finished = (LoadMoreListView) page(activity, 1).findViewById(R.id.list_view_orders);
        StubBackend.await(() -> dataCount(finished) == 20);
        assertEquals("已完成", rowText(finished, 0, R.id.tv_order_item_status));
        finished.startLoadMore();
        StubBackend.await(() -> !finished.isMoreLoading());
        finished.onTouchModeChanged(true);    // lays the rows out again: the list was told of the new page
        assertEquals(26, dataCount(finished));

        byId(server, "orders", 8).addProperty("state", "canceled");
        ptr(page(activity, 1), R.id.ptr_orders_list_view).autoRefresh();
        StubBackend.await(() -> dataCount(finished) == 20);
        finished.performItemClick(null, 0, 0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals("已完成", detail.getStringExtra("Key_State_flag"));
    }

    @Test
    public void orderDetailShowsTheOrder() throws Exception {
        OrderManagerActivity activity = openWithFirstTabLoaded();
        ((ListView) page(activity, 0).findViewById(R.id.list_view_orders)).performItemClick(null, 0, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), intent.getComponent().getClassName());
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        View root = detail.getWindow().getDecorView();
        assertEquals("订单状态：待发货", text(root, R.id.tv_order_detail_state));
        assertEquals("订单号：R201604290001", text(root, R.id.tv_order_detail_number));
        assertEquals("下单时间：" + com.torbedor.merchant.utils.DateUtil.getLongTimeFromUTC("2016-04-29T09:01:30.000+0800"),
                text(root, R.id.tv_order_detail_time));
        assertEquals("收货人：张伟  13912340007\n地址：上海市上海市淮海中路200号", text(root, R.id.tv_order_detail_address));
        ListView items = (ListView) root.findViewById(R.id.list_view_order_goods);
        assertEquals(2, items.getAdapter().getCount());
        assertEquals("麒麟西瓜", rowText(items, 0, R.id.tv_goods_info_title));
        assertEquals("\uffe529.00 x 2", rowText(items, 0, R.id.tv_goods_info_amount));
        assertEquals("商品金额：￥64.00\n运费：￥0.00\n实付：￥64.00", text(root, R.id.tv_order_detail_total));
    }

    @Test
    public void pushAndChangedOrdersReloadTheList() throws Exception {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class,
                new Intent(AppContext.getAppContext(), MainActivity.class).putExtra(Constants.KEY_NOTIFICATION_CLICED, true))
                .setup();
        assertEquals(OrderManagerActivity.class.getName(),
                shadowOf(home.get()).getNextStartedActivity().getComponent().getClassName());
        home.pause().stop();

        OrderManagerActivity activity = openWithFirstTabLoaded();
        final View processing = page(activity, 0);
        ptr(processing, R.id.ptr_orders_list_view);
        byId(server, "orders", 4).addProperty("payment_state", "paid");
        byId(server, "orders", 4).addProperty("shipment_state", "pending");
        activity.sendBroadcast(new Intent("com.torbedor.merchant.JPUSH_RECEIVED_ACTION"));
        StubBackend.await(() -> "4".equals(text(processing, R.id.tv_order_delivering_count)));

        // an order changed elsewhere: the tab reloads when it shows again
        ViewGroup tabs = (ViewGroup) activity.findViewById(R.id.tabs_order_manager);
        tabs.getChildAt(1).performClick();
        byId(server, "orders", 5).addProperty("payment_state", "paid");
        byId(server, "orders", 5).addProperty("shipment_state", "pending");
        AppContext.sIsOrderInfoChanged = true;
        tabs.getChildAt(0).performClick();
        StubBackend.await(() -> "5".equals(text(processing, R.id.tv_order_delivering_count)));

        shadowOf(activity).clickMenuItem(R.id.action_search);
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals(1, search.getIntExtra("Key_State_flag", 0));
    }
}
