package com.torbedor.merchant.view.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.torbedor.merchant.R;
import com.torbedor.merchant.bean.DeliverMethod;
import com.torbedor.merchant.bean.ShopEntity;
import com.torbedor.merchant.net.ShopHttpManager;
import com.torbedor.merchant.utils.Constants;
import com.torbedor.merchant.utils.DialogUtil;
import com.torbedor.merchant.view.base.BaseActivity;

/**
 * 运费设置: the shop's ("Key_ShopEntity") delivery: normal (1) or same-city (2) express, when it
 * delivers, and its price. Saves it and answers the saved shop under "Key_ModifyFlag".
 */
public class ShopFreightSetActivity extends BaseActivity {

    private DeliverMethod mDeliverMethod;
    private RadioGroup rgType;
    private EditText etLimit;
    private EditText etPrice;

    @Override
    public void createView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_ui_freight_set);
        rgType = (RadioGroup) findViewById(R.id.rg_freight_type);
        etLimit = (EditText) findViewById(R.id.et_freight_limit);
        etPrice = (EditText) findViewById(R.id.et_freight_price);

        ShopEntity shopEntity = (ShopEntity) getIntent().getSerializableExtra(Constants.KEY_SHOP_ENTITY);
        mDeliverMethod = shopEntity == null || shopEntity.shipping_method == null ? new DeliverMethod()
                : shopEntity.shipping_method;
        rgType.check(Integer.valueOf(2).equals(mDeliverMethod.shipmt_type) ? R.id.rb_freight_city : R.id.rb_freight_normal);
        etLimit.setText(mDeliverMethod.delivery_limit);
        etPrice.setText(mDeliverMethod.price);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_submit, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_submit) {
            saveFreight();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void saveFreight() {
        String price = etPrice.getText().toString().trim();
        if (TextUtils.isEmpty(price)) {
            DialogUtil.showToast(this, "请填写运费");
            return;
        }
        DeliverMethod method = new DeliverMethod();
        method.id = mDeliverMethod.id;
        method.shipmt_type = rgType.getCheckedRadioButtonId() == R.id.rb_freight_city ? 2 : 1;
        method.name = ((RadioButton) findViewById(rgType.getCheckedRadioButtonId())).getText().toString();
        method.delivery_limit = etLimit.getText().toString().trim();
        method.price = price;

        ShopEntity entity = new ShopEntity();
        entity.access_token = spUtil.getOauthInfo().access_token;
        entity.shipping_method = method;
        showRequestDialog("正在保存", false);
        ShopHttpManager.modifyShopRequest(this, entity, new InfoEditActivity.ShopSavedHandler(this));
    }
}
