/*
 * Tests the search screen in goods mode (flag 0) and order mode (flag 1). The search helper types
 * a keyword, idles the main looper and taps the search button, then returns the result list
 * without waiting, so each test awaits the row count it expects. Goods keywords are stored as
 * history in shared preferences and listed by a new instance. A refused load-more page must not
 * spoil the next search, and an order match opens its detail.
 */
package com.torbedor.merchant.view.activities;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.torbedor.merchant.AppContext;
import com.torbedor.merchant.R;
import com.torbedor.merchant.StubBackend;
import com.torbedor.merchant.bean.GoodsEntity;
import com.torbedor.merchant.bean.OrderEntity;
import com.torbedor.merchant.view.components.LoadMoreListView;
import com.torbedor.stub.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static com.torbedor.merchant.GoodsTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    /**
     * Stub server from the reset; tests add products to it and change the shop's owner on it.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubBackend.reset();
        StubBackend.loggedIn();
    }

    /**
     * The type goes under Key_State_flag: 0 searches goods, 1 searches orders.
     */
    private SearchActivity open(int type) {
        Intent intent = new Intent(AppContext.getAppContext(), SearchActivity.class);
        intent.putExtra("Key_State_flag", type);
        return Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
    }

    private LoadMoreListView search(SearchActivity activity, String keyword) {
        ((EditText) activity.findViewById(R.id.et_search)).setText(keyword);
        shadowOf(Looper.getMainLooper()).idle();     // the debounced button takes taps again
        activity.findViewById(R.id.iv_btn_search).performClick();
        return (LoadMoreListView) activity.findViewById(R.id.list_view_search_detail);
    }

    @Test
    public void goodsSearchKeepsHistoryAndLoadsMore() throws Exception {
        copies(server, "products", 12, 22, "纯牛奶");     // 23 goods match 牛奶
        SearchActivity activity = open(0);
        activity.findViewById(R.id.iv_btn_search).performClick();
        // Tapping search with an empty box only shows a toast.
        assertEquals("请输入关键字！", ShadowToast.getTextOfLatestToast());

        final LoadMoreListView results = search(activity, "牛奶");
        // The first page shows 20 of the 23 matches.
        StubBackend.await(() -> dataCount(results) == 20);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));   // the rows are laid out
        results.startLoadMore();
        StubBackend.await(() -> !results.isMoreLoading());
        // a touch lays the rows out again at once: that throws unless the list was told
        results.onTouchModeChanged(true);
        // Load more appended the other 3: 20 + 3 = 23.
        assertEquals(23, dataCount(results));
        results.performItemClick(null, 0, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoodsAddActivity.class.getName(), next.getComponent().getClassName());
        // The first row opens GoodsAddActivity with that goods entity.
        assertEquals("蒙牛纯牛奶250ml", ((GoodsEntity) next.getSerializableExtra("Key_GoodsEntity")).name);
        assertNull(next.getSerializableExtra("Key_CategoryEntity"));      // opened read-only

        // A second search puts 可乐 in history; the new instance lists it first, the newest before
        // the older one.
        search(activity, "可乐");
        SearchActivity again = open(0);
        ListView history = (ListView) again.findViewById(R.id.list_view_search_history);
        assertEquals("可乐", history.getAdapter().getItem(0));
        assertEquals("牛奶", history.getAdapter().getItem(1));
        // Tapping entry 1 fills the box with 牛奶 and runs that search again, loading 20 rows.
        history.performItemClick(null, 1, 1);
        assertEquals("牛奶", ((EditText) again.findViewById(R.id.et_search)).getText().toString());
        StubBackend.await(() -> dataCount((ListView) again.findViewById(R.id.list_view_search_detail)) == 20);
        history.performItemClick(null, 2, 2);                        // the footer row is no entry
        assertEquals("牛奶", ((EditText) again.findViewById(R.id.et_search)).getText().toString());

        // Clearing empties both the stored history and the shown list.
        again.findViewById(R.id.btn_history_clear).performClick();
        List<String> stored = new ArrayList<>();
        again.getSpUtil().getHistories("goods_history_size", "goods_history_", stored);
        assertEquals(0, stored.size());
        assertEquals(0, dataCount(history));
    }

    @Test
    public void aRefusedPageEndsTheLoadMoreSoTheNextSearchStartsAfresh() throws Exception {
        copies(server, "products", 12, 22, "纯牛奶");     // 23 goods match 牛奶
        SearchActivity activity = open(0);
        final LoadMoreListView results = search(activity, "牛奶");
        StubBackend.await(() -> dataCount(results) == 20);
        JsonObject shop = server.db().getAsJsonObject("shop");
        shop.addProperty("user_id", 2);      // the shop is taken from the merchant: page 2 is refused
        results.startLoadMore();
        StubBackend.await(() -> !results.isMoreLoading());
        // With the owner restored, the new search must replace the 20 rows left from the refused
        // load with its single match.
        shop.addProperty("user_id", 1);
        search(activity, "可乐");
        StubBackend.await(() -> dataCount(results) == 1);
        assertEquals("可口可乐330ml", rowText(results, 0, R.id.tv_goods_item_title));
    }

    @Test
    public void orderSearchOpensTheOrder() throws Exception {
        SearchActivity activity = open(1);
        final View root = activity.getWindow().getDecorView();
        search(activity, "李白");
        // An order keyword with no match shows a message quoting that keyword.
        StubBackend.await(() -> "没有搜索到与\"李白\"相关的内容".equals(text(root, R.id.tv_loading_result)));
        final LoadMoreListView results = search(activity, "张伟");
        StubBackend.await(() -> dataCount(results) == 1);
        // Once a match is shown the loading view is gone.
        assertEquals(View.GONE, root.findViewById(R.id.view_loading).getVisibility());
        results.performItemClick(null, 0, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("R201604290001", ((OrderEntity) next.getSerializableExtra("Key_OrderEntity")).number);
        // The order opens with its state passed as the string 进行中.
        assertEquals("进行中", next.getStringExtra("Key_State_flag"));
    }
}
