package com.torbedor.merchant.view.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torbedor.merchant.R;
import com.torbedor.merchant.bean.ShopEntity;
import com.torbedor.merchant.net.JsonResponseUtil;
import com.torbedor.merchant.net.ShopHttpManager;
import com.torbedor.merchant.utils.Constants;
import com.torbedor.merchant.utils.FileUtil;
import com.torbedor.merchant.view.base.BaseActivity;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 店铺信息: shows the shop ("Key_ShopEntity", loaded here when absent) and edits its name,
 * announcement, contact and notification phone through InfoEditActivity and its address through
 * LocationActivity. Each of them saves and answers the saved shop, which this screen then answers
 * its own caller under "Key_ModifyFlag".
 */
public class ShopInfoActivity extends BaseActivity implements View.OnClickListener {

    private ShopEntity mShopEntity;
    private ImageView ivLogo;
    private TextView tvName;
    private TextView tvNotice;
    private TextView tvContact;
    private TextView tvMobile;
    private TextView tvAddress;

    @Override
    public void createView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_ui_shop_info, true);
        ivLogo = (ImageView) findViewById(R.id.iv_shop_info_logo);
        tvName = (TextView) findViewById(R.id.tv_shop_info_name);
        tvNotice = (TextView) findViewById(R.id.tv_shop_info_notice);
        tvContact = (TextView) findViewById(R.id.tv_shop_info_contact);
        tvMobile = (TextView) findViewById(R.id.tv_shop_info_mobile);
        tvAddress = (TextView) findViewById(R.id.tv_shop_info_address);
        for (int id : new int[]{R.id.layout_shop_info_name, R.id.layout_shop_info_notice,
                R.id.layout_shop_info_contact, R.id.layout_shop_info_mobile, R.id.layout_shop_info_address}) {
            findViewById(id).setOnClickListener(this);
        }

        mShopEntity = (ShopEntity) getIntent().getSerializableExtra(Constants.KEY_SHOP_ENTITY);
        if (mShopEntity == null) {
            getShopInfo();
        } else {
            showShopInfo();
        }
    }

    private void showShopInfo() {
        setLoadingStatus(true, null);
        if (mShopEntity.avatar != null) {
            ImageLoader.getInstance().displayImage(mShopEntity.avatar.toString(), ivLogo, FileUtil.getImageOption(0));
        }
        tvName.setText(mShopEntity.name);
        tvNotice.setText(mShopEntity.announcement);
        tvContact.setText(mShopEntity.contact);
        tvMobile.setText(mShopEntity.notification_mobile);
        tvAddress.setText(mShopEntity.geo == null ? mShopEntity.address : mShopEntity.geo.address);
    }

    @Override
    public void onClick(View v) {
        if (mShopEntity == null)
            return;
        switch (v.getId()) {
            case R.id.layout_shop_info_name:
                editInfo(R.string.text_shop_name, mShopEntity.name, Constants.REQUEST_CODE_SHOP_NAME);
                break;
            case R.id.layout_shop_info_notice:
                editInfo(R.string.text_shop_notice, mShopEntity.announcement, Constants.REQUEST_CODE_SHOP_NOTICE);
                break;
            case R.id.layout_shop_info_contact:
                editInfo(R.string.text_shop_contact, mShopEntity.contact, Constants.REQUEST_CODE_SHOP_CONTACT);
                break;
            case R.id.layout_shop_info_mobile:
                editInfo(R.string.text_shop_notification_mobile, mShopEntity.notification_mobile,
                        Constants.REQUEST_CODE_SHOP_NOTIFICATION_MOBILE);
                break;
            case R.id.layout_shop_info_address:
                // Edit mode: LocationActivity saves the address itself and answers the shop.
                Intent intent = new Intent(this, LocationActivity.class);
                intent.putExtra(Constants.KEY_STATE_FLAG, true);
                intent.putExtra(Constants.KEY_SHOP_ENTITY, mShopEntity.geo);
                startActivityForResult(intent, Constants.REQUEST_CODE_SHOP_ADDRESS);
                break;
        }
    }

    private void editInfo(int titleId, String content, int requestCode) {
        Intent intent = new Intent(this, InfoEditActivity.class);
        intent.putExtra(Constants.KEY_EDIT_TITLE, getString(titleId));
        intent.putExtra(Constants.KEY_EDIT_CONTENT, content);
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null)
            return;
        ShopEntity shopEntity = (ShopEntity) data.getSerializableExtra(Constants.KEY_MODIFY_FLAG);
        if (shopEntity != null) {
            mShopEntity = shopEntity;
            showShopInfo();
            setResult(RESULT_OK, new Intent().putExtra(Constants.KEY_MODIFY_FLAG, shopEntity));
        }
    }

    @Override
    public void refreshAfterError() {
        super.refreshAfterError();
        getShopInfo();
    }

    private void getShopInfo() {
        ShopHttpManager.getShopRequest(this, spUtil.getOauthInfo().access_token, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                JsonResponseUtil jsonUtil = new JsonResponseUtil(response);
                if (jsonUtil.isStatusOk()) {
                    mShopEntity = jsonUtil.modelFromData(ShopEntity.class);
                    showShopInfo();
                } else {
                    setLoadingStatus(false, jsonUtil.getMsg());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                showFailedRequestStatus(statusCode, throwable, errorResponse);
            }
        });
    }
}
