/*
 * Robolectric tests for the catalogue tab (ProductFragment), the favourites tab
 * (CollectionFragment) and ProductDetailActivity, run against StubServer data with a logged-in
 * user. Helpers wait until the fragment in fl_procurement_content has its adapter, then give a
 * ListView a fixed 400×300 layout so its rows exist as child views and can be clicked or read.
 * Favourites live in the "collection" preferences under "Products" as a comma-terminated id list
 * written before the shop opens. The tests follow the cart through row buttons, badges, the total
 * and the minimum-order hint, across a restart and into the detail screen, and end with an order
 * that is posted and opens CommitOrderActivity or is refused with a toast.
 */
package com.torbedor.merchant.view.procurement.torbedor.shopping.details;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.torbedor.merchant.R;
import com.torbedor.merchant.StubBackend;
import com.torbedor.merchant.view.procurement.torbedor.shop.cart.CommitOrderActivity;
import com.torbedor.merchant.view.procurement.torbedor.shopping.ProductDetailActivity;
import com.torbedor.merchant.view.procurement.torbedor.shopping.ShopMainActivity;
import com.torbedor.merchant.view.procurement.torbedor.web.modle.Order;
import com.torbedor.merchant.view.procurement.torbedor.web.modle.Product;
import com.torbedor.stub.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProductFragmentTest {

    /**
     * Handle on the backend's JSON data, read after an order to see what was posted.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubBackend.reset();
        StubBackend.loggedIn();
    }

    /**
     * Whatever fragment the content container holds now; it changes when a tab is clicked.
     */
    private static Fragment tab(ShopMainActivity shop) {
        return shop.getSupportFragmentManager().findFragmentById(R.id.fl_procurement_content);
    }

    private static ProductFragment catalogue(ActivityController<ShopMainActivity> c) throws Exception {
        // The fragment is attached before its data arrives, so the test also waits for
        // sectionedAdapter to be set.
        StubBackend.await(() -> tab(c.get()) instanceof ProductFragment
                && ((ProductFragment) tab(c.get())).sectionedAdapter != null);
        return (ProductFragment) tab(c.get());
    }

    /** The shop's favourites tab, with these product ids kept as favourites. */
    private static CollectionFragment favourites(String ids) throws Exception {
        Context app = org.robolectric.RuntimeEnvironment.getApplication();
        // Written with commit() before the shop opens, so the favourites fragment reads these ids
        // when it is created.
        app.getSharedPreferences("collection", 0).edit().putString("Products", ids).commit();
        ActivityController<ShopMainActivity> c = openShop();
        // The catalogue is awaited first so the shop's first tab has loaded before the favourites
        // tab is clicked.
        catalogue(c);
        c.get().findViewById(R.id.tv_tab_collection).performClick();
        StubBackend.await(() -> tab(c.get()) instanceof CollectionFragment
                && ((CollectionFragment) tab(c.get())).collectionAdapter != null);
        return (CollectionFragment) tab(c.get());
    }

    private static ActivityController<ShopMainActivity> openShop() {
        return Robolectric.buildActivity(ShopMainActivity.class).setup();
    }

    /**
     * Nothing lays views out in these tests, and a ListView creates child rows only on measure and
     * layout, so this gives it a fixed 400×300 pixel size.
     */
    private static void layout(ListView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 400, 300);
    }

    /** The laid-out row of a list position, scrolled to when out of sight. */
    private static View row(ListView list, int position) {
        layout(list);
        // Only visible positions have a child view; for an unseen one, say 10, setSelection(10)
        // scrolls it to the top and a second layout creates its row.
        if (position < list.getFirstVisiblePosition() || position > list.getLastVisiblePosition()) {
            list.setSelection(position);
            layout(list);
        }
        // Child indexes count from the first visible position, so position 10 with first visible
        // 10 is child 0.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The badge that BadgeView put beside its target. */
    private static String badge(View target) {
        // Reads the badge as the TextView at child index 1 of the target's parent.
        return ((TextView) ((ViewGroup) target.getParent()).getChildAt(1)).getText().toString();
    }

    private static int leftColor(ProductFragment f, int position) {
        return ((TextView) row(f.left_listView, position).findViewById(R.id.left_text_item)).getCurrentTextColor();
    }

    @Test
    public void catalogueShowsSectionsAndFollowsCategories() throws Exception {
        ProductFragment f = catalogue(openShop());
        assertEquals(4, f.left_listView.getAdapter().getCount());
        assertEquals("休闲零食", text(row(f.left_listView, 2), R.id.left_text_item));
        // Position 0 is the first section header and position 1 its first product, so these 18
        // rows include the headers.
        assertEquals(18, f.sectionedAdapter.getCount());
        assertEquals("粮油米面", text(row(f.right_listview, 0), R.id.textItem));
        View product = row(f.right_listview, 1);
        assertEquals("金龙鱼大米 5kg", text(product, R.id.product_name));
        assertEquals("￥35.5", text(product, R.id.product_currentPrice));
        assertEquals("单位:袋", text(product, R.id.product_unit_tv));

        // Picking category 2 scrolls the right list to its header at position 10 and marks that
        // category green (#22A402).
        f.left_listView.performItemClick(row(f.left_listView, 2), 2, 2);
        layout(f.right_listview);
        assertEquals(10, f.right_listview.getFirstVisiblePosition());
        assertEquals("休闲零食", text(f.right_listview.getChildAt(0), R.id.textItem));
        assertEquals(Color.parseColor("#22A402"), leftColor(f, 2));

        // With category 2's header at 10, position 5 lies in category 1, so the green mark moves
        // there and category 2 turns back to grey (#666666).
        f.right_listview.setSelection(5);
        layout(f.right_listview);
        assertEquals(Color.parseColor("#22A402"), leftColor(f, 1));
        assertEquals(Color.parseColor("#666666"), leftColor(f, 2));
    }

    @Test
    public void cartCountsBadgesAndTotalSurviveRestart() throws Exception {
        ActivityController<ShopMainActivity> c = openShop();
        ProductFragment f = catalogue(c);
        View rice = row(f.right_listview, 1);
        // Two rice at ￥35.5 make ￥71.00; the row-6 product adds ￥28.00, giving ￥99.00, ￥1.00 short
        // of the ￥100 minimum, and a trolley badge of 3 units.
        rice.findViewById(R.id.add_layout).performClick();
        rice.findViewById(R.id.add_layout).performClick();
        row(f.right_listview, 6).findViewById(R.id.add_layout).performClick();
        assertEquals("2", text(rice, R.id.add_reduce_textview));
        assertEquals("￥99.00", text(f.all_layout, R.id.tv_cart_total));
        assertEquals("还差￥1.00起送", text(f.all_layout, R.id.tv_cart_min_hint));
        assertEquals("3", badge(f.all_layout.findViewById(R.id.iv_trolley)));
        // Category 0 counts only the two rice, so the row-6 product belongs to another category
        // (category 1, as checked after the restart).
        assertEquals("2", ((LeftAdapter.ViewHolder) row(f.left_listView, 0).getTag()).itemNum.getText());

        rice.findViewById(R.id.reduce_layout).performClick();
        assertEquals("1", text(rice, R.id.add_reduce_textview));
        // One rice plus the row-6 product: 35.50 + 28.00 = 63.50.
        assertEquals("￥63.50", text(f.all_layout, R.id.tv_cart_total));
        // Rice is product 101 of shop 8.
        assertEquals(1, f.cart.getGoodsCount("101", "8"));

        // Destroying the activity and opening a new one shows the cart is kept outside the
        // activity: counts, total and category badge come back.
        c.pause().stop().destroy();
        f = catalogue(openShop());
        assertEquals("1", text(row(f.right_listview, 1), R.id.add_reduce_textview));
        assertEquals("￥63.50", text(f.all_layout, R.id.tv_cart_total));
        assertEquals("1", ((LeftAdapter.ViewHolder) row(f.left_listView, 1).getTag()).itemNum.getText());

        f.all_layout.findViewById(R.id.iv_trolley).performClick();
        // The trolley opens a popup listing one row per product in the cart, as "name  ×count
        // ￥price".
        ListView popup = (ListView) shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.lv_cart_popup);
        assertEquals(2, popup.getAdapter().getCount());
        assertEquals("金龙鱼大米 5kg  ×1  ￥35.5", popup.getAdapter().getItem(0));
    }

    @Test
    public void cartTotalUnderACommaDecimalLocale() throws Exception {
        Locale before = Locale.getDefault();
        // German formatting uses a decimal comma; the total must still read ￥35.50, and the old
        // default is restored in finally so later tests are not affected.
        Locale.setDefault(Locale.GERMANY);
        try {
            ProductFragment f = catalogue(openShop());
            row(f.right_listview, 1).findViewById(R.id.add_layout).performClick();
            assertEquals("￥35.50", text(f.all_layout, R.id.tv_cart_total));
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void recycledRowsShowTheUnitOfTheirNewProduct() throws Exception {
        // 金龙鱼大米 (101) without a unit name; 福临门大豆油 (102) sold by the 桶.
        server.db().getAsJsonObject("procurement").getAsJsonArray("taxons").get(0).getAsJsonObject()
                .getAsJsonArray("products").get(0).getAsJsonObject().getAsJsonArray("variants").get(0)
                .getAsJsonObject().addProperty("name", "");
        ProductFragment f = catalogue(openShop());
        // Row 1 is rice with an empty variant name and hides its unit; row 2, the oil, then reuses
        // that view and must show its unit again.
        View row = f.sectionedAdapter.getView(1, null, f.right_listview);
        assertEquals(View.GONE, row.findViewById(R.id.product_unit_tv).getVisibility());
        row = f.sectionedAdapter.getView(2, row, f.right_listview);
        assertEquals(View.VISIBLE, row.findViewById(R.id.product_unit_tv).getVisibility());
        assertEquals("单位:桶", text(row, R.id.product_unit_tv));

        ListView list = (ListView) favourites("101,102,").getView().findViewById(R.id.lv_collection);
        // The favourites adapter gets the same check: the view made for 101 at position 0 is
        // passed as convertView for 102 at position 1.
        row = list.getAdapter().getView(1, list.getAdapter().getView(0, null, list), list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.product_unit_tv).getVisibility());
        assertEquals("单位:桶", text(row, R.id.product_unit_tv));
    }

    @Test
    public void favouritesListAndLongPressRemoval() throws Exception {
        // Rows follow the stored id order: 203 (the beer) first, then 101 (rice).
        CollectionFragment f = favourites("203,101,");
        ListView list = (ListView) f.getView().findViewById(R.id.lv_collection);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("青岛啤酒 500ml×12", text(row(list, 0), R.id.product_name));
        row(list, 1).findViewById(R.id.add_layout).performClick();
        assertEquals("￥35.50", text(f.all_layout, R.id.tv_cart_total));
        // Rice is counted under category "1" of shop 8, the classId the detail intent below
        // carries.
        assertEquals(1, f.cart.getClassCount("1", "8"));

        // The long-click listener is called directly; confirming in the dialog and then idling the
        // main looper runs the removal, leaving only rice and "101," in preferences.
        list.getOnItemLongClickListener().onItemLongClick(list, row(list, 0), 0, 0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确认取消此收藏吗？", shadowOf(dialog).getMessage());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("金龙鱼大米 5kg", text(row(list, 0), R.id.product_name));
        assertEquals("101,", f.context.getSharedPreferences("collection", 0).getString("Products", null));
    }

    @Test
    public void productDetailTogglesFavouriteAndOrders() throws Exception {
        ActivityController<ShopMainActivity> c = openShop();
        ProductFragment f = catalogue(c);
        // Clicking the rice row starts ProductDetailActivity with its category and shop ids as
        // extras.
        f.right_listview.performItemClick(row(f.right_listview, 1), 1, 1);
        Intent intent = shadowOf(c.get()).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("1", intent.getStringExtra("classId"));
        assertEquals("8", intent.getStringExtra("shopId"));

        ProductDetailActivity detail = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
        assertEquals("金龙鱼大米 5kg", text(detail.getWindow().getDecorView(), R.id.tv_detail_name));
        detail.findViewById(R.id.tv_detail_collect).performClick();
        // The first click stores "101,"; the second leaves an empty string rather than removing
        // the key.
        assertEquals("101,", detail.getSharedPreferences("collection", 0).getString("Products", null));
        assertEquals("已收藏", text(detail.getWindow().getDecorView(), R.id.tv_detail_collect));
        detail.findViewById(R.id.tv_detail_collect).performClick();
        assertEquals("", detail.getSharedPreferences("collection", 0).getString("Products", null));

        // Three adds at ￥35.5 give ￥106.50.
        for (int i = 0; i < 3; i++) detail.findViewById(R.id.btn_add_cart).performClick();
        assertEquals("￥106.50", text(detail.getWindow().getDecorView(), R.id.tv_cart_total));
        detail.findViewById(R.id.btn_order).performClick();
        // The order is posted before CommitOrderActivity starts, so the test waits for the started
        // intent, then checks its Order total, the success toast and the stored order (user 1,
        // quantity 3).
        StubBackend.await(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent commit = shadowOf(detail).getNextStartedActivity();
        assertEquals(CommitOrderActivity.class.getName(), commit.getComponent().getClassName());
        assertEquals("106.50", ((Order) commit.getSerializableExtra("order")).getTotal());
        assertEquals("信息提交成功", ShadowToast.getTextOfLatestToast());
        JsonObject order = server.db().getAsJsonObject("procurement").getAsJsonArray("orders").get(0).getAsJsonObject();
        assertEquals(1, order.get("user_id").getAsInt());
        assertEquals(3, order.getAsJsonArray("line_items").get(0).getAsJsonObject().get("quantity").getAsInt());

        // Back in the catalogue, the row shows what the detail added.
        c.pause().resume();
        // Pausing and resuming the shop makes the catalogue row show the 3 rice the detail added.
        assertEquals("3", text(row(f.right_listview, 1), R.id.add_reduce_textview));
    }

    @Test
    public void catalogueOrderPostsTheCartOrShowsTheRefusal() throws Exception {
        ActivityController<ShopMainActivity> c = openShop();
        ProductFragment f = catalogue(c);
        View order = f.all_layout.findViewById(R.id.btn_order);
        order.performClick();
        StubBackend.await(() -> ShadowToast.getLatestToast() != null);
        // With an empty cart the click only shows a toast; the progress dialog never stays open.
        assertEquals("购物车是空的", ShadowToast.getTextOfLatestToast());
        assertFalse(f.dialog.isShowing());

        View oil = row(f.right_listview, 2);
        oil.findViewById(R.id.add_layout).performClick();
        // Two oil at ￥62.00 make the ￥124.00 total checked below.
        oil.findViewById(R.id.add_layout).performClick();
        order.performClick();
        // The dialog shows as soon as the click posts the order and closes once the answer has
        // started CommitOrderActivity; exactly one order is stored.
        assertTrue(f.dialog.isShowing());
        StubBackend.await(() -> shadowOf(c.get()).peekNextStartedActivity() != null);
        assertFalse(f.dialog.isShowing());
        Order posted = (Order) shadowOf(c.get()).getNextStartedActivity().getSerializableExtra("order");
        assertEquals("124.00", posted.getTotal());
        assertEquals("福临门大豆油 5L", posted.getLine_items().get(0).getName());
        assertEquals(1, server.db().getAsJsonObject("procurement").getAsJsonArray("orders").size());
    }

    @Test
    public void favouritesOrderUnderTheMinimumIsRefusedAndTheDialogCloses() throws Exception {
        CollectionFragment f = favourites("104,");
        row((ListView) f.getView().findViewById(R.id.lv_collection), 0).findViewById(R.id.add_layout).performClick();
        f.all_layout.findViewById(R.id.btn_order).performClick();
        StubBackend.await(() -> ShadowToast.getLatestToast() != null);
        // One unit of product 104 stays under the ￥100.00 minimum, so the order is refused with
        // this toast, the dialog closes and nothing is stored.
        assertEquals("未达到起送金额￥100.00", ShadowToast.getTextOfLatestToast());
        assertFalse(f.dialog.isShowing());
        assertEquals(0, server.db().getAsJsonObject("procurement").getAsJsonArray("orders").size());
    }
}
