package com.torbedor.merchant.view.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.torbedor.merchant.R;
import com.torbedor.merchant.bean.RegisterEntity;
import com.torbedor.merchant.net.UserHttpManager;
import com.torbedor.merchant.utils.DialogUtil;
import com.torbedor.merchant.utils.LogUtil;
import com.torbedor.merchant.view.base.BaseActivity;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Last step of registering: the phone verified by SmsCodeVerifyActivity arrives under
 * "Key_TokenData"; the user sets a password, and the new account then logs in by itself.
 */
public class RegisterActivity extends BaseActivity {

    @Bind(R.id.tv_register_phone)
    TextView tvRegisterPhone;
    @Bind(R.id.et_register_pswd)
    EditText etRegisterPswd;
    @Bind(R.id.et_register_pswd_confirm)
    EditText etRegisterPswdConfirm;

    private String mPhone;

    @Override
    public void createView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_ui_register);
        ButterKnife.bind(this);

        mPhone = getIntent().getStringExtra("Key_TokenData");
        tvRegisterPhone.setText(getString(R.string.text_register_phone) + "：" + mPhone);
    }

    @OnClick(R.id.btn_register_submit)
    public void onSubmitClick() {
        final String temp_pswd = etRegisterPswd.getText().toString();
        if (temp_pswd.length() == 0) {
            DialogUtil.showToast(this, "密码不能为空");
        } else if (!temp_pswd.equals(etRegisterPswdConfirm.getText().toString())) {
            DialogUtil.showToast(this, "两次输入的密码不一致");
        } else {
            registerRequest(temp_pswd);
        }
    }

    private void registerRequest(final String password) {
        showRequestDialog("正在注册", true);
        RegisterEntity entity = new RegisterEntity();
        entity.username = mPhone;
        entity.login = mPhone;
        entity.password = password;
        UserHttpManager.registerRequest(this, entity, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                closeRequestDialog();
                LogUtil.info("注册成功返回", "statusCode == " + statusCode);
                DialogUtil.showToast(RegisterActivity.this, "注册成功");
                // LoginActivity takes the phone from the stored one and the password from the
                // intent, then logs in by itself.
                spUtil.setLoginUserPhone(mPhone);
                Intent intent = new Intent(RegisterActivity.this, LoginActivity.class);
                intent.putExtra("Key_AutoLogin", true);
                intent.putExtra("pswdFlag", password);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                showFailedRequestToast(statusCode, throwable, errorResponse);
            }
        });
    }
}
