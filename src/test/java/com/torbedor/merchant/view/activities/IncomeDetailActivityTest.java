/*
 * Checks that the income detail screen lists only finished orders from the stub backend and fills
 * each row's money and payer text from its order. The test waits for the data, then lays the list
 * out at a fixed size so row views exist, and compares the first row with the first order.
 */
package com.torbedor.merchant.view.activities;

import android.view.View;
import android.widget.TextView;

import com.torbedor.merchant.R;
import com.torbedor.merchant.StubBackend;
import com.torbedor.merchant.bean.OrderEntity;
import com.torbedor.merchant.view.components.LoadMoreListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class IncomeDetailActivityTest {

    @Before
    public void setUp() throws Exception {
        // Each test starts from a fresh stub backend and is then marked as logged in, so the
        // screen's request is made with a session.
        StubBackend.reset();
        StubBackend.loggedIn();
    }

    @Test
    public void listsTheFinishedOrders() throws Exception {
        IncomeDetailActivity activity = Robolectric.buildActivity(IncomeDetailActivity.class).setup().get();
        final LoadMoreListView list = (LoadMoreListView) activity.findViewById(R.id.list_view_income_detail);
        StubBackend.await(() -> list.getAdapter().getCount() > 1);
        assertEquals(View.GONE, activity.findViewById(R.id.view_loading).getVisibility());
        // Six orders plus one more row; the loop below casts only positions 0 to 5 to OrderEntity.
        assertEquals(6 + 1, list.getCount());
        for (int i = 0; i < 6; i++) {
            assertEquals("finished", ((OrderEntity) list.getItemAtPosition(i)).state);
        }

        // Without measure and layout the list has no child views, and getChildAt(0) would return
        // null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        OrderEntity first = (OrderEntity) list.getItemAtPosition(0);
        View row = list.getChildAt(0);
        assertEquals("￥" + first.total, ((TextView) row.findViewById(R.id.tv_income_detail_money)).getText().toString());
        assertEquals("付款人：" + first.ship_address.name,
                ((TextView) row.findViewById(R.id.tv_income_detail_account)).getText().toString());
    }
}
