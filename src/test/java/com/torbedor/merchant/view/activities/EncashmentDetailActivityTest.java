/*
 * Robolectric tests of the withdrawal records screen. It loads a first page of records with the
 * total above them, pages in more through load-more and opens a detail dialog that looks up the
 * card in AppContext.sBankcardList. The second test removes the stub's withdrawals array to fail a
 * load-more, then restores it and retries from the loading view.
 */
package com.torbedor.merchant.view.activities;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.torbedor.merchant.AppContext;
import com.torbedor.merchant.R;
import com.torbedor.merchant.StubBackend;
import com.torbedor.merchant.bean.BankInfoEntity;
import com.torbedor.merchant.view.components.LoadMoreListView;
import com.torbedor.stub.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class EncashmentDetailActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubBackend.reset();
        StubBackend.loggedIn();
    }

    @Test
    public void recordsPageAndOpenTheirCard() throws Exception {
        // The cards as the income summary keeps them: parsed apart from the records.
        BankInfoEntity card = new BankInfoEntity();
        // Id 201 is the card the stub's records point to, so the detail dialog can find it.
        card.id = 201;
        card.name = "王小明";
        card.bank = "招商银行";
        card.number = "6225880123456789";
        // Put straight into the shared list because this screen loads only the records.
        AppContext.sBankcardList.add(card);

        EncashmentDetailActivity activity = Robolectric.buildActivity(EncashmentDetailActivity.class).setup().get();
        final LoadMoreListView list = (LoadMoreListView) activity.findViewById(R.id.list_view_encashment_detail);
        StubBackend.await(() -> list.getAdapter().getCount() > 1);
        assertEquals("￥4250.00", ((TextView) activity.findViewById(R.id.tv_encashment_money)).getText().toString());
        // The list counts one row besides the records: 20 on the first page, 22 once load-more
        // brings the rest.
        assertEquals(20 + 1, list.getCount());
        list.startLoadMore();
        StubBackend.await(() -> !list.isMoreLoading());
        assertEquals(22 + 1, list.getCount());

        // Position 1 is the first record, since the extra row sits at position 0.
        list.performItemClick(null, 1, 1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("收款人：王小明", ((TextView) dialog.findViewById(R.id.tv_encashment_detail_name)).getText().toString());
        // The dialog shows the bank and only the last four digits of the card number.
        assertEquals("提现到：招商银行（尾号6789）",
                ((TextView) dialog.findViewById(R.id.tv_encashment_detail_bank)).getText().toString());
    }

    @Test
    public void failedLoadMoreRetriesFromTheFirstPage() throws Exception {
        final EncashmentDetailActivity activity = Robolectric.buildActivity(EncashmentDetailActivity.class).setup().get();
        final LoadMoreListView list = (LoadMoreListView) activity.findViewById(R.id.list_view_encashment_detail);
        final View loading = activity.findViewById(R.id.view_loading);
        StubBackend.await(() -> list.getAdapter().getCount() > 1);
        // Without the withdrawals array the next page request fails, which brings up the loading
        // view.
        JsonElement records = server.db().remove("withdrawals");      // the server fails the next page
        list.startLoadMore();
        StubBackend.await(() -> loading.getVisibility() == View.VISIBLE);
        server.db().add("withdrawals", records);
        // Restoring the records and tapping the result text retries the load.
        activity.findViewById(R.id.tv_loading_result).performClick();
        StubBackend.await(() -> loading.getVisibility() == View.GONE);
        // The retry loads again from page 1, so the count is back to 20 plus one rather than
        // growing from the earlier page.
        assertEquals(20 + 1, list.getCount());
        list.startLoadMore();
        StubBackend.await(() -> !list.isMoreLoading());
        assertEquals(22 + 1, list.getCount());
    }
}
