package com.torbedor.merchant;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.torbedor.merchant.bean.OauthEntity;
import com.torbedor.merchant.bean.ShopEntity;
import com.torbedor.merchant.db.SpDataUtils;
import com.torbedor.stub.StubServer;

import java.lang.reflect.Field;

/** Shop tests: fresh settings per test, the server's shop, the applicant's login. */
public class ShopFixtures {

    /** SpDataUtils keeps its first preferences for the whole run; each test starts from empty ones. */
    public static StubServer reset() throws Exception {
        Field instance = SpDataUtils.class.getDeclaredField("_instance");
        instance.setAccessible(true);
        instance.set(null, null);
        return StubBackend.reset();
    }

    public static JsonObject shop(StubServer server) {
        return server.db().getAsJsonObject("shop");
    }

    public static ShopEntity shopEntity(StubServer server) {
        return new Gson().fromJson(shop(server), ShopEntity.class);
    }

    /** The seed's second account, which has no shop yet. */
    public static void loggedInAsNewcomer() {
        SpDataUtils sp = SpDataUtils.init(AppContext.getAppContext());
        OauthEntity oauth = new OauthEntity();
        oauth.access_token = "newcomer-token";
        sp.setLogin(true);
        sp.setLoginUserPhone("13900139000");
        sp.saveOauthInfo(oauth);
        sp.setAliasConfig(true);
    }
}
