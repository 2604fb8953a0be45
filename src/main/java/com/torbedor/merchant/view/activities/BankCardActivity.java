package com.torbedor.merchant.view.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.torbedor.merchant.AppContext;
import com.torbedor.merchant.R;
import com.torbedor.merchant.bean.BankInfoEntity;
import com.torbedor.merchant.net.JsonResponseUtil;
import com.torbedor.merchant.net.TreasureHttpManager;
import com.torbedor.merchant.view.base.BaseActivity;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 银行卡: lists the cards; a tap edits one and the button adds one in BankCardChangeActivity,
 * whose result 100 reloads the list and AppContext.sBankcardList.
 */
public class BankCardActivity extends BaseActivity {

    private ArrayAdapter<String> mAdapter;

    @Override
    public void createView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_ui_bankcard, true);
        mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        ListView listView = (ListView) findViewById(R.id.list_view_bank_card);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(BankCardActivity.this, BankCardChangeActivity.class);
                intent.putExtra("Key_CardEntity", AppContext.sBankcardList.get(position));
                startActivityForResult(intent, 0X09);
            }
        });
        findViewById(R.id.btn_bank_card_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(BankCardActivity.this, BankCardChangeActivity.class), 0X09);
            }
        });
        getBankcards();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 100) {
            startLoading();
            getBankcards();
        }
    }

    @Override
    public void refreshAfterError() {
        super.refreshAfterError();
        getBankcards();
    }

    private void getBankcards() {
        TreasureHttpManager.getBankCardsRequest(this, spUtil.getOauthInfo().access_token, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                AppContext.sBankcardList = new JsonResponseUtil(response).beanListFromData(BankInfoEntity.class, "bank_cards");
                mAdapter.clear();
                for (BankInfoEntity card : AppContext.sBankcardList) {
                    mAdapter.add(card.bank + "  " + card + "  " + card.name);
                }
                if (AppContext.sBankcardList.isEmpty()) {
                    setLoadingStatus(false, "暂无银行卡");
                } else {
                    setLoadingStatus(true, null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
                showFailedRequestStatus(statusCode, throwable, response);
            }
        });
    }
}
