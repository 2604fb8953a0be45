/*
 * Robolectric tests of the home screen for a logged-in user against the stub backend. setUp resets
 * the stub database, keeps its version record and marks the user logged in. One test checks that
 * MainActivity stays open, starts no other screen and fills the home grid. The other raises the
 * stored latest version before the screen starts, then awaits AppContext.hasNewVersion.
 */
package com.torbedor.merchant.view;

import android.widget.GridView;

import com.google.gson.JsonObject;
import com.torbedor.merchant.AppContext;
import com.torbedor.merchant.R;
import com.torbedor.merchant.StubBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The stub database's version object, which a test edits before building the activity.
     */
    private JsonObject version;

    @Before
    public void setUp() throws Exception {
        version = StubBackend.reset().db().getAsJsonObject("version");
        StubBackend.loggedIn();
    }

    @Test
    public void loggedInUserSeesTheHomeGrid() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertFalse(main.isFinishing());
        // No started activity means a logged-in user is not sent on to another screen.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertTrue(((GridView) main.findViewById(R.id.gv_home)).getAdapter().getCount() > 0);
    }

    @Test
    public void silentVersionCheckMarksANewerVersion() throws Exception {
        // Set before the activity is built, so the check made at startup reads the raised value.
        version.addProperty("latest", 2);
        Robolectric.buildActivity(MainActivity.class).setup();
        StubBackend.await(() -> AppContext.hasNewVersion);
    }
}
