package com.torbedor.merchant;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.torbedor.merchant.utils.Constants;
import com.torbedor.merchant.view.FragmentHostActivity;
import com.torbedor.stub.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import in.srain.cube.views.ptr.PtrFrameLayout;

/** Shared steps of the goods, search and order tests. */
public class GoodsTestSupport {

    /** Opens the fragment the way a home tile does. */
    public static ActivityController<FragmentHostActivity> host(Class<? extends Fragment> fragment) {
        Intent intent = new Intent(AppContext.getAppContext(), FragmentHostActivity.class);
        intent.putExtra(Constants.KEY_FRAGMENT_ID, fragment.getName());
        return Robolectric.buildActivity(FragmentHostActivity.class, intent).setup();
    }

    /**
     * The pull header of the list, its scroll and its least loading time made nil: the test clock
     * stands still, and the header would never finish a refresh.
     */
    public static PtrFrameLayout ptr(View root, int id) {
        PtrFrameLayout ptr = (PtrFrameLayout) root.findViewById(id);
        ptr.setDurationToCloseHeader(0);
        ptr.setLoadingMinTime(0);
        return ptr;
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** A fresh view of the row at the position, with the adapter's listeners on it. */
    public static View row(AbsListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    public static String rowText(ListView list, int position, int id) {
        return text(row(list, position), id);
    }

    public static int dataCount(ListView list) {
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    public static JsonObject byId(StubServer server, String table, int id) {
        for (JsonElement e : server.db().getAsJsonArray(table)) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
        }
        return null;
    }

    /** Adds copies of the item with the id, numbered from 1000 and named name0, name1, ... */
    public static void copies(StubServer server, String table, int id, int count, String name) {
        for (int i = 0; i < count; i++) {
            JsonObject copy = byId(server, table, id).deepCopy();
            copy.addProperty("id", 1000 + i);
            copy.addProperty(table.equals("orders") ? "number" : "name", name + i);
            server.db().getAsJsonArray(table).add(copy);
        }
    }
}
