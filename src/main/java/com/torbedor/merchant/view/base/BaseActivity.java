/*
 * Shared base for the app's screens. onCreate hands layout building to the subclass's createView,
 * and setContentView then sets up the action bar, fills the application and preference fields, and
 * can bind an in-layout loading panel. That panel moves between a spinner (startLoading) and a
 * result state (setLoadingStatus). Failed requests become one message, shown as a toast or in the
 * panel, and a token-expired message sends the user to the login screen. Between onStart and
 * onStop a receiver listens for the push broadcast, and versionCheck may offer an update.
 * application and spUtil stay null until setContentView runs, so versionCheck and
 * setListViewPullHeader need it called first.
 */
package com.torbedor.merchant.view.base;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.torbedor.merchant.AppContext;
import com.torbedor.merchant.R;
import com.torbedor.merchant.bean.VersionEntity;
import com.torbedor.merchant.db.SpDataUtils;
import com.torbedor.merchant.net.HttpClientHelper;
import com.torbedor.merchant.net.JsonResponseUtil;
import com.torbedor.merchant.net.UserHttpManager;
import com.torbedor.merchant.utils.CommonUtil;
import com.torbedor.merchant.utils.DialogUtil;
import com.torbedor.merchant.utils.LogUtil;
import com.torbedor.merchant.view.MainActivity;
import com.torbedor.merchant.view.activities.LoginActivity;
import com.torbedor.merchant.view.activities.OrderManagerActivity;
import com.torbedor.merchant.view.components.CommonDialog;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.header.MaterialHeader;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * [基础视图] Activity
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Replaced with a new instance on every onStart and unregistered in onStop, so it only
     * receives while the screen is started.
     */
    private MessageReceiver mMessageReceiver;
    /**
     * Static, so all screens share it: each one sets it true in onResume and false in onPause, and
     * it reflects whichever of those calls ran last.
     */
    public static boolean isForeground = false;

    /**
     * Assigned only inside setContentView(int, boolean); before that call both this and spUtil are
     * null.
     */
    protected AppContext application;
    protected SpDataUtils spUtil;
    /**
     * At most one loading dialog is tracked: showRequestDialog replaces it and closeRequestDialog
     * dismisses and clears it.
     */
    protected Dialog mDialog;
    /**
     * The loading panel views are looked up only when hasLoading is true; otherwise they stay null
     * and the loading methods, which test loadingLayout first, do nothing.
     */
    protected RelativeLayout loadingLayout;
    protected LinearLayout loadingProgress;
    protected Button btnStatus;
    protected ImageView ivStatus;
    protected TextView tvBtnStatus;

    /**
     * Called from onCreate after the framework setup; the shared fields and loading views are only
     * filled once this calls setContentView.
     */
    public abstract void createView(Bundle savedInstanceState);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createView(savedInstanceState);
    }

    public AppContext getMyApplication() {
        return application;
    }

    public SpDataUtils getSpUtil() {
        return spUtil;
    }

    @Override
    public void setContentView(int layoutResID) {
        // Routes the plain framework call through the two-argument form without a loading panel,
        // so every layout still gets the action bar and shared fields.
        setContentView(layoutResID, false);
    }

    public void setContentView(int layoutResID, boolean hasLoading) {
        super.setContentView(layoutResID);
        //初始化ActionBar
        initActionBar();

        application = AppContext.getAppContext();
        spUtil = SpDataUtils.init(application);
        // Each id is searched in the layout just set; tapping the result text retries through
        // refreshAfterError and the button goes to statusBtnClicked, and subclasses can override
        // both.
        if (hasLoading) {
            loadingLayout = (RelativeLayout) findViewById(R.id.view_loading);
            loadingProgress = (LinearLayout) findViewById(R.id.layout_loading_progress);
            tvBtnStatus = (TextView) findViewById(R.id.tv_loading_result);
            ivStatus = (ImageView) findViewById(R.id.iv_loading_result);
            btnStatus = (Button) findViewById(R.id.btn_loading_result);
            if (tvBtnStatus != null) {
                tvBtnStatus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        refreshAfterError();
                    }
                });
            }
            if (btnStatus != null) {
                btnStatus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        statusBtnClicked();
                    }
                });
            }
        }
    }

    //初始化ActionBar
    private void initActionBar() {
        // Null when the theme has no support action bar, in which case nothing is configured.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setElevation(1);//设置Actionbar阴影效果
            actionBar.setDisplayHomeAsUpEnabled(true);//设置显示返回上一级的小按钮
            // The home and login screens show the logo and no up arrow; all others keep the up
            // arrow, which onOptionsItemSelected turns into activityFinish.
            if (this instanceof MainActivity || this instanceof LoginActivity) { //如果是首页或登录页，隐藏返回按钮并显示logo
                actionBar.setDisplayShowHomeEnabled(true);//显示Home图标
                actionBar.setDisplayUseLogoEnabled(true);//显示logo
                actionBar.setDisplayHomeAsUpEnabled(false);//设置不显示返回上一级的小按钮
            }
        }
    }

    public void setActionBarTitle(String title) {
        setTitle(title);
    }

    public void setActionBarTitle(int resId) {
        setTitle(resId);
    }

    public void hideActionbar() {
        if (getSupportActionBar() != null)
            getSupportActionBar().hide();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        switch (item.getItemId()) {
            // The up arrow reports android.R.id.home; it goes through activityFinish so a subclass
            // can change what going back does.
            case android.R.id.home:
                activityFinish();
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports the screen's resume and pause to the JPush SDK in step with the foreground flag.
        JPushInterface.onResume(this);
        isForeground = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
        isForeground = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Asks the HTTP helper to close the client tied to this activity once the screen is
        // destroyed.
        HttpClientHelper.closeClient(this);
    }

    public void activityFinish() {
        this.finish();
    }

    /**
     * Empty hook for the loading panel's button; subclasses override it to act on a tap.
     */
    public void statusBtnClicked() {
    }

    /**
     * By default a retry only puts the panel back into its spinner state; it sends no request, so
     * screens that reload data override this.
     */
    public void refreshAfterError() {
        startLoading();
    }

    public void showRequestDialog(String loadingMsg, boolean cancellable) {
        // Dismisses any earlier dialog first so only one loading dialog is ever on screen and the
        // field never loses track of a shown one.
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
        mDialog = DialogUtil.createLoadingDialog(this, loadingMsg);
        // cancellable decides whether the back key can dismiss the dialog while the request runs.
        mDialog.setCancelable(cancellable);
        mDialog.show();
    }

    public void closeRequestDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    /**
     * Shows the spinner and hides the result text, image and button; does nothing when no loading
     * panel was bound.
     */
    public void startLoading() {
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.VISIBLE);
            loadingProgress.setVisibility(View.VISIBLE);
            tvBtnStatus.setVisibility(View.GONE);
            ivStatus.setVisibility(View.GONE);
            btnStatus.setVisibility(View.GONE);
        }
    }

    /**
     * Passes null for the image and button so both stay hidden and only the message shows.
     */
    public void setLoadingStatus(boolean successLoaded, String errorMsg) {
        setLoadingStatus(successLoaded, errorMsg, null, null);
    }

    public void setLoadingStatus(boolean successLoaded, String errorMsg, String statusBtnInfo) {
        setLoadingStatus(successLoaded, errorMsg, null, statusBtnInfo);
    }

    public void setLoadingStatus(boolean successLoaded, String errorMsg, String bitmapName, String statusBtnInfo) {
        if (loadingLayout != null) {
            if (successLoaded) {
                // Success hides the whole panel; failure shows it with the spinner off and the
                // message, optional image and optional button on.
                if (loadingLayout.getVisibility() != View.GONE) {
                    loadingLayout.setVisibility(View.GONE);
                }
            } else {
                loadingLayout.setVisibility(View.VISIBLE);
                loadingProgress.setVisibility(View.GONE);
                if (bitmapName == null) {
                    ivStatus.setVisibility(View.GONE);
                } else {
                    ivStatus.setVisibility(View.VISIBLE);
                    String drawableUrl = ImageDownloader.Scheme.ASSETS.wrap(bitmapName);
                    ImageLoader.getInstance().displayImage(drawableUrl, ivStatus);
                }
                // A null button label hides the button, so only callers that pass a label get a
                // tappable action.
                btnStatus.setVisibility(statusBtnInfo == null ? View.GONE : View.VISIBLE);
                btnStatus.setText(statusBtnInfo);
                tvBtnStatus.setVisibility(View.VISIBLE);
                tvBtnStatus.setText(errorMsg);
            }
        }
    }

    /**
     * Closes the loading dialog before choosing the message, so a failed request never leaves it
     * spinning.
     */
    public void showFailedRequestToast(int statusCode, Throwable throwable, JSONObject errorResponse) {
        closeRequestDialog();
        LogUtil.info("[Toast失败返回] throwable = %s, responseString = %s", throwable, errorResponse);
        String retValue;
        // Message choice: with no JSON body the helper builds text from the status code and
        // throwable; with a body the msg field is used, or error_description when msg is empty; a
        // null result falls back to a default failure text.
        if (errorResponse == null) {
            retValue = HttpClientHelper.getFailureResponse(statusCode, throwable);
        } else {
            JsonResponseUtil jsonUtil = new JsonResponseUtil(errorResponse);
            // msg为空时使用error_description作为提示语
            if (jsonUtil.getMsg().equals("")) {
                retValue = jsonUtil.getErrorDesc();
            } else {
                retValue = jsonUtil.getMsg();
            }
        }
        if (retValue == null)
            retValue = "加载失败";
        // A token-expired message skips the toast and goes through handleTokenExpired with isToast
        // true, so no panel text is set.
        if (retValue.contains("Access Token 已过期")) {
            handleTokenExpired(true);
        } else {
            DialogUtil.showToast(this, retValue);
        }
    }

    /**
     * Same message choice as showFailedRequestToast, but the text goes into the loading panel and
     * is returned so the caller can reuse it.
     */
    public String showFailedRequestStatus(int statusCode, Throwable throwable, JSONObject errorResponse) {
        LogUtil.info("[Status失败返回] throwable = %s, responseString = %s", throwable, errorResponse);
        String retValue = null;
        if (errorResponse == null) {
            retValue = HttpClientHelper.getFailureResponse(statusCode, throwable);
        } else {
            JsonResponseUtil jsonUtil = new JsonResponseUtil(errorResponse);
            // msg为空时使用error_description作为提示语
            if (jsonUtil.getMsg().equals("")) {
                retValue = jsonUtil.getErrorDesc();
            } else {
                retValue = jsonUtil.getMsg();
            }
        }
        if (retValue == null)
            retValue = "加载失败";
        if (retValue.contains("Access Token 已过期")) {
            // With isToast false the panel first shows a reload prompt before the screen leaves
            // for login.
            handleTokenExpired(false);
        } else {
            setLoadingStatus(false, retValue);
        }
        return retValue;
    }

    /**
     * The string resource is used as the format pattern, for example "Order %s" with key "42"
     * gives "Order 42".
     */
    public String formatString(int stringId, String key) {
        return String.format(getString(stringId), key);
    }

    /**
     * Order of steps: optional panel prompt, toast, start the login screen, finish this one, then
     * set the global flag that marks the login as expired.
     */
    public void handleTokenExpired(boolean isToast) {
        if (!isToast) {
            setLoadingStatus(false, "点击重新加载");
        }
        DialogUtil.showToast(this, R.string.msg_token_expired);
        CommonUtil.startNewActivity(this, LoginActivity.class);
        this.finish();
        AppContext.sIsLoginStatusExpired = true;
    }

    /**
     * Builds a material-style pull header, full width and wrap height, with 15dp top and 10dp
     * bottom padding. It is set as the layout's header and also added as a UI handler so it
     * follows the pull gesture; it uses getMyApplication, so setContentView must have run.
     */
    public void setListViewPullHeader(PtrClassicFrameLayout ptrLayout) {
        // header
        final MaterialHeader header = new MaterialHeader(this);
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        header.setPadding(0, CommonUtil.dp2px(getMyApplication(), 15), 0, CommonUtil.dp2px(getMyApplication(), 10));
        header.setPtrFrameLayout(ptrLayout);
        ptrLayout.setHeaderView(header);
        ptrLayout.addPtrUIHandler(header);
    }

    /**
     * isSettingView marks a check the user started: it shows a blocking dialog, always offers the
     * update, reports when the app is already current and toasts failures. Otherwise the check
     * stays silent unless a newer version exists.
     */
    public void versionCheck(final boolean isSettingView) {
        if (isSettingView) {
            showRequestDialog("正在检测新版本", false);
        }
        UserHttpManager.versionCheckRequest(this, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                if (isSettingView) {
                    closeRequestDialog();
                }
                LogUtil.info("检测版本成功返回", "Json string = " + response.toString());
                JsonResponseUtil jsonUtil = new JsonResponseUtil(response);
                VersionEntity entity = jsonUtil.modelFrom(VersionEntity.class);
                // When the server's latest version needs an update, the global flag is set and
                // showNewVersionFlag runs before any dialog.
                if (CommonUtil.isNeedForUpdate(getMyApplication(), entity.latest)) {
                    AppContext.hasNewVersion = true;
                    showNewVersionFlag();
                    // The stored preference is cleared by "next time" in updateDialog, so
                    // automatic checks stop prompting while a check from settings still prompts.
                    if (spUtil.getUpdateShow() || isSettingView) {
                        updateDialog(BaseActivity.this, entity.url);
                    }
                } else if (isSettingView) {
                    DialogUtil.showToast(BaseActivity.this, "当前版本已是最新版");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // Background checks ignore failures; only a check from settings closes its dialog
                // and shows the error toast.
                if (isSettingView) {
                    closeRequestDialog();
                    showFailedRequestToast(statusCode, throwable, errorResponse);
                }
            }
        });
    }

    /**
     * The network is checked at click time, not when the dialog opens; with no network a toast is
     * shown instead of opening appUrl in the browser.
     */
    public void updateDialog(final Context context, final String appUrl) {
        final CommonDialog dialog = new CommonDialog(this, true);
        dialog.setTitle(R.string.msg_dialog_title_prompt);
        dialog.setMessage(R.string.msg_new_version_info);
        dialog.setOnPositiveListener(R.string.text_update, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (!CommonUtil.isNetworkAvailable(context)) {
                    DialogUtil.showToast(context, R.string.msg_network_error);
                } else {
                    CommonUtil.invokeBrowser(context, appUrl);
                }
            }
        });
        dialog.setOnNegativeListener(R.string.text_next_time, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Stores the choice so later automatic checks skip this dialog; the version flag
                // and showNewVersionFlag still run.
                spUtil.setUpdateShow(false);
            }
        });
        dialog.show();
    }

    /**
     * Empty hook, run on every check that finds a newer version; subclasses override it to show a
     * new-version marker.
     */
    public void showNewVersionFlag() {
    }

    /**************************************************************************************************************
     下面是极光推送所需的方法
     **************************************************************************************************************/
    //极光推送
    @Override
    protected void onStart() {
        super.onStart();
        // Registers on every start; onStop unregisters, so the two calls must stay paired.
        registerMessageReceiver();
    }

    @Override
    protected void onStop() {
        super.onStop();
        unregisterReceiver(mMessageReceiver);
    }

    //注册广播来接收推送消息
    public void registerMessageReceiver() {
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        // The filter matches only the app's own push action string, at the highest priority the
        // filter allows.
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter.addAction("com.torbedor.merchant.JPUSH_RECEIVED_ACTION");
        registerReceiver(mMessageReceiver, filter);
    }

    /**
     * Empty hook that the receiver calls on the order management screen when a push arrives.
     */
    public void pushDataRefresh() {
    }

    /**
     * Inner class, so each instance is bound to the activity that registered it and acts through
     * that screen.
     */
    public class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // On the order management screen the data refreshes in place; any other screen opens
            // the main screen flagged to jump to order management.
            if (BaseActivity.this instanceof OrderManagerActivity) {
                pushDataRefresh();
            } else {
                LogUtil.error("点击通知栏", "intent = " + intent);
                // 打开应用首页
                Intent mIntent = new Intent(context, MainActivity.class);
                // 页面跳转标识【跳转到订单管理】
                mIntent.putExtra("notify2OrderFlag", true);
                // CLEAR_TOP removes screens above an existing main screen instead of stacking a
                // second one. Started from the screen itself: the receiver's context need not be an
                // activity, and a plain context may not start one without a new task.
                mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                BaseActivity.this.startActivity(mIntent);
            }
        }
    }
}
