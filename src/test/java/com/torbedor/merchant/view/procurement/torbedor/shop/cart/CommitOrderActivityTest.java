/*
 * Robolectric tests of the order confirmation screen. orderRice adds three bags of one product to
 * the cart in ProductDetailActivity, orders them and builds CommitOrderActivity from the intent
 * the detail screen starts. storedOrder reads the first procurement order the StubServer stored.
 * chooseCoupon goes through UseCounponActivity and hands its result back to the confirmation
 * screen. The tests compare the shown items, totals and state with the stored order, before and
 * after submitting and choosing a coupon.
 */
package com.torbedor.merchant.view.procurement.torbedor.shop.cart;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.torbedor.merchant.R;
import com.torbedor.merchant.StubBackend;
import com.torbedor.merchant.view.procurement.torbedor.shopping.ProductDetailActivity;
import com.torbedor.merchant.view.procurement.torbedor.shopping.carthelper.ShoppingCart;
import com.torbedor.merchant.view.procurement.torbedor.web.modle.Product;
import com.torbedor.stub.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CommitOrderActivityTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubBackend.reset();
        StubBackend.loggedIn();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Three bags of rice from the product detail, ordered: the confirmation screen it opens. */
    private CommitOrderActivity orderRice() throws Exception {
        // At a price of 35.5 per bag, three adds make 3 × 35.5 = 106.50, above the minMoney of
        // 100.00 passed with the intent.
        Product rice = new Gson().fromJson("{id:'101',name:'金龙鱼大米 5kg',taxon:{id:'1'},"
                + "variants:[{id:'1011',price:35.5,name:'袋'}],photos:[]}", Product.class);
        Intent intent = new Intent().putExtra("goods", rice).putExtra("classId", "1").putExtra("shopId", "8")
                .putExtra("minMoney", "100.00");
        ProductDetailActivity detail = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
        for (int i = 0; i < 3; i++) detail.findViewById(R.id.btn_add_cart).performClick();
        detail.findViewById(R.id.btn_order).performClick();
        ShadowActivity shadow = shadowOf(detail);
        // Ordering waits on the server, so this waits until the next activity start is recorded.
        // peek leaves it in place for getNextStartedActivity below.
        StubBackend.await(() -> shadow.peekNextStartedActivity() != null);
        return Robolectric.buildActivity(CommitOrderActivity.class, shadow.getNextStartedActivity()).setup().get();
    }

    private JsonObject storedOrder() {
        // Each test starts from a reset server and orders once, so index 0 is this test's order.
        return server.db().getAsJsonObject("procurement").getAsJsonArray("orders").get(0).getAsJsonObject();
    }

    /** Chooses the coupon of the given row in UseCounponActivity and hands the choice back. */
    private void chooseCoupon(CommitOrderActivity commit, int row) throws Exception {
        commit.findViewById(R.id.ll_order_coupon).performClick();
        ShadowActivity.IntentForResult request = shadowOf(commit).getNextStartedActivityForResult();
        UseCounponActivity coupons = Robolectric.buildActivity(UseCounponActivity.class, request.intent).setup().get();
        ListView list = (ListView) coupons.findViewById(R.id.lv_coupon);
        StubBackend.await(() -> list.getAdapter() != null);
        // The used and the expired coupon are not offered.
        assertEquals(2, list.getAdapter().getCount());
        // The click passes a real row view built by the adapter, as a user tap on that row would.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        coupons.findViewById(R.id.btn_use_coupon).performClick();
        assertTrue(coupons.isFinishing());
        // The coupon screen's own result code and intent are handed back, as the system would
        // deliver them.
        shadowOf(commit).receiveResult(request.intent, shadowOf(coupons).getResultCode(),
                shadowOf(coupons).getResultIntent());
    }

    @Test
    public void confirmShowsTheOrderedItemsAndTotal() throws Exception {
        CommitOrderActivity commit = orderRice();
        assertEquals("订单号：" + storedOrder().get("number").getAsString(), text(commit, R.id.tv_order_number));
        LinearLayout items = (LinearLayout) commit.findViewById(R.id.ll_order_items);
        assertEquals(1, items.getChildCount());
        assertEquals("金龙鱼大米 5kg", ((TextView) items.getChildAt(0).findViewById(R.id.tv_line_name)).getText());
        assertEquals("×3", ((TextView) items.getChildAt(0).findViewById(R.id.tv_line_quantity)).getText());
        // 3 × 35.50 = 106.50, the amount due before any coupon.
        assertEquals("应付金额：￥106.50", text(commit, R.id.tv_order_total));
        assertEquals("订单状态：待提交，未支付", text(commit, R.id.tv_order_state));
    }

    @Test
    public void chosenCouponIsAppliedByTheServer() throws Exception {
        CommitOrderActivity commit = orderRice();
        chooseCoupon(commit, 1);
        // The discount is computed by the server: 106.50 − 50 = 56.50 is both shown and stored,
        // while the goods amount stays 106.50.
        StubBackend.await(() -> text(commit, R.id.tv_order_total).equals("应付金额：￥56.50"));
        assertEquals("粮油满300减50", text(commit, R.id.tv_order_coupon));
        assertEquals("商品金额：￥106.50", text(commit, R.id.tv_order_item_total));
        assertEquals("56.50", storedOrder().get("total").getAsString());
        assertEquals(2, storedOrder().get("coupon_id").getAsInt());
    }

    @Test
    public void wechatPayLeavesTheOrderUnpaid() throws Exception {
        CommitOrderActivity commit = orderRice();
        commit.findViewById(R.id.btn_commit).performClick();
        // Submitting stores a prepay id, but no payment completes, so the screen reports the order
        // as unpaid.
        StubBackend.await(() -> "微信支付未完成，订单未支付".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("订单状态：已提交，未支付", text(commit, R.id.tv_order_state));
        assertEquals("complete", storedOrder().get("state").getAsString());
        assertTrue(storedOrder().has("prepay_id"));
        assertEquals("balance_due", storedOrder().get("payment_state").getAsString());
        // The submitted order's items are gone from the shop's cart.
        assertEquals(0, new ShoppingCart(commit, null, false).getShopCount("8"));
    }

    @Test
    public void couponAfterSubmitIsRefused() throws Exception {
        CommitOrderActivity commit = orderRice();
        commit.findViewById(R.id.btn_commit).performClick();
        StubBackend.await(() -> "微信支付未完成，订单未支付".equals(ShadowToast.getTextOfLatestToast()));
        // Changing the coupon after submitting is refused by the server. Both the shown and the
        // stored total stay at 106.50.
        chooseCoupon(commit, 0);
        StubBackend.await(() -> "订单已提交，不能再换优惠券".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("应付金额：￥106.50", text(commit, R.id.tv_order_total));
        assertEquals("106.50", storedOrder().get("total").getAsString());
    }
}
