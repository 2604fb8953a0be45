/*
 * Phone verification screen that requests an SMS code, checks it, and then moves on according to
 * the state passed in the intent. That state can be registration, forgotten password, password
 * change, or confirming a phone number for the caller. mState fixes the title and the type string
 * sent with both requests. A successful code request starts a countdown on the code button, and
 * while it runs, leaving by back or activityFinish asks for confirmation. A verified code either
 * returns the phone to the caller or opens the next registration or password screen.
 */
package com.torbedor.merchant.view.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.torbedor.merchant.R;
import com.torbedor.merchant.net.JsonResponseUtil;
import com.torbedor.merchant.net.UserHttpManager;
import com.torbedor.merchant.utils.CommonUtil;
import com.torbedor.merchant.utils.Constants;
import com.torbedor.merchant.utils.DialogUtil;
import com.torbedor.merchant.utils.LogUtil;
import com.torbedor.merchant.utils.TimeCount;
import com.torbedor.merchant.view.base.BaseActivity;
import com.torbedor.merchant.view.components.CommonDialog;

import org.apache.http.Header;
import org.json.JSONObject;

public class SmsCodeVerifyActivity extends BaseActivity {
    @Bind(R.id.btn_forget_verify)
    protected Button btnGetCode;
    @Bind(R.id.et_forget_phone)
    protected EditText etPhone;
    @Bind(R.id.et_forget_verify)
    protected EditText etVerifyCode;
    /**
     * Null until a code has been sent; exit uses it to tell whether a countdown is in progress.
     */
    private TimeCount timer;
    private int mState;

    @Override
    public void createView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_ui_verify_code);
        ButterKnife.bind(this);

        init();
    }

    private void init() {
        // A missing extra means registration; an unmatched value sets no title.
        mState = getIntent().getIntExtra("Key_State_flag", Constants.STATE_CODE_REGISTER);
        switch (mState) {
            case Constants.STATE_CODE_REGISTER:
                setActionBarTitle(R.string.text_register);
                break;
            case Constants.STATE_CODE_FORGET:
                setActionBarTitle(R.string.text_forget_password);
                break;
            case Constants.STATE_CODE_MODIFY:
                setActionBarTitle(R.string.text_pswd_modify);
                break;
            // Here the phone comes from the caller and a code is requested at once, without the
            // format check that onBtnClick applies.
            case Constants.STATE_CODE_PUSH:
                setActionBarTitle("验证" + getString(R.string.text_phone_number));
                String temp_phone = getIntent().getStringExtra("key_info_edit_content");
                etPhone.setText(temp_phone);
                getVerifyCode(temp_phone, "code");
                break;
        }
    }

    @OnClick({R.id.btn_forget_verify, R.id.btn_forget_next})
    public void onBtnClick(View v) {
        // Registration maps to signup, forgotten password to forgot, push to code, and every other
        // state, including password change, to forgot.
        String type = mState == Constants.STATE_CODE_REGISTER ? "signup" : (mState == Constants.STATE_CODE_FORGET ? "forgot" : (mState == Constants.STATE_CODE_PUSH ? "code" : "forgot"));
        switch (v.getId()) {
            case R.id.btn_forget_verify:
                String temp_phone = etPhone.getText().toString();
                // Accepts exactly 11 digits starting with 1 and then 3, 4, 5, 7 or 8. For example,
                // 13800000000 passes, while 12800000000 or a 10-digit number fails.
                if (!temp_phone.matches("^[1][34578][0-9]{9}$")) {
                    DialogUtil.showToast(this, "请输入正确的手机号码");
                    return;
                }

                getVerifyCode(temp_phone, type);
                break;
            case R.id.btn_forget_next:
                authentication(type);
                break;
        }
    }

    private void authentication(String type) {
        String temp_phone = etPhone.getText().toString();
        String temp_code = etVerifyCode.getText().toString();
        // Checks stop at the first failure: phone format first, then a non-empty code. The code's
        // content is left for the server to judge.
        if (!temp_phone.matches("^[1][34578][0-9]{9}$")) {
            DialogUtil.showToast(this, "请输入正确的手机号码");
        } else if (temp_code.length() == 0) {
            DialogUtil.showToast(this, "请输入短信验证码");
        } else
            verifySmsCodeRequest(temp_phone, temp_code, type);
    }


    /**
     * Registration passes the phone number, not the token, under Key_TokenData. Forgot and modify
     * pass the state and the reset token. Any other state opens nothing, and every case finishes
     * this screen.
     */
    private void enterActivity(String token) {
        switch (mState) {
            case Constants.STATE_CODE_REGISTER:
                CommonUtil.startNewActivity(this, RegisterActivity.class, "Key_TokenData", etPhone.getText().toString());
                break;
            case Constants.STATE_CODE_FORGET:
            case Constants.STATE_CODE_MODIFY:
                CommonUtil.startNewActivity(this, ResetPasswordActivity.class, "Key_State_flag", mState, "Key_TokenData", token);
                break;
        }
        finish();
    }

    private void getVerifyCode(String phone, String type) {
        showRequestDialog("获取短信验证码", true);
        UserHttpManager.getSmsCodeRequest(this, phone, type, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                closeRequestDialog();
                LogUtil.info("验证成功返回", "Json string = " + response.toString());
                JsonResponseUtil jsonUtil = new JsonResponseUtil(response);
                // The countdown starts only when the server reports ok, so a refused request
                // leaves no countdown running.
                if (jsonUtil.getStatus().equals("ok")) {
                    startTimer();
                    DialogUtil.showToast(SmsCodeVerifyActivity.this, "验证码已发送，请注意查收");
                } else {
                    DialogUtil.showToast(SmsCodeVerifyActivity.this, jsonUtil.getMsg());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                showFailedRequestToast(statusCode, throwable, errorResponse);
            }
        });

    }

    private void verifySmsCodeRequest(final String phone, String code, final String type) {
        showRequestDialog("正在验证", true);
        UserHttpManager.verifySmsCodeRequest(this, phone, code, type, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                closeRequestDialog();
                // The response carries the password reset token, so it is not logged
                LogUtil.info("验证成功返回", "statusCode == " + statusCode);
                JsonResponseUtil jsonUtil = new JsonResponseUtil(response);
                // A refused code shows the server's message and the user stays on this screen.
                if (!jsonUtil.isStatusOk()) {
                    DialogUtil.showToast(SmsCodeVerifyActivity.this, jsonUtil.getMsg());
                    return;
                }
                // For the code type, the verified phone is handed back to the caller as the
                // activity result.
                if (type.equals("code")){
                    Intent intent = new Intent();
                    intent.putExtra("key_info_edit_content",phone);
                    setResult(RESULT_OK,intent);
                    finish();
                }

                // The token is read from the response data for the password states; the
                // registration path ignores it.
                enterActivity(jsonUtil.getStringFromData("reset_password_token"));
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                showFailedRequestToast(statusCode, throwable, errorResponse);
            }
        });
    }


    public void startTimer() {
        // The countdown is attached to btnGetCode, and its isFinished state is what exit reads.
        timer = new TimeCount(Constants.TIME_CHECK_CODE, 1000, btnGetCode);
        timer.start();
    }

    public void cancelTimer() {
        if (timer != null)
            timer.cancel();
        timer = null;
    }

    private void cancelVerifyCodeDialog() {
        // Registration names its own action in the message; every other state uses the same
        // alternative wording.
        String action = mState == Constants.STATE_CODE_REGISTER ? "注册" : "重置密码";
        final CommonDialog dialog = new CommonDialog(this, true);
        dialog.setTitle(R.string.msg_dialog_title_prompt);
        dialog.setMessage("短信验证码略有延迟，您是否想取消" + action + "操作？");
        dialog.setOnPositiveListener(R.string.text_quit, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        dialog.setOnNegativeListener(R.string.text_waiting, null);
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so it no longer runs against this screen's button once the activity
        // is gone.
        cancelTimer();
    }


    @Override
    public void onBackPressed() {
        // Back and activityFinish both go through exit, so the confirmation applies to either way
        // out.
        exit();
    }

    @Override
    public void activityFinish() {
        exit();
    }

    /**
     * Asks for confirmation while the SMS code countdown is still running, otherwise finishes.
     */
    private void exit() {
        if (timer != null) {
            if (timer.isFinished()) {
                cancelTimer();
                finish();
            } else {
                cancelVerifyCodeDialog();
            }
        } else {
            cancelTimer();
            finish();
        }
    }

}
