/*
 * Keeps app settings in one private SharedPreferences file behind a lazily created singleton: the
 * first-visit flag, login state and phone, OAuth data, history lists, font size, stock-reduction
 * mode and per-phone shop review state. init is the only way to get the instance. Setters write
 * through one shared Editor and commit synchronously. Getters return fixed defaults for absent
 * keys.
 */
package com.torbedor.merchant.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.torbedor.merchant.bean.OauthEntity;
import com.torbedor.merchant.utils.LogUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

public class SpDataUtils {
    /**
     * SP单例
     */
    private static SpDataUtils _instance;
    /**
     * SharedPreferences
     */
    private SharedPreferences sp;
    /**
     * Editor
     */
    private SharedPreferences.Editor editor;
    /**
     * 首次进入引导页flag 以及 用户登陆flag 的keyname
     */
    private static final String SP_SETTING = "settings.pref";
    /**
     * 保存刷新时间的日期对应的文件名
     */
    public static final String SP_REFRESH_LAST_TIME = "refresh_last_time.pref";
    public static final String SP_NEWS_READED = "readed_news_list.pref";
    public static final String SP_THEME_MODE = "theme_mode.pref";
    /**
     * SP浏览历史条数
     */
    public static final String KEY_SP_LOCATE_SIZE = "locate_history_size";
    /**
     * History lists use a count key plus one string per index, e.g. two goods entries are stored
     * as goods_history_size = 2, goods_history_0 and goods_history_1.
     */
    public static final String KEY_SP_GOODS_SIZE = "goods_history_size";
    public static final String KEY_SP_ORDERS_SIZE = "orders_history_size";
    public static final String KEY_PREFIX_SP_LOCATE = "locate_history_";
    public static final String KEY_PREFIX_SP_GOODS = "goods_history_";
    public static final String KEY_PREFIX_SP_ORDERS = "orders_history_";

    /*
     * 没有提交审核
     */
    public static final int STATE_UN_CHECK = 0;
    /*
     * 审核中, 或未通过
     */
    public static final int STATE_CHECKING = 1;
    /*
     * 已经通过
     */
    public static final int STATE_APPROVED = 2;

    /**
     * Stock-reduction modes are stored under key_reduce_stock; PAI is returned when nothing is
     * saved.
     */
    public static final int TYPE_REDUCE_STOCK_PAI = 0;
    public static final int TYPE_REDUCE_STOCK_PAY = 1;

    /**
     * 获得SP单例
     */
    public static SpDataUtils init(Context context) {
        // The first call builds the instance from its Context; later calls return that instance
        // and ignore their argument.
        if (_instance == null) {
            _instance = new SpDataUtils(context);
        }
        return _instance;
    }

    /**
     * 构造
     */
    private SpDataUtils(Context context) {
        sp = context.getSharedPreferences(SP_SETTING, Context.MODE_PRIVATE);
        // This Editor is reused by every setter for the whole life of the instance.
        editor = sp.edit();
    }

    /**
     * 设置引导页首次进入标识为已经进入
     */
    public void saveIsFirst(boolean isFirst) {
        editor.putBoolean("isFirst", isFirst);
        editor.commit();
    }

    /**
     * 读取引导页首次进入标识
     */
    public boolean getIsFirst() {
        // True until saveIsFirst stores a value.
        return sp.getBoolean("isFirst", true);
    }


    /**
     * The count is written first, then each entry by index; keys beyond the new count left by an
     * earlier, longer save stay in the file but are never read, because getHistories stops at the
     * count.
     */
    public void saveHistory(String _key_size, String _key_prefix, List<String> dataList) {
        int size = dataList.size();
        editor.putInt(_key_size, size);
        LogUtil.info("saveHistory()", "history list size = " + dataList.size());
        for (int i = 0; i < size; i++) {
            editor.remove(_key_prefix + i);
            editor.putString(_key_prefix + i, dataList.get(i));
        }
        editor.commit();
    }

    /**
     * The list serves only for its size: the count becomes 0 and keys 0 to size-1 are removed, so
     * pass the list that was last saved.
     */
    public void clearHistory(String _key_size, String _key_prefix, List<String> dataList) {

        editor.putInt(_key_size, 0);
        for (int i = 0; i < dataList.size(); i++) {
            editor.remove(_key_prefix + i);
        }
        editor.commit();
    }

    /**
     * Appends to the caller's list, so pass a non-null one; a null argument fills only a local
     * list the caller never sees. Missing entries arrive as null.
     */
    public void getHistories(String _key_size, String _key_prefix, List<String> dataList) {
        if (dataList == null) {
            dataList = new ArrayList<>();
        }
        int size = sp.getInt(_key_size, 0);
        for (int i = 0; i < size; i++) {
            dataList.add(sp.getString(_key_prefix + i, null));
        }
        LogUtil.info("getHistories()", "history list size = " + dataList.size());
    }

    /**
     * 设置登录状态
     */
    public void setLogin(boolean isLogin) {
        editor.putBoolean("isLogin", isLogin);
        editor.commit();
    }

    /**
     * 获取登录状态
     */
    public boolean isLogin() {
        return sp.getBoolean("isLogin", false);
    }

    /**
     * 获取登录用户的手机号
     */
    public String getLoginUserPhone() {
        return sp.getString("UserPhone", "");
    }

    /**
     * 设置登录用户的手机号
     */
    public void setLoginUserPhone(String phone) {
        editor.putString("UserPhone", phone);
        editor.commit();
    }

    /**
     * 保存Oauth信息
     */
    public void saveOauthInfo(OauthEntity entity) {
        // 创建字节输出流
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            // 创建对象输出流，并封装字节流
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            // The entity is Java-serialized, Base64-encoded and stored as one string; on
            // IOException nothing is committed and the old value stays.
            oos.writeObject(entity);

            String objectBase64 = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
            editor.putString("oauth_key", objectBase64);
            editor.commit();
        } catch (IOException e) {
            LogUtil.warning("saveOauthInfo", e.toString());
        }
    }

    /**
     * 获取Oauth信息
     */
    public OauthEntity getOauthInfo() {
        // An empty string means nothing is saved and gives null. Any decode or deserialization
        // failure is printed and also gives null, which can happen after OauthEntity or BaseEntity
        // change, since neither declares a serialVersionUID.
        String oauthBase64 = sp.getString("oauth_key", "");
        if (oauthBase64.equals("")) {
            return null;
        } else {
            byte[] base64Bytes = Base64.decode(oauthBase64.getBytes(), Base64.DEFAULT);
            ByteArrayInputStream bais = new ByteArrayInputStream(base64Bytes);
            try {
                ObjectInputStream ois = new ObjectInputStream(bais);
                return (OauthEntity) ois.readObject();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * 保存是否可以加入下一页
     *
     */
    public void setUpdateShow(boolean toNext) {
        editor.putBoolean("toNext", toNext);
        editor.commit();
    }

    public boolean getUpdateShow() {
        return sp.getBoolean("toNext", true);
    }

    public boolean isAliasConfiged() {
        return sp.getBoolean("alias_config_flag", false);
    }

    public void setAliasConfig(boolean configed) {
        editor.putBoolean("alias_config_flag", configed);
        editor.commit();
    }

    public int getFontSizeIndex() {
        // Index 2 is the default font size index.
        return sp.getInt("key_font_size", 2);
    }

    public void saveFontSizeIndex(int fontSizeIndex) {
        editor.putInt("key_font_size", fontSizeIndex);
        editor.commit();
    }

    public int getReduceStockConfig() {
        return sp.getInt("key_reduce_stock", TYPE_REDUCE_STOCK_PAI);
    }
    public void saveReduceStockConfig(int type) {
        editor.putInt("key_reduce_stock", type);
        editor.commit();
    }

    /**
     * The phone number itself is the key, so each phone keeps its own review state.
     */
    public void setShopApprovedState(String phone, int state) {
        editor.putInt(phone, state);
        editor.commit();
    }
    public int getShopApprovedState() {
        // Reads under the phone saved by setLoginUserPhone, which must match the one given to
        // setShopApprovedState; an unknown key gives STATE_UN_CHECK.
        return sp.getInt(getLoginUserPhone(), STATE_UN_CHECK);
    }

}
