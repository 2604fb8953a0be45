/*
 * Settings screen whose about, version-check, password-change and logout entries are all
 * dispatched by view id in onBtnClick. A badge on the version-check label is shown at init when
 * AppContext.hasNewVersion is set, or later through showNewVersionFlag. Logout takes two steps:
 * the confirm dialog calls logout, which shows a progress dialog and sets an empty JPush alias.
 * Only when mAliasCallback reports code 0 are the login flag, stored login info and alias setting
 * cleared, the close result set and the screen finished. Any other code leaves the user logged in
 * and shows the code in a toast.
 */
package com.torbedor.merchant.view.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.torbedor.merchant.AppContext;
import com.torbedor.merchant.R;
import com.torbedor.merchant.utils.Constants;
import com.torbedor.merchant.utils.CommonUtil;
import com.torbedor.merchant.utils.DialogUtil;
import com.torbedor.merchant.utils.LogUtil;
import com.torbedor.merchant.view.base.BaseActivity;
import com.torbedor.merchant.view.components.BadgeView;
import com.torbedor.merchant.view.components.CommonDialog;

import java.util.Set;

/***
 * 设置界面,包含相关的设置按钮(关于、版本检查、密码修改、退出):
 */
public class SettingActivity extends BaseActivity {

    private static final String TAG = "SettingActivity";

    @Bind(R.id.tv_setting_version_check)
    TextView tvVersionCheck;

    /**
     * Created in init; showNewVersionFlag shows it, so it needs init to have run first.
     */
    private BadgeView mVersionBadge;

    // 取消设置别名的回调函数
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            closeRequestDialog();

            String logs;
            switch (code) {
                case 0:
                    logs = "设置别名为空";
                    LogUtil.info(TAG, logs);

                    // Local login state is cleared only after the alias removal succeeds, so a
                    // failed call keeps the user signed in.
                    spUtil.setLogin(false);
                    spUtil.saveOauthInfo(null);
                    spUtil.setAliasConfig(false);

                    // The close result code is set before finishing so the calling screen can
                    // react to the logout.
                    setResult(Constants.RESULT_CODE_CLOSE);
                    finish();
                    break;

                default:
                    logs = "Failed with errorCode = " + code;
                    LogUtil.error(TAG, logs);
                    DialogUtil.showToast(SettingActivity.this, logs);
                    break;
            }
        }
    };

    @Override
    public void createView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_ui_setting);
        ButterKnife.bind(this);
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        // 版本更新标识
        mVersionBadge = new BadgeView(this, tvVersionCheck);
        mVersionBadge.setBadgePosition(BadgeView.POSITION_CENTER_RIGHT);
        mVersionBadge.setBackgroundResource(R.drawable.ic_new_version);
        // The badge starts hidden and is shown here only when a newer version is already known.
        if (AppContext.hasNewVersion) {
            mVersionBadge.show();
        }
    }

    /**
     * 显示版本新的标识，供外部调用
     */
    @Override
    public void showNewVersionFlag() {
        mVersionBadge.show();
    }

    @OnClick({R.id.tv_setting_about, R.id.tv_setting_version_check, R.id.tv_setting_pswd_modify, R.id.btn_setting_quit})
    public void onBtnClick(View view) {
        switch (view.getId()) {
            case R.id.tv_setting_about:
                CommonUtil.startNewActivity(this, AboutActivity.class);
                break;

            case R.id.tv_setting_version_check: // 版本更新
                versionCheck(true);
                break;

            case R.id.tv_setting_pswd_modify:   // 密码修改
                // The password screen is opened in modify mode through the "Key_State_flag" extra.
                CommonUtil.startNewActivity(this, ResetPasswordActivity.class, "Key_State_flag", Constants.STATE_CODE_MODIFY);
                break;

            case R.id.btn_setting_quit:     // 账户退出
                showLogoutDialog();
                break;

            default:
                break;
        }
    }

    /**
     * 显示登出的对话框
     */
    private void showLogoutDialog() {
        final CommonDialog dialog = new CommonDialog(this, true);
        dialog.setTitle(R.string.msg_dialog_title_prompt);
        dialog.setMessage(R.string.msg_logout);
        dialog.setOnPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirm dialog is dismissed before logout shows its progress dialog.
                dialog.dismiss();
                logout();
            }
        });
        dialog.show();
    }

    /**
     * 登出，移除jpush别名
     */
    private void logout() {
        showRequestDialog("正在登出", true);
        // An empty alias with null tags is sent; the outcome arrives later in mAliasCallback,
        // which closes the progress dialog.
        JPushInterface.setAliasAndTags(getApplicationContext(), "", null, mAliasCallback);
    }

}
