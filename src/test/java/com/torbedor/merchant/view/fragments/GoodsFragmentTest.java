/*
 * Robolectric tests for the goods screen: its on-sale and closed tabs, sorting, refresh and load
 * more, taking goods down and pinning them, and the category tab with its add, rename and delete
 * dialogs. Each test runs on a stub backend and changes the stub's products or taxons array to set
 * up a case. It then waits with StubBackend.await for the list to show the server's answer. A
 * change to goods made on another screen is signalled through AppContext.sIsGoodsInfoChanged, and
 * the list reloads when it is shown again with that flag set.
 */
package com.torbedor.merchant.view.fragments;

import android.content.Intent;
import android.view.View;
import android.widget.*;

import com.google.gson.JsonArray;
import com.torbedor.merchant.AppContext;
import com.torbedor.merchant.R;
import com.torbedor.merchant.StubBackend;
import com.torbedor.merchant.bean.GoodsCategoryEntity;
import com.torbedor.merchant.bean.HomeItemEntity;
import com.torbedor.merchant.utils.Constants;
import com.torbedor.merchant.view.FragmentHostActivity;
import com.torbedor.merchant.view.MainActivity;
import com.torbedor.merchant.view.activities.CategoryDetailActivity;
import com.torbedor.merchant.view.components.CommonDialog;
import com.torbedor.merchant.view.components.LoadMoreListView;
import com.torbedor.stub.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import in.srain.cube.views.ptr.PtrFrameLayout;

import static com.torbedor.merchant.GoodsTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GoodsFragmentTest {

    /**
     * The stub server whose products and taxons arrays the tests edit and read back.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubBackend.reset();
        StubBackend.loggedIn();
        AppContext.sIsGoodsInfoChanged = false;     // an earlier test's change is not this one's
    }

    private LoadMoreListView loadedList(FragmentHostActivity host) throws Exception {
        // Waits until the first page has put rows in the adapter, so callers can read rows
        // straight away.
        final LoadMoreListView list = (LoadMoreListView) host.findViewById(R.id.list_view_goods);
        StubBackend.await(() -> dataCount(list) > 0);
        return list;
    }

    private static void confirm(String name) {
        // Acts on the latest dialog, which must be a CommonDialog; a null name keeps whatever text
        // the dialog already holds.
        CommonDialog dialog = (CommonDialog) ShadowDialog.getLatestDialog();
        if (name != null) dialog.getEditText().setText(name);
        dialog.findViewById(R.id.btn_common_dialog_positive).performClick();
    }

    @Test
    public void goodsListTabsSortRefreshAndLoadMore() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView tiles = (GridView) home.findViewById(R.id.gv_home);
        // The home tile click is repeated inline to check that the tile's intent names
        // GoodsFragment as the fragment to host.
        for (int i = 0; i < tiles.getAdapter().getCount(); i++) {
            if ("商品".equals(((HomeItemEntity) tiles.getAdapter().getItem(i)).title)) tiles.performItemClick(null, i, i);
        }
        Intent tile = shadowOf(home).getNextStartedActivity();
        assertEquals(GoodsFragment.class.getName(), tile.getStringExtra(Constants.KEY_FRAGMENT_ID));
        FragmentHostActivity host = Robolectric.buildActivity(FragmentHostActivity.class, tile).setup().get();
        final LoadMoreListView list = loadedList(host);
        // page 1: 20 goods, 17 of them on sale; the pinned one first, then the newest
        assertEquals(17, dataCount(list));
        assertEquals("已置顶", rowText(list, 0, R.id.btn_goods_item_stick_top));
        assertEquals("舒肤佳香皂", rowText(list, 1, R.id.tv_goods_item_title));
        // Sorting by sales volume reorders the loaded rows at once, without waiting for the
        // server.
        host.findViewById(R.id.layout_goods_sales_volume).performClick();
        assertEquals("红富士苹果", rowText(list, 0, R.id.tv_goods_item_title));
        assertEquals("蒙牛纯牛奶250ml", rowText(list, 1, R.id.tv_goods_item_title));

        // The closed tab shows the 3 goods from page 1 that are off sale.
        host.findViewById(R.id.rb_goods_close).performClick();
        assertEquals(3, dataCount(list));
        // Loading more fetches page 2, which adds 2 goods on sale, so the sale tab then holds 19.
        list.startLoadMore();
        StubBackend.await(() -> !list.isMoreLoading());
        host.findViewById(R.id.rb_goods_sale).performClick();
        assertEquals(19, dataCount(list));

        // Product 3 is taken off sale in the stub before a pull refresh; the wait for 17, down
        // from 19, ends only once the extra page is gone.
        byId(server, "products", 3).addProperty("available", false);
        ptr(host.getWindow().getDecorView(), R.id.ptr_goods_list_view).autoRefresh();
        StubBackend.await(() -> dataCount(list) == 17);     // page 1 again
    }

    @Test
    public void shelveFromLongPressPinAndRefreshOnReturn() throws Exception {
        // The controller is kept so the activity can be paused and resumed later on.
        ActivityController<FragmentHostActivity> controller = host(GoodsFragment.class);
        final LoadMoreListView list = loadedList(controller.get());
        // Long-pressing row 1 offers a menu whose first item takes the goods down; row 1 is
        // product 22, which then leaves the sale list.
        list.getChildAt(1).performLongClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);     // 下架
        StubBackend.await(() -> dataCount(list) == 16);
        assertFalse(byId(server, "products", 22).get("available").getAsBoolean());

        // Pinning row 1, now product 21, moves it to the top; the stub stores position 1 for it
        // and 0 for product 1.
        row(list, 1).findViewById(R.id.btn_goods_item_stick_top).performClick();
        StubBackend.await(() -> "已置顶".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("蓝月亮洗衣液", rowText(list, 0, R.id.tv_goods_item_title));
        assertEquals(1, byId(server, "products", 21).get("position").getAsInt());
        assertEquals(0, byId(server, "products", 1).get("position").getAsInt());
        // Switching tabs away and back keeps the pin shown on the first row.
        controller.get().findViewById(R.id.rb_goods_close).performClick();
        controller.get().findViewById(R.id.rb_goods_sale).performClick();
        assertEquals("已置顶", rowText(list, 0, R.id.btn_goods_item_stick_top));     // still pinned

        // another screen changed goods: the list reloads when it shows again
        byId(server, "products", 17).addProperty("available", true);
        // With the flag set, pausing and resuming the screen reloads the list, which picks up
        // product 17, now back on sale.
        AppContext.sIsGoodsInfoChanged = true;
        ptr(controller.get().getWindow().getDecorView(), R.id.ptr_goods_list_view);
        controller.pause().resume();
        StubBackend.await(() -> dataCount(list) == 17);
    }

    @Test
    public void failedTakeDownKeepsTheGoodsOnSaleAndAnEmptyRefreshEnds() throws Exception {
        FragmentHostActivity host = host(GoodsFragment.class).get();
        final LoadMoreListView list = loadedList(host);
        // the goods was deleted on another device: taking it down fails
        server.db().getAsJsonArray("products").remove(byId(server, "products", 22));
        // Product 22 is deleted from the stub before the long press, so the take-down fails with a
        // not-found toast.
        list.getChildAt(1).performLongClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);     // 下架
        StubBackend.await(() -> "商品不存在".equals(ShadowToast.getTextOfLatestToast()));
        // The goods stays on sale after the failure, so the closed tab still has only its 3.
        host.findViewById(R.id.rb_goods_close).performClick();
        assertEquals(3, dataCount(list));

        // every goods deleted: a pull shows the empty view and the header finishes
        server.db().add("products", new JsonArray());
        // With products replaced by an empty array, the refresh returns nothing: the empty message
        // shows and the pull header stops refreshing.
        final View root = host.getWindow().getDecorView();
        PtrFrameLayout ptr = ptr(root, R.id.ptr_goods_list_view);
        ptr.autoRefresh();
        StubBackend.await(() -> "你店铺还没有出售的商品".equals(text(root, R.id.tv_loading_result)));
        assertFalse(ptr.isRefreshing());
    }

    @Test
    public void recycledPinnedRowAndGoodsWithoutSalesCount() throws Exception {
        // Product 21 loses its sales_count before the list loads.
        byId(server, "products", 21).remove("sales_count");
        FragmentHostActivity host = host(GoodsFragment.class).get();
        final LoadMoreListView list = loadedList(host);
        // an unpinned goods' row view reused for the pinned goods: its button pins nothing
        View pinned = list.getAdapter().getView(0, row(list, 1), list);
        // getView for position 0, the pinned goods, is given row 1's view to reuse; clicking the
        // pin button on the result opens no dialog.
        pinned.findViewById(R.id.btn_goods_item_stick_top).performClick();
        assertNull(ShadowDialog.getLatestDialog());

        // by sales: a goods without a count sorts as none sold
        host.findViewById(R.id.layout_goods_sales_volume).performClick();
        // Sorting by sales puts product 21, which has no count, last, at index 16 of the 17 rows.
        assertEquals("蒙牛纯牛奶250ml", rowText(list, 1, R.id.tv_goods_item_title));
        assertEquals("蓝月亮洗衣液", rowText(list, 16, R.id.tv_goods_item_title));
    }

    @Test
    public void categoriesAddRenameDeleteAndOpen() throws Exception {
        FragmentHostActivity host = host(GoodsFragment.class).get();
        loadedList(host);
        host.findViewById(R.id.rb_goods_category).performClick();
        final ListView categories = (ListView) host.findViewById(R.id.list_view_goods_category);
        // Four categories are seeded.
        assertEquals(4, categories.getAdapter().getCount());

        host.findViewById(R.id.tv_goods_category_add).performClick();
        // An empty name is refused with a toast.
        confirm(null);
        assertEquals("请填写分类名称", ShadowToast.getTextOfLatestToast());
        // Eleven characters exceed the limit of 10, so the toast shows and the dialog stays open
        // for another try.
        confirm("一二三四五六七八九十壹");
        assertEquals("分类名称不能超过10个字", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // A valid name adds a fifth category, stored in the stub as taxon 5.
        confirm("粮油");
        StubBackend.await(() -> categories.getAdapter().getCount() == 5);
        assertEquals("粮油", byId(server, "taxons", 5).get("name").getAsString());

        // Edit mode gives each row an edit button and a delete button; row 4 is the new category.
        host.findViewById(R.id.tv_goods_category_edit).performClick();     // 编辑分类
        row(categories, 4).findViewById(R.id.iv_btn_category_edit).performClick();
        confirm("粮油调味");
        StubBackend.await(() -> "粮油调味".equals(byId(server, "taxons", 5).get("name").getAsString()));
        // Delete uses the same dialog, and confirming it with the text left as it is removes taxon
        // 5.
        row(categories, 4).findViewById(R.id.iv_btn_category_delete).performClick();
        confirm(null);
        StubBackend.await(() -> categories.getAdapter().getCount() == 4);
        assertNull(byId(server, "taxons", 5));

        // Tapping a category opens its detail screen with the category entity; row 0 is named 水果.
        categories.performItemClick(null, 0, 0);
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(CategoryDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("水果", ((GoodsCategoryEntity) next.getSerializableExtra("Key_CategoryEntity")).name);
    }
}
