/*
 * Robolectric tests of the goods list for one category, with the stub server reset and the user
 * logged in first. open wraps a GoodsCategoryEntity in the intent. The tests drive the selling and
 * unshelved tabs, sorting by sales, paged load-more, pull-to-refresh and the error and empty
 * states, reading rows through the GoodsTestSupport helpers. The stub's products and taxons are
 * edited mid-test to steer what the next request returns.
 */
package com.torbedor.merchant.view.activities;

import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.torbedor.merchant.AppContext;
import com.torbedor.merchant.R;
import com.torbedor.merchant.StubBackend;
import com.torbedor.merchant.bean.GoodsCategoryEntity;
import com.torbedor.merchant.view.components.LoadMoreListView;
import com.torbedor.stub.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static com.torbedor.merchant.GoodsTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CategoryDetailActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubBackend.reset();
        StubBackend.loggedIn();
    }

    private CategoryDetailActivity open(int id, String name) {
        GoodsCategoryEntity category = new GoodsCategoryEntity();
        category.id = id;
        category.name = name;
        Intent intent = new Intent(AppContext.getAppContext(), CategoryDetailActivity.class);
        intent.putExtra("Key_CategoryEntity", category);
        return Robolectric.buildActivity(CategoryDetailActivity.class, intent).setup().get();
    }

    @Test
    public void tabsSortLoadMoreAndRefreshKeepTheChosenTab() throws Exception {
        copies(server, "products", 2, 15, "香蕉");   // 水果 now has 23 goods, 1 of them off the shelf
        CategoryDetailActivity activity = open(1, "水果");
        final LoadMoreListView list = (LoadMoreListView) activity.findViewById(R.id.list_view_goods);
        StubBackend.await(() -> dataCount(list) > 0);
        // The 23 goods split into a first page of 20 and a second of 3; the first page holds 19
        // selling goods and the one off the shelf.
        assertEquals(19, dataCount(list));
        // by sales: the pinned goods stay on top, the best seller follows
        activity.findViewById(R.id.tv_goods_item_sales_volume).performClick();
        assertEquals("红富士苹果", rowText(list, 0, R.id.tv_goods_item_title));
        assertEquals("新疆哈密瓜", rowText(list, 1, R.id.tv_goods_item_title));

        activity.findViewById(R.id.rg_btn_unshelve).performClick();
        // The unshelved tab shows only the one off-shelf good from the first page.
        assertEquals(1, dataCount(list));
        list.startLoadMore();      // page 2: the 3 goods left
        StubBackend.await(() -> !list.isMoreLoading());
        // The three goods on page 2 are all on the shelf, so the unshelved tab still counts 1.
        assertEquals(1, dataCount(list));

        byId(server, "products", 7).addProperty("available", false);
        ptr(activity.getWindow().getDecorView(), R.id.ptr_goods_list_view).autoRefresh();
        // Product 7 is taken off the shelf and the list refreshed; the unshelved tab, still the
        // chosen one, now has 2 rows.
        StubBackend.await(() -> dataCount(list) == 2);
        assertEquals("泰国龙眼", rowText(list, 1, R.id.tv_goods_item_title));
        activity.findViewById(R.id.rg_btn_selling).performClick();
        // 18 is the 20 goods of the refreshed first page minus the 2 now off the shelf, so the
        // refresh reloaded page 1 only.
        assertEquals(18, dataCount(list));
    }

    @Test
    public void retryAfterAnErrorAsksAgain() throws Exception {
        // Category 9 is not among the stub taxons, so the first load ends in the error text.
        final CategoryDetailActivity activity = open(9, "蔬菜");
        final View root = activity.getWindow().getDecorView();
        StubBackend.await(() -> "分类不存在".equals(text(root, R.id.tv_loading_result)));
        JsonObject category = new JsonObject();
        category.addProperty("id", 9);
        category.addProperty("name", "蔬菜");
        // Adding the category to the stub before tapping the error text lets the retry succeed and
        // reach the empty state.
        server.db().getAsJsonArray("taxons").add(category);
        root.findViewById(R.id.tv_loading_result).performClick();
        StubBackend.await(() -> "该分类还没有出售的商品".equals(text(root, R.id.tv_loading_result)));

        root.findViewById(R.id.btn_loading_result).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoodsAddActivity.class.getName(), next.getComponent().getClassName());
        // The empty-state button opens GoodsAddActivity with this category as the single entry of
        // a list.
        assertEquals(9, (int) ((List<GoodsCategoryEntity>) next.getSerializableExtra("Key_CategoryEntity")).get(0).id);
    }
}
