/*
 * Tests push handling with the stub server reset and the demo login stored before each test. One
 * test starts the alias service and waits for its flag. The other feeds in a push message and
 * checks each effect: the order flag, the playing ringtone, the vibration pattern, the in-package
 * broadcast and the started MainActivity.
 */
package com.torbedor.merchant.background;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Looper;
import android.os.Vibrator;

import com.torbedor.merchant.AppContext;
import com.torbedor.merchant.StubBackend;
import com.torbedor.merchant.db.SpDataUtils;
import com.torbedor.merchant.utils.Constants;
import com.torbedor.merchant.view.MainActivity;
import com.torbedor.merchant.view.activities.SettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The push alias after login, and a push message reaching the visible screen. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Before
    public void setUp() throws Exception {
        StubBackend.reset();
        StubBackend.loggedIn();
    }

    @Test
    public void aliasIsSetToTheUsersId() throws Exception {
        final SpDataUtils sp = SpDataUtils.init(AppContext.getAppContext());
        // The flag is cleared first so the wait below ends only when the service sets it again.
        sp.setAliasConfig(false);
        // The service is driven directly; its request completes asynchronously, so await idles the
        // looper until the flag is set.
        Robolectric.buildService(JPushSettingService.class).create().startCommand(0, 1);
        StubBackend.await(sp::isAliasConfiged);
        assertEquals("1", JPushInterface.getAlias());
    }

    @Test
    public void messageRingsMarksOrdersAndOpensThem() throws Exception {
        Field controller = NotificationController.class.getDeclaredField("_instance");
        controller.setAccessible(true);
        // Clearing the singleton gives this test a fresh controller rather than one left over from
        // an earlier test with its own player.
        controller.set(null, null);
        Context app = AppContext.getAppContext();
        // Robolectric's media player plays only a source it holds info for; here the notification
        // sound gets a 500 ms length and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app,
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)), new ShadowMediaPlayer.MediaInfo(500, 0));
        // A screen is set up so that a visible activity exists when the message arrives.
        Robolectric.buildActivity(SettingActivity.class).setup();

        JPushInterface.sendMessage(app, "您有一个新订单");
        // Idling runs the work the message posted to the main thread before the checks read its
        // effects.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppContext.sIsOrderInfoChanged);
        Field player = NotificationController.class.getDeclaredField("player");
        player.setAccessible(true);
        assertTrue(((MediaPlayer) player.get(NotificationController.getInstace(app))).isPlaying());
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        assertArrayEquals(new long[]{100, 200, 300, 200}, shadowOf(vibrator).getPattern());
        boolean sent = false;
        for (Intent i : shadowOf(AppContext.getAppContext()).getBroadcastIntents()) {
            // Only a broadcast with both the action and the app's own package counts, and |= keeps
            // a hit across the remaining intents.
            sent |= Constants.ACTION_JPUSH_RECEIVED.equals(i.getAction()) && app.getPackageName().equals(i.getPackage());
        }
        assertTrue(sent);
        Intent home = shadowOf(AppContext.getAppContext()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(home.getBooleanExtra("notify2OrderFlag", false));
    }
}
