/*
 * Drives the location screen in two modes. In edit mode, a place picked from a search or from
 * history is saved to the shop on the stub backend and the screen finishes. In pick mode, the
 * located place is only handed back. Each test starts the activity through start, waits for it to
 * finish, then reads the result intent, the stored history and the shop JSON kept in the field.
 */
package com.torbedor.merchant.view.activities;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.torbedor.merchant.AppContext;
import com.torbedor.merchant.R;
import com.torbedor.merchant.ShopFixtures;
import com.torbedor.merchant.StubBackend;
import com.torbedor.merchant.bean.LocationEntity;
import com.torbedor.merchant.bean.ShopEntity;
import com.torbedor.merchant.db.SpDataUtils;
import com.torbedor.merchant.utils.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LocationActivityTest {

    /**
     * Shop JSON from the fixtures on the reset backend; the assertions read its geo after the
     * screen finishes to see what was stored.
     */
    private JsonObject shop;

    @Before
    public void setUp() throws Exception {
        shop = ShopFixtures.shop(StubBackend.reset());
        StubBackend.loggedIn();
    }

    /**
     * The mode flag goes under KEY_STATE_FLAG and the geo under KEY_SHOP_ENTITY; pick mode passes
     * a null geo.
     */
    private static LocationActivity start(boolean editMode, LocationEntity geo) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocationActivity.class)
                .putExtra(Constants.KEY_STATE_FLAG, editMode).putExtra(Constants.KEY_SHOP_ENTITY, geo);
        return Robolectric.buildActivity(LocationActivity.class, intent).setup().get();
    }

    /** The shop's geo, as ShopInfoActivity passes it for edit mode. */
    private LocationEntity geo() {
        // Only city and address are copied from the shop's geo; every other field keeps its
        // default.
        LocationEntity geo = new LocationEntity();
        geo.city = shop.getAsJsonObject("geo").get("city").getAsString();
        geo.address = shop.getAsJsonObject("geo").get("address").getAsString();
        return geo;
    }

    private static List<String> history() {
        List<String> list = new ArrayList<>();
        // Uses the same count key and prefix that the history test seeds, so it reads what the
        // screen saved.
        SpDataUtils.init(AppContext.getAppContext()).getHistories("locate_history_size", "locate_history_", list);
        return list;
    }

    @Test
    public void keywordSearchInTheCitySavesThePickedPlace() throws Exception {
        final LocationActivity activity = start(true, geo());
        assertEquals("上海市黄浦区南京东路100号",
                ((TextView) activity.findViewById(R.id.tv_shop_info_address)).getText().toString());
        EditText search = (EditText) activity.findViewById(R.id.et_search);
        final TextView result = (TextView) activity.findViewById(R.id.tv_loading_result);
        // A keyword with no match shows the no-result text; the await waits for that view to turn
        // visible.
        search.setText("火星");
        StubBackend.await(() -> result.getVisibility() == View.VISIBLE);
        assertEquals("没有搜索到相关结果", result.getText().toString());

        search.setText("人民");
        final ListView list = (ListView) activity.findViewById(R.id.list_view_locate_search);
        // This keyword yields two places, and position 1 is 人民公园, the one saved below.
        StubBackend.await(() -> list.getAdapter().getCount() == 2);
        shadowOf(list).performItemClick(1);
        StubBackend.await(activity::isFinishing);

        assertEquals("人民公园", shop.getAsJsonObject("geo").get("address").getAsString());
        assertEquals("人民公园", ((ShopEntity) shadowOf(activity).getResultIntent()
                .getSerializableExtra(Constants.KEY_MODIFY_FLAG)).geo.address);
        // The history holds exactly the picked place and nothing else.
        assertEquals(Arrays.asList("人民公园"), history());
    }

    @Test
    public void historyEntrySavesAndTheFooterRowIsNoEntry() throws Exception {
        SpDataUtils.init(AppContext.getAppContext()).saveHistory("locate_history_size", "locate_history_",
                Arrays.asList("外滩", "静安寺"));
        final LocationActivity activity = start(true, geo());
        ListView list = (ListView) activity.findViewById(R.id.list_view_locate_history);
        assertEquals("历史地址", ((TextView) activity.findViewById(R.id.tv_location_history_title)).getText().toString());
        // Two seeded entries plus one footer row give 3.
        assertEquals(3, list.getAdapter().getCount());

        // Tapping the footer shows no dialog and leaves the screen open.
        shadowOf(list).performItemClick(2);
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(activity.isFinishing());

        // Position 1 is the second seeded entry, 静安寺, so the seeded order is kept.
        shadowOf(list).performItemClick(1);
        StubBackend.await(activity::isFinishing);
        assertEquals("静安寺", shop.getAsJsonObject("geo").get("address").getAsString());
    }

    @Test
    public void pickModeAnswersTheLocatedPlaceWithoutSaving() throws Exception {
        final LocationActivity activity = start(false, null);
        // In pick mode the history list is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.list_view_locate_history).getVisibility());
        activity.findViewById(R.id.layout_shop_locate_address).performClick();
        StubBackend.await(activity::isFinishing);

        LocationEntity picked = (LocationEntity) shadowOf(activity).getResultIntent()
                .getSerializableExtra(Constants.KEY_MODIFY_FLAG);
        assertEquals("人民广场", picked.address);
        assertEquals("上海市", picked.city);
        // Latitude is compared with a tolerance of 1e-9.
        assertEquals(31.2304, picked.latitude, 1e-9);
        // The shop still has its fixture address, so pick mode stored nothing.
        assertEquals("上海市黄浦区南京东路100号", shop.getAsJsonObject("geo").get("address").getAsString());
    }
}
