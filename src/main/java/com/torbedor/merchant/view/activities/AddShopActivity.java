package com.torbedor.merchant.view.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.torbedor.merchant.R;
import com.torbedor.merchant.bean.LocationEntity;
import com.torbedor.merchant.bean.ShopEntity;
import com.torbedor.merchant.db.SpDataUtils;
import com.torbedor.merchant.net.JsonResponseUtil;
import com.torbedor.merchant.net.ShopHttpManager;
import com.torbedor.merchant.utils.Constants;
import com.torbedor.merchant.utils.DialogUtil;
import com.torbedor.merchant.utils.StringUtil;
import com.torbedor.merchant.view.base.BaseActivity;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 添加店铺: applies for a shop with its name and its address, picked with LocationActivity (pick
 * mode). Once applied, the stored approval state is STATE_CHECKING, so AddShopDialog shows the
 * application as sent.
 */
public class AddShopActivity extends BaseActivity implements View.OnClickListener {

    private EditText etName;
    private TextView tvAddress;
    private LocationEntity mLocationEntity;

    @Override
    public void createView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_ui_add_shop);
        etName = (EditText) findViewById(R.id.et_add_shop_name);
        tvAddress = (TextView) findViewById(R.id.tv_add_shop_address);
        tvAddress.setOnClickListener(this);
        findViewById(R.id.btn_add_shop_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_add_shop_address) {
            Intent intent = new Intent(this, LocationActivity.class);
            intent.putExtra(Constants.KEY_STATE_FLAG, false);
            startActivityForResult(intent, Constants.REQUEST_CODE_SHOP_DetailADDRESS);
        } else {
            applyShop();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Constants.REQUEST_CODE_SHOP_DetailADDRESS && resultCode == RESULT_OK && data != null) {
            mLocationEntity = (LocationEntity) data.getSerializableExtra(Constants.KEY_MODIFY_FLAG);
            tvAddress.setText(mLocationEntity.address);
        }
    }

    private void applyShop() {
        String name = etName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            DialogUtil.showToast(this, "请填写店铺名称");
            return;
        }
        if (mLocationEntity == null || StringUtil.isEmpty(mLocationEntity.address)) {
            DialogUtil.showToast(this, "请选择店铺地址");
            return;
        }
        ShopEntity entity = new ShopEntity();
        entity.access_token = spUtil.getOauthInfo().access_token;
        entity.name = name;
        entity.geo = mLocationEntity;
        showRequestDialog("正在提交", false);
        ShopHttpManager.addShopRequest(this, entity, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                closeRequestDialog();
                JsonResponseUtil jsonUtil = new JsonResponseUtil(response);
                if (jsonUtil.isStatusOk()) {
                    spUtil.setShopApprovedState(spUtil.getLoginUserPhone(), SpDataUtils.STATE_CHECKING);
                    setResult(RESULT_OK);
                    activityFinish();
                } else {
                    DialogUtil.showToast(AddShopActivity.this, jsonUtil.getMsg());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                showFailedRequestToast(statusCode, throwable, errorResponse);
            }
        });
    }
}
