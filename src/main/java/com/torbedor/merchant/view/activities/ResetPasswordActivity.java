/*
 * Lets the user set a new password in one of two flows. After a forgotten password it uses a reset
 * token from the intent; while logged in it uses the stored OAuth access token. The intent's
 * "Key_State_flag" picks the flow. The submit click validates the two fields and sends the
 * matching UserHttpManager request. One shared response handler stores the returned login and
 * moves to the login or settings screen, again depending on the flag.
 */
package com.torbedor.merchant.view.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.torbedor.merchant.R;
import com.torbedor.merchant.net.JsonResponseUtil;
import com.torbedor.merchant.net.UserHttpManager;
import com.torbedor.merchant.utils.Constants;
import com.torbedor.merchant.utils.DialogUtil;
import com.torbedor.merchant.utils.LogUtil;
import com.torbedor.merchant.view.base.BaseActivity;

import org.apache.http.Header;
import org.json.JSONObject;

public class ResetPasswordActivity extends BaseActivity {

    @Bind(R.id.et_forget_pswd)
    EditText etForgetPswd;
    @Bind(R.id.et_forget_pswd_confirm)
    EditText etForgetPswdConfirm;

    private String mResetToken;// 重置密码的token值
    /**
     * Defaults to STATE_CODE_FORGET when the extra is absent. It is read both when choosing the
     * request and when choosing where to go after success.
     */
    private int mState;

    @Override
    public void createView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_ui_reset_pswd);
        ButterKnife.bind(this);

        mResetToken = getIntent().getStringExtra("Key_TokenData");
        mState = getIntent().getIntExtra("Key_State_flag", Constants.STATE_CODE_FORGET);
    }

    @OnClick(R.id.btn_reset_submit)
    public void onSubmitClick() {
        resetAuth();
    }

    /**
     * 校验输入并提交新密码
     */
    private void resetAuth() {
        String temp_pswd = etForgetPswd.getText().toString();
        String temp_pswd_confim = etForgetPswdConfirm.getText().toString();

        // Only an empty string is rejected. The text is not trimmed, so a password of spaces
        // passes, and "abc" against "abc " counts as a mismatch.
        if (temp_pswd.length() == 0) {
            DialogUtil.showToast(this, "密码不能为空");
        } else if (!temp_pswd.equals(temp_pswd_confim)) {
            DialogUtil.showToast(this, "两次输入的密码不一致");
        } else {
            showRequestDialog("正在提交", true);
            // Only STATE_CODE_MODIFY takes the modify path; every other value, including the
            // forget default, sends the token-based reset.
            if (mState == Constants.STATE_CODE_MODIFY) {
                modifyPswdRequest(temp_pswd);
            } else {
                resetPswdRequest(temp_pswd);
            }
        }
    }

    // 重设密码
    private void resetPswdRequest(String password) {
        UserHttpManager.resetPswdRequest(
                this,
                mResetToken,
                password,
                new MyJsonHttpResponseHandler());
    }

    // 修改密码
    private void modifyPswdRequest(String password) {
        UserHttpManager.modifyPswdRequest(
                this,
                spUtil.getOauthInfo().access_token,
                password,
                new MyJsonHttpResponseHandler());
    }

    class MyJsonHttpResponseHandler extends JsonHttpResponseHandler {
        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            closeRequestDialog();
            LogUtil.info("成功返回", "response == " + response);
            JsonResponseUtil jsonUtil = new JsonResponseUtil(response);
            // The "login" value from the response data is stored through spUtil as the login
            // user's phone.
            spUtil.setLoginUserPhone(jsonUtil.getStringFromData("login"));

            Intent intent = new Intent();
            // The forget flow ends at LoginActivity, and every other state ends at
            // SettingActivity, each with its own toast.
            if (mState == Constants.STATE_CODE_FORGET) {
                DialogUtil.showToast(ResetPasswordActivity.this, "重置密码成功");
                intent.setClass(ResetPasswordActivity.this, LoginActivity.class);
            } else {
                DialogUtil.showToast(ResetPasswordActivity.this, "修改密码成功");
                intent.setClass(ResetPasswordActivity.this, SettingActivity.class);
            }
            // If the target is already in the back stack, the activities above it, this one
            // included, are finished. Settings itself is kept (single top), so the home screen that
            // started it still gets its logout result.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            if (mState != Constants.STATE_CODE_FORGET) intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                              JSONObject responseString) {
            // The base helper is handed the status code, the exception and any JSON body to build
            // the failure toast.
            showFailedRequestToast(statusCode, throwable, responseString);
        }
    }

}
