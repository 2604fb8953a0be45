package com.torbedor.merchant.view.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.torbedor.merchant.AppContext;
import com.torbedor.merchant.R;
import com.torbedor.merchant.bean.BankInfoEntity;
import com.torbedor.merchant.net.JsonResponseUtil;
import com.torbedor.merchant.net.TreasureHttpManager;
import com.torbedor.merchant.utils.DialogUtil;
import com.torbedor.merchant.view.base.BaseActivity;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 提现: an amount no larger than the withdrawable total ("Key_BaseData") to one of the bank cards.
 * Returns the amount under "Key_ModifyFlag".
 */
public class IncomeManagerActivity extends BaseActivity {

    private EditText etAmount;
    private Spinner spBankCard;
    private String mDrawTotal;

    @Override
    public void createView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_ui_income_manager);
        mDrawTotal = getIntent().getStringExtra("Key_BaseData");
        ((TextView) findViewById(R.id.tv_income_drawable)).setText("￥" + mDrawTotal);
        etAmount = (EditText) findViewById(R.id.et_income_amount);
        spBankCard = (Spinner) findViewById(R.id.sp_income_bank_card);
        spBankCard.setAdapter(new ArrayAdapter<BankInfoEntity>(this, android.R.layout.simple_spinner_dropdown_item,
                AppContext.sBankcardList));
        findViewById(R.id.btn_income_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                withdraw();
            }
        });
    }

    private void withdraw() {
        final String amount = etAmount.getText().toString();
        if (TextUtils.isEmpty(amount)) {
            DialogUtil.showToast(this, "请输入提现金额");
            return;
        }
        float value;
        try {
            value = Float.parseFloat(amount);
        } catch (NumberFormatException e) {
            DialogUtil.showToast(this, "提现金额不正确");
            return;
        }
        if (mDrawTotal == null || value > Float.parseFloat(mDrawTotal)) {
            DialogUtil.showToast(this, "提现金额不能超过可提现金额");
            return;
        }
        BankInfoEntity card = (BankInfoEntity) spBankCard.getSelectedItem();
        if (card == null) {
            DialogUtil.showToast(this, "请选择银行卡");
            return;
        }
        showRequestDialog("提交中", false);
        TreasureHttpManager.withdrawRequest(this, spUtil.getOauthInfo().access_token, amount, card.id,
                new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        closeRequestDialog();
                        JsonResponseUtil jsonUtil = new JsonResponseUtil(response);
                        if (jsonUtil.isStatusOk()) {
                            setResult(RESULT_OK, new Intent().putExtra("Key_ModifyFlag", amount));
                            finish();
                        } else {
                            DialogUtil.showToast(IncomeManagerActivity.this, jsonUtil.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
                        showFailedRequestToast(statusCode, throwable, response);
                    }
                });
    }
}
