package com.torbedor.merchant;

import android.os.Looper;

import com.torbedor.merchant.bean.OauthEntity;
import com.torbedor.merchant.db.SpDataUtils;
import com.torbedor.stub.StubServer;

import org.robolectric.Shadows;

import java.util.concurrent.Callable;

/** The stub server for tests: started once, reset to its seed for each test. */
public class StubBackend {

    private static StubServer sServer;

    public static StubServer reset() throws Exception {
        // Another run on this machine may hold the port for a while: wait for it.
        for (int i = 0; sServer == null; i++) {
            try {
                sServer = StubServer.start();
            } catch (java.net.BindException e) {
                if (i == 300) throw e;
                Thread.sleep(1000);
            }
        }
        sServer.reset();
        // A click re-enables clicks through a posted runnable that an ended test may not have run.
        java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        // The app's own statics outlive a test: a fresh start has no stored settings and no flags.
        java.lang.reflect.Field sp = SpDataUtils.class.getDeclaredField("_instance");
        sp.setAccessible(true);
        sp.set(null, null);
        AppContext.hasNewVersion = false;
        AppContext.sIsLoginStatusExpired = false;
        AppContext.sIsGoodsInfoChanged = false;
        AppContext.sIsOrderInfoChanged = false;
        return sServer;
    }

    /** Idles the main looper until the condition holds (an HTTP answer arrived), 10 s at most. */
    public static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            Thread.sleep(50);
        }
        throw new AssertionError("timed out waiting");
    }

    /** Stores the demo merchant's login, as a successful login does. */
    public static void loggedIn() {
        SpDataUtils sp = SpDataUtils.init(AppContext.getAppContext());
        OauthEntity oauth = new OauthEntity();
        oauth.access_token = "demo-token";
        sp.setLogin(true);
        sp.setLoginUserPhone("13800138000");
        sp.saveOauthInfo(oauth);
        sp.setAliasConfig(true);
    }
}
