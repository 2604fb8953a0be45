/*
 * Robolectric tests for the customer list opened from its home tile: paging by 20, selecting
 * customers one at a time or all at once, and a group message that ends in the SMS app. Rows exist
 * as child views only after a layout pass, so the list is measured and laid out before any row is
 * clicked. The selected customers travel to SendMessageActivity in the Key_BaseData extra, and
 * that screen builds a SENDTO intent from their phone numbers.
 */
package com.torbedor.merchant.view.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.torbedor.merchant.R;
import com.torbedor.merchant.StubBackend;
import com.torbedor.merchant.bean.CustomerEntity;
import com.torbedor.merchant.view.FragmentHostActivity;
import com.torbedor.merchant.view.activities.SendMessageActivity;
import com.torbedor.merchant.view.components.LoadMoreListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CustomerFragmentTest {

    /**
     * Both are set up fresh for each test, after the first page has loaded.
     */
    private FragmentHostActivity host;
    private LoadMoreListView list;

    @Before
    public void setUp() throws Exception {
        StubBackend.reset();
        StubBackend.loggedIn();
        // Opens the customer tile through the same helper the income tests use.
        host = IncomeFragmentTest.openTile("顾客");
        list = (LoadMoreListView) host.findViewById(R.id.list_view);
        // The count includes the load-more footer, so a count above 1 means at least one customer
        // has arrived.
        StubBackend.await(() -> list.getAdapter().getCount() > 1);
        // Without a layout pass the list has no child rows, and getChildAt would return null.
        relayout(list);
    }

    /** A layout pass, as the screen's next frame would run it. */
    private static void relayout(View v) {
        // Measures at exactly 480 by 800 and lays out at that size, giving the list room for its
        // visible rows.
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, 800);
    }

    private CustomerEntity customer(int position) {
        // Reads the entity by adapter position, which also reaches rows that are not laid out, so
        // selection can be checked off screen.
        return (CustomerEntity) list.getItemAtPosition(position);
    }

    @Test
    public void listPagesBy20AndSelects() throws Exception {
        CheckBox selectAll = (CheckBox) host.findViewById(R.id.cb_customer_select_all);
        TextView count = (TextView) host.findViewById(R.id.tv_customer_count);
        assertEquals(View.VISIBLE, selectAll.getVisibility());
        // The first page holds 20 customers.
        assertEquals("共20位顾客", count.getText().toString());

        // The second page brings 3 more, for 23 in all.
        list.startLoadMore();
        StubBackend.await(() -> !list.isMoreLoading());
        assertEquals(23 + 1, list.getCount()); // the list view was told: 23 rows and the footer
        relayout(list);
        assertEquals("共23位顾客", count.getText().toString());
        assertEquals("谢雨", customer(22).name);

        // Tapping a row toggles that customer's selection; while the others stay unselected,
        // select-all stays off.
        list.getChildAt(0).performClick();
        assertTrue(customer(0).selected);
        assertFalse(selectAll.isChecked());
        // Select-all marks every loaded customer, including row 22, which is not on screen.
        selectAll.performClick();
        assertTrue(customer(22).selected);
        // Unselecting one customer clears select-all; selecting that customer again, while all the
        // rest are still selected, sets it back.
        list.getChildAt(0).performClick();
        assertFalse(customer(0).selected);
        assertFalse(selectAll.isChecked());
        list.getChildAt(0).performClick();
        assertTrue(selectAll.isChecked());
    }

    @Test
    public void selectAllCoversCustomersLoadedAfterIt() throws Exception {
        // Select-all is set before the second page loads, yet the message goes to all 23, so
        // customers loaded afterwards arrive already selected.
        host.findViewById(R.id.cb_customer_select_all).performClick();
        list.startLoadMore();
        StubBackend.await(() -> !list.isMoreLoading());
        shadowOf(host).clickMenuItem(R.id.action_send_msg);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(23, ((List<?>) intent.getSerializableExtra("Key_BaseData")).size());
    }

    @Test
    public void groupMessageGoesToTheSmsApp() {
        RoboMenu menu = new RoboMenu(host);
        // The host adds the group-message item to its menu.
        host.onCreateOptionsMenu(menu);
        assertNotNull(menu.findItem(R.id.action_send_msg));
        // With no one selected, the item shows a toast and starts nothing.
        shadowOf(host).clickMenuItem(R.id.action_send_msg);
        assertEquals("请选择至少一个客户", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(host).getNextStartedActivity());

        // Selecting the first two customers sends exactly those two.
        list.getChildAt(0).performClick();
        list.getChildAt(1).performClick();
        shadowOf(host).clickMenuItem(R.id.action_send_msg);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(2, ((List<?>) intent.getSerializableExtra("Key_BaseData")).size());

        SendMessageActivity send = Robolectric.buildActivity(SendMessageActivity.class, intent).setup().get();
        // Sending empty text is refused with a toast, and nothing is started.
        send.findViewById(R.id.btn_send_msg).performClick();
        assertEquals("不能发空消息", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(send).getNextStartedActivity());
        ((EditText) send.findViewById(R.id.et_promote_msg)).setText("本周全场八折");
        // Runs the work queued on the main looper after the text change, before the send button is
        // tapped.
        shadowOf(Looper.getMainLooper()).idle();
        send.findViewById(R.id.btn_send_msg).performClick();
        // The SMS intent lists each number followed by a semicolon and carries the text as
        // sms_body.
        Intent sms = shadowOf(send).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals(Uri.parse("smsto:13900001001;13900001002;"), sms.getData());
        assertEquals("本周全场八折", sms.getStringExtra("sms_body"));
    }

    @Test
    public void onlyTheCustomerListOffersTheGroupMessage() {
        RoboMenu menu = new RoboMenu(host);
        // Given an empty menu, the income tile's host adds no group-message item.
        FragmentHostActivity income = IncomeFragmentTest.openTile("收入");
        income.onCreateOptionsMenu(menu);
        assertNull(menu.findItem(R.id.action_send_msg));
    }
}
