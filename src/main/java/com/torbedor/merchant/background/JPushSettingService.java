/*
 * A started service that registers the logged-in user's id as the push alias for this device.
 * onStartCommand stops at once if there is no network. Otherwise it requests user info with the
 * stored access token. A successful reply passes the user id to BackgroundHandler, which calls the
 * push SDK's setAliasAndTags. mAliasCallback then reacts to the result. On success it saves a flag
 * and stops the service, on timeout it posts the same alias again after 60 seconds, and on any
 * other code it only logs.
 */
package com.torbedor.merchant.background;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.torbedor.merchant.R;
import com.torbedor.merchant.bean.UsrEntity;
import com.torbedor.merchant.db.SpDataUtils;
import com.torbedor.merchant.net.JsonResponseUtil;
import com.torbedor.merchant.net.UserHttpManager;
import com.torbedor.merchant.utils.CommonUtil;
import com.torbedor.merchant.utils.DialogUtil;
import com.torbedor.merchant.utils.LogUtil;

import java.util.Set;

import org.apache.http.Header;
import org.json.JSONObject;

public class JPushSettingService extends Service {
    private static final String TAG = "JPushSettingService";
    
    /**
     * Static and replaced on each onCreate; both setJpushAlias and the timeout retry in
     * mAliasCallback post through it, so onCreate must run before either.
     */
    private static BackgroundHandler mHandler;
    
    private static final int MSG_SET_ALIAS = 1001;

    /**
     * Code 0 ends the service; 6002 schedules a retry; any other code is only logged and the
     * service stays running with no further attempt.
     */
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs ;
            switch (code) {
            case 0:
                logs = "设置别名成功";
                LogUtil.info(TAG, logs);
                SpDataUtils.init(getApplicationContext()).setAliasConfig(true);
                //设置成功以后，自行退出service
                stopSelf();
                break;

            case 6002:
                logs = "设置别名超时，60s后再试.";
                LogUtil.info(TAG, logs);
                // 1000 * 60 is 60,000 ms. Each new 6002 result schedules another retry with the
                // same alias, with no limit on the number of retries.
                mHandler.sendMessageDelayed(
                        mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
                break;

            default:
                logs = "Failed with errorCode = " + code;
                LogUtil.error(TAG, logs);
            }

        }

    };
    
    
    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.debug(TAG, "create service");
        init();
    }
    
    /**
     * 初始化变量
     */
    private void init(){
        mHandler = new BackgroundHandler();
    }
    
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.debug(TAG, "destroy service");
    }
    
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        //判断是否有网络
        if(!CommonUtil.isNetworkAvailable(getApplicationContext())){
            DialogUtil.showToast(getApplicationContext(), R.string.msg_network_error);
            //停止自己
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }
        // The request needs the access token from the stored OAuth info; the alias step happens
        // only in the response callback.
        getUserInfoRequest(SpDataUtils.init(
                        getApplicationContext()).getOauthInfo().access_token);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        LogUtil.debug(TAG, "onBind");
        // Returning null means the service cannot be bound, only started.
        return null;
    }
    
    /**
     * 设置极光推送别名
     */
    private void setJpushAlias(String alias){
        // An empty alias posts nothing, so no alias is set and the service keeps running.
        if (!TextUtils.isEmpty(alias)) {
            mHandler.sendMessage(
                    mHandler.obtainMessage(MSG_SET_ALIAS, alias));
        }
    }
    
    /**
     * 获取用户数据（包含用户ID）
     */
    private void getUserInfoRequest(String accessToken){
        UserHttpManager.getUserInfoRequest(
                this, accessToken,
                new JsonHttpResponseHandler(){

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                            JSONObject response) {
                        LogUtil.info("用户数据返回成功", "response == " + response);
                        JsonResponseUtil jsonUtil = new JsonResponseUtil(response);
                        // Only a reply whose status is OK leads to an alias; a non-OK status or a
                        // network failure is only logged.
                        if(jsonUtil.isStatusOk()){
                            UsrEntity usrEntity = jsonUtil.modelFromData(UsrEntity.class);
                            // The id is turned into a string by concatenation, so an id of 42
                            // becomes the alias "42".
                            setJpushAlias(usrEntity.id + "");
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                            Throwable throwable, JSONObject errorResponse) {
                        LogUtil.info("[用户数据返回] throwable = %s, responseString = %s", throwable,
                                errorResponse);
                    }
                });
    }
    
    /**
     * The no-argument Handler binds to the looper of the thread that creates it; since init runs
     * from onCreate, alias calls and retries run on the main thread.
     */
    @SuppressLint("HandlerLeak")
    class BackgroundHandler extends Handler {
        public BackgroundHandler() {
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case MSG_SET_ALIAS:
                LogUtil.debug(TAG, "Set alias in handler.");
                // Tags are passed as null, so this call sends only the alias; its result comes
                // back through mAliasCallback.
                JPushInterface.setAliasAndTags(getApplicationContext(),
                        (String) msg.obj, null, mAliasCallback);
                break;

            default:
                LogUtil.info(TAG, "Unhandled msg - " + msg.what);
            }
        }
    }

}
