/*
 * Runs the merchant login screen: the phone field is filled from saved preferences and, when the
 * launching intent asks for it, a password is filled in and a login starts by itself after a short
 * delay. Manual and automatic logins both pass through authentication, which checks the phone and
 * password before loginRequest sends them. A successful response saves the login flag, the phone
 * and the parsed OAuth data in spUtil. It then either opens MainActivity or, when AppContext marks
 * an expired login, only clears that mark, and finishes in both cases.
 */
package com.torbedor.merchant.view.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.torbedor.merchant.AppContext;
import com.torbedor.merchant.R;
import com.torbedor.merchant.background.JPushSettingService;
import com.torbedor.merchant.bean.OauthEntity;
import com.torbedor.merchant.net.JsonResponseUtil;
import com.torbedor.merchant.net.UserHttpManager;
import com.torbedor.merchant.utils.CommonUtil;
import com.torbedor.merchant.utils.Constants;
import com.torbedor.merchant.utils.DialogUtil;
import com.torbedor.merchant.utils.LogUtil;
import com.torbedor.merchant.view.MainActivity;
import com.torbedor.merchant.view.base.BaseActivity;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener
{
    @Bind(R.id.et_login_account)
    EditText etLoginAccount;
    @Bind(R.id.et_login_pswd)
    EditText etLoginPswd;

    @Override
    public void createView(Bundle savedInstanceState)
    {
        setContentView(R.layout.activity_ui_login);
        ButterKnife.bind(this);
        intitView();
    }

    private void intitView()
    {
        // The stored phone is the one written by the last successful login, so returning users
        // only need to type the password.
        etLoginAccount.setText(getSpUtil().getLoginUserPhone());
        final boolean isAutoLogin = getIntent().getBooleanExtra("Key_AutoLogin", false);
        if (isAutoLogin)
        {
            // The password for automatic login comes from the "pswdFlag" extra; if it is absent
            // the field is set to null and validation later reports an empty password.
            etLoginPswd.setText(getIntent().getStringExtra("pswdFlag"));
            // The dialog is opened here because authentication(true) skips opening its own, while
            // each validation failure still closes this one.
            showRequestDialog("正在为您自动登录", false);
            // Posting on the view runs the login on the UI thread about 1000 ms later, after the
            // screen is laid out and the dialog is visible.
            etLoginPswd.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    authentication(isAutoLogin);
                }
            }, 1000);
        }
    }

    @OnClick({ R.id.tv_btn_login_register, R.id.tv_btn_login_forget, R.id.btn_login })
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            // Register and forgot-password open the same SMS verification screen and differ only
            // in the state flag passed under "Key_State_flag".
            case R.id.tv_btn_login_register:
                CommonUtil.startNewActivity(this, SmsCodeVerifyActivity.class, "Key_State_flag", Constants.STATE_CODE_REGISTER);
                break;
            case R.id.tv_btn_login_forget:
                CommonUtil.startNewActivity(this, SmsCodeVerifyActivity.class, "Key_State_flag", Constants.STATE_CODE_FORGET);
                break;
            case R.id.btn_login: //登录
                authentication(false);
                break;
        }
    }

    /**
     * Checks run in a fixed order (empty phone, phone pattern, empty password), and the first
     * failure closes any dialog and shows a toast without sending a request.
     */
    public void authentication(boolean isAutoLogin)
    {
        String temp_phone = etLoginAccount.getText()
                                          .toString();
        String temp_pswd = etLoginPswd.getText()
                                      .toString();

        if (temp_phone.length() == 0)
        {
            closeRequestDialog();
            DialogUtil.showToast(this, "手机号不能为空");
        }
        else if (!temp_phone.matches("^[1][34578][0-9]{9}$"))
        {
            closeRequestDialog();
            DialogUtil.showToast(this, "请输入正确的手机号码");
        }
        else if (temp_pswd.length() == 0)
        {
            closeRequestDialog();
            DialogUtil.showToast(this, "密码不能为空");
        }
        else
        {
            if (!isAutoLogin)
            {
                showRequestDialog("登录中", false);
            }
            loginRequest(temp_phone, temp_pswd);
        }
    }

    private void loginRequest(final String phone, String pswd)
    {
        UserHttpManager.userLoginRequest(this, phone, pswd, new JsonHttpResponseHandler()
        {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response)
            {
                closeRequestDialog();
                LogUtil.info("登录成功返回", "statusCode == " + statusCode);
                JsonResponseUtil jsonUtil = new JsonResponseUtil(response);
                OauthEntity entity = jsonUtil.modelFrom(OauthEntity.class);
                spUtil.setLogin(true);
                spUtil.setLoginUserPhone(phone);
                spUtil.saveOauthInfo(entity);
                // A true flag means this login renews an expired session, so the main screen is
                // not opened again; the flag is reset for the next expiry.
                if (!AppContext.sIsLoginStatusExpired)
                {
                    CommonUtil.startNewActivity(LoginActivity.this, MainActivity.class);
                    // The push alias service is started only until preferences record the alias as
                    // configured.
                    if (!spUtil.isAliasConfiged())
                    {
                        Intent intent = new Intent(getApplicationContext(), JPushSettingService.class);
                        startService(intent);
                    }
                }
                else
                {
                    AppContext.sIsLoginStatusExpired = false;
                }
                finish();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject responseString)
            {
                // The server's error body is replaced by a fixed wrong-account-or-password message
                // before it is passed with the status code and throwable to
                // showFailedRequestToast.
                JSONObject object = new JSONObject();
                try
                {
                    object.put("error_description", "帐号或密码错误，请重新输入");
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
                showFailedRequestToast(statusCode, throwable, object);
            }
        });
    }
}
