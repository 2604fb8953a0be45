package com.torbedor.merchant.view.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.torbedor.merchant.R;
import com.torbedor.merchant.bean.PromotionEntity;
import com.torbedor.merchant.bean.ShopEntity;
import com.torbedor.merchant.net.JsonResponseUtil;
import com.torbedor.merchant.net.ShopHttpManager;
import com.torbedor.merchant.utils.Constants;
import com.torbedor.merchant.view.base.BaseActivity;

import org.apache.http.Header;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 店铺活动: the shop's promotions, as the shop request answers them. Adding one, or tapping one to
 * view, edit or delete it, opens ShopPromotionCheckActivity; its RESULT_OK reloads the list.
 */
public class ShopPromotionActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private static final int REQUEST_CODE_PROMOTION = 1;

    private final List<PromotionEntity> mPromotions = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;

    @Override
    public void createView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_ui_shop_promotion, true);
        ListView listView = (ListView) findViewById(R.id.list_view_promotion);
        mAdapter = new ArrayAdapter<>(this, R.layout.item_search_history);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);
        findViewById(R.id.btn_promotion_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(ShopPromotionActivity.this, ShopPromotionCheckActivity.class),
                        REQUEST_CODE_PROMOTION);
            }
        });
        getPromotions();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, ShopPromotionCheckActivity.class);
        intent.putExtra(Constants.KEY_SHOP_ENTITY, mPromotions.get(position));
        startActivityForResult(intent, REQUEST_CODE_PROMOTION);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_PROMOTION && resultCode == RESULT_OK) {
            startLoading();
            getPromotions();
        }
    }

    @Override
    public void refreshAfterError() {
        super.refreshAfterError();
        getPromotions();
    }

    private void getPromotions() {
        ShopHttpManager.getShopRequest(this, spUtil.getOauthInfo().access_token, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                JsonResponseUtil jsonUtil = new JsonResponseUtil(response);
                if (!jsonUtil.isStatusOk()) {
                    setLoadingStatus(false, jsonUtil.getMsg());
                    return;
                }
                mPromotions.clear();
                mPromotions.addAll(jsonUtil.modelFromData(ShopEntity.class).promotions);
                mAdapter.clear();
                for (PromotionEntity promotion : mPromotions) {
                    mAdapter.add(promotion.name);
                }
                if (mPromotions.isEmpty()) {
                    setLoadingStatus(false, getString(R.string.msg_no_promotion));
                } else {
                    setLoadingStatus(true, null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                showFailedRequestStatus(statusCode, throwable, errorResponse);
            }
        });
    }
}
