package com.torbedor.merchant;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.torbedor.merchant.bean.OauthEntity;
import com.torbedor.merchant.bean.ShopEntity;
import com.torbedor.merchant.db.SpDataUtils;
import com.torbedor.stub.StubServer;

/** Shop tests: the server's shop and the login of an applicant for a shop. */
public class ShopFixtures {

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
        sp.setLoginUserPhone("13600136000");
        sp.saveOauthInfo(oauth);
        sp.setAliasConfig(true);
    }
}
