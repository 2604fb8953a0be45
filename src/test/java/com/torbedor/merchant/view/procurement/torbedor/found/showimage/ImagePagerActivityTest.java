/*
 * Robolectric test of the product photo viewer. A Product with three photo URLs is parsed with
 * Gson and ProductDetailActivity is shown with it, and clicking its photo starts
 * ImagePagerActivity. The test checks the page indicator and looks up the page fragment for the
 * second photo by its url argument. After waiting for that photo to load, it feeds made-up
 * MotionEvents to check pinch zoom, one-finger drag and tap-to-close through the fragment's
 * mAttacher. The touch helper builds single or multi-finger events and runs the main looper for 20
 * ms after each one.
 */
package com.torbedor.merchant.view.procurement.torbedor.found.showimage;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.torbedor.merchant.R;
import com.torbedor.merchant.StubBackend;
import com.torbedor.merchant.view.procurement.torbedor.shopping.ProductDetailActivity;
import com.torbedor.merchant.view.procurement.torbedor.web.modle.Product;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ImagePagerActivityTest {

    @Before
    public void setUp() throws Exception {
        StubBackend.reset();
        StubBackend.loggedIn();
    }

    /** One touch event; xy holds x, y of each finger down. */
    private static void touch(View v, int action, float... xy) {
        // xy holds x, y pairs, so four values give two fingers with ids 0 and 1. An odd trailing
        // value is dropped by the integer division.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        // Down time and event time are both now. The remaining obtain arguments are meta state 0,
        // button state 0, precisions 1 and 1, then zero device id, edge flags, source and flags.
        long now = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
        // Advancing the clock 20 ms per event lets posted work run, and the gesture handling sees
        // time pass between events.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    @Test
    public void productPhotosPageZoomDragAndCloseOnTap() throws Exception {
        Product product = new Gson().fromJson("{id:'101',name:'金龙鱼大米 5kg',variants:[{id:'1011',price:35.5}],"
                + "photos:[{url:'http://127.0.0.1:18080/p/1.jpg'},{url:'http://127.0.0.1:18080/p/2.jpg'},"
                + "{url:'http://127.0.0.1:18080/p/3.jpg'}]}", Product.class);
        Intent intent = new Intent().putExtra("goods", product).putExtra("shopId", "8");
        ProductDetailActivity detail = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
        detail.findViewById(R.id.iv_detail_photo).performClick();
        Intent next = shadowOf(detail).getNextStartedActivity();

        ImagePagerActivity pager = Robolectric.buildActivity(ImagePagerActivity.class, next).setup().get();
        TextView indicator = (TextView) pager.findViewById(R.id.indicator);
        // The indicator reads current page over total, counting from 1.
        assertEquals("1/3", indicator.getText().toString());
        pager.mPager.setCurrentItem(1);
        assertEquals("2/3", indicator.getText().toString());

        // Idling lets the pager create the fragment for the newly selected page before the
        // fragment list is searched.
        shadowOf(Looper.getMainLooper()).idle();
        ImageDetailFragment page = null;
        for (Fragment f : pager.getSupportFragmentManager().getFragments()) {
            if (f.getArguments().getString("url").endsWith("2.jpg")) page = (ImageDetailFragment) f;
        }
        View photo = page.getView().findViewById(R.id.image);
        View loading = page.getView().findViewById(R.id.loading);
        // The page's loading view goes GONE once the photo has loaded; zooming before that would
        // act on an empty view.
        StubBackend.await(() -> loading.getVisibility() == View.GONE);

        // Two fingers spread apart: zoomed in.
        float cx = photo.getWidth() / 2f, cy = photo.getHeight() / 2f;
        touch(photo, MotionEvent.ACTION_DOWN, cx, cy - 100);
        // The pointer index 1 is shifted into the action, so this event reports the second finger
        // going down.
        touch(photo, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                cx, cy - 100, cx, cy + 100);
        // d runs 120, 140 … 200, so the finger gap widens from 200 to 400 px. Doubling the gap is
        // expected to push the scale past 1.5.
        for (int d = 120; d <= 200; d += 20) touch(photo, MotionEvent.ACTION_MOVE, cx, cy - d, cx, cy + d);
        touch(photo, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                cx, cy - 200, cx, cy + 200);
        touch(photo, MotionEvent.ACTION_UP, cx, cy - 200);
        assertTrue(page.mAttacher.getScale() > 1.5f);

        // One finger drags the zoomed photo to the right.
        float left = page.mAttacher.getDisplayRect().left;
        touch(photo, MotionEvent.ACTION_DOWN, cx, cy);
        for (int d = 20; d <= 80; d += 20) touch(photo, MotionEvent.ACTION_MOVE, cx + d, cy);
        touch(photo, MotionEvent.ACTION_UP, cx + 80, cy);
        // The finger moved 80 px to the right, and the image edge must follow by more than 40 px.
        assertTrue(page.mAttacher.getDisplayRect().left > left + 40);
        assertFalse(pager.isFinishing());

        // A tap closes the viewer.
        touch(photo, MotionEvent.ACTION_DOWN, cx, cy);
        touch(photo, MotionEvent.ACTION_UP, cx, cy);
        // 500 ms of looper time gives any delayed tap handling time to run before the finishing
        // check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(pager.isFinishing());
    }
}
