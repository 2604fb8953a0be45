/*
 * Screen for creating, editing or deleting a shop promotion whose type is one of the three TYPES
 * values. init picks the mode from the intent extra: with an entity it locks the type spinner,
 * fetches the stored details from the server and fills the fields; without one the spinner drives
 * the type. mPromotionType decides which input layout is shown and which fields the submit menu
 * item checks. Add, modify and delete requests share one response handler that returns RESULT_OK
 * and closes the screen on success.
 */
package com.torbedor.merchant.view.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.torbedor.merchant.R;
import com.torbedor.merchant.bean.PromotionEntity;
import com.torbedor.merchant.net.JsonResponseUtil;
import com.torbedor.merchant.net.ShopHttpManager;
import com.torbedor.merchant.utils.DialogUtil;
import com.torbedor.merchant.utils.LogUtil;
import com.torbedor.merchant.view.base.BaseActivity;
import com.torbedor.merchant.view.components.CommonDialog;

import org.apache.http.Header;
import org.json.JSONObject;

public class ShopPromotionCheckActivity extends BaseActivity {

    /**
     * Type values sent to the server. Their order must match the spinner entries, because a
     * spinner position indexes this array and updatePromotionLayout returns an index into it.
     */
    private static final String[] TYPES = new String[]{"Promotion::Order", "Promotion::Shipment", "Promotion::FirstOrder"};
    @Bind(R.id.et_promotion_price_over)
    EditText etPriceOver;
    @Bind(R.id.et_promotion_price_reduce)
    EditText etPriceReduce;
    @Bind(R.id.et_promotion_deliver_price_over)
    EditText etDeliverPriceOver;
    @Bind(R.id.et_promotion_first_order)
    EditText etFirstOrder;
    @Bind(R.id.btn_promotion_delete)
    Button btnDelete;
    @Bind(R.id.spinner_shop_category)
    Spinner spinnerCategory;
    @Bind(R.id.layout_promotion_reduce)
    LinearLayout layoutPromotionReduce;
    @Bind(R.id.layout_promotion_deliver)
    LinearLayout layoutPromotionDeliver;
    @Bind(R.id.layout_promotion_first_order)
    LinearLayout layoutPromotionFirstOrder;
    /**
     * Null means a new promotion; verifyDataAndSubmit uses that to choose between add and modify.
     */
    private PromotionEntity mEntity;
    /**
     * Every layout and validation branch compares against this, and anything other than the first
     * two TYPES values is treated as the third.
     */
    private String mPromotionType;

    @Override
    public void createView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_ui_promotion_add);
        // Binding has to come before init, which reads the bound views at once.
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        mEntity = (PromotionEntity) getIntent().getSerializableExtra("Key_ShopEntity");
        if (mEntity != null) {
            setActionBarTitle(R.string.text_shop_activity_modify);
            btnDelete.setVisibility(View.VISIBLE);
            // The type of an existing promotion is fixed. No selection listener is registered in
            // this branch, so setSelection below moves the spinner without altering
            // mPromotionType.
            spinnerCategory.setEnabled(false);

            mPromotionType = mEntity.type;
            // For example, a stored type of Promotion::Shipment shows the shipment layout and
            // selects position 1.
            spinnerCategory.setSelection(updatePromotionLayout());
            // The inputs stay empty until the detail request returns; they are then filled from
            // the server copy.
            getPromotionDetail();
        } else {
            initCategorySpinner();

            // Defaults to the first type; the spinner listener overwrites it whenever an item is
            // selected.
            mPromotionType = TYPES[0];
            updatePromotionLayout();
        }
    }

    private void initCategorySpinner() {
        spinnerCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position is used directly as an index into TYPES.
                mPromotionType = TYPES[position];
                updatePromotionLayout();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Shows the input layout for the current promotion type and returns its spinner position.
     */
    private int updatePromotionLayout() {
        int flag = 0;
        if (mPromotionType.equals("Promotion::Order")) {
            layoutPromotionReduce.setVisibility(View.VISIBLE);
            layoutPromotionDeliver.setVisibility(View.GONE);
            layoutPromotionFirstOrder.setVisibility(View.GONE);
        } else if (mPromotionType.equals("Promotion::Shipment")) {
            layoutPromotionReduce.setVisibility(View.GONE);
            layoutPromotionDeliver.setVisibility(View.VISIBLE);
            layoutPromotionFirstOrder.setVisibility(View.GONE);
            flag = 1;
        } else {
            layoutPromotionReduce.setVisibility(View.GONE);
            layoutPromotionDeliver.setVisibility(View.GONE);
            layoutPromotionFirstOrder.setVisibility(View.VISIBLE);
            flag = 2;
        }
        return flag;
    }

    /**
     * Reads mEntity after it has been replaced by the server response, so it follows the fetched
     * type rather than mPromotionType. Order types fill two fields, shipment only amount_min, and
     * any other type only amount.
     */
    private void initPromotionData() {
        if (mEntity.type.equals("Promotion::Order")) {
            etPriceOver.setText(mEntity.amount_min);
            etPriceReduce.setText(mEntity.amount);
        } else if (mEntity.type.equals("Promotion::Shipment")) {
            etDeliverPriceOver.setText(mEntity.amount_min);
        } else {
            etFirstOrder.setText(mEntity.amount);
        }
    }

    @OnClick(R.id.btn_promotion_delete)
    public void onBtnClick(View v) {
        switch (v.getId()) {
            case R.id.btn_promotion_delete:
                deleteDialog();
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_submit, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_submit) {
            verifyDataAndSubmit();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Only the fields of the visible layout are checked, each just for being non-empty. The first
     * empty one shows a toast and nothing is sent. Values go out as typed, with no numeric
     * parsing.
     */
    private void verifyDataAndSubmit() {
        PromotionEntity entity = new PromotionEntity();
        String temp;
        if (mPromotionType.equals("Promotion::Order")) {
            temp = etPriceOver.getText().toString();
            if (TextUtils.isEmpty(temp)) {
                DialogUtil.showToast(this, "请填写每单需要超过的金额");
                return;
            }
            entity.amount_min = temp;

            temp = etPriceReduce.getText().toString();
            if (TextUtils.isEmpty(temp)) {
                DialogUtil.showToast(this, "请填写优惠的金额");
                return;
            }
            entity.amount = temp;
        } else if (mPromotionType.equals("Promotion::Shipment")) {
            temp = etDeliverPriceOver.getText().toString();
            if (TextUtils.isEmpty(temp)) {
                DialogUtil.showToast(this, "请填写每单需要超过的金额");
                return;
            }
            entity.amount_min = temp;
        } else {
            temp = etFirstOrder.getText().toString();
            if (TextUtils.isEmpty(temp)) {
                DialogUtil.showToast(this, "请填写优惠的金额");
                return;
            }
            entity.amount = temp;
        }

        // Type is set only for a new promotion. An edit sends the existing id with the new amounts
        // and no type.
        entity.access_token = getSpUtil().getOauthInfo().access_token;
        if (mEntity == null) {
            entity.type = mPromotionType;
            addPromotion(entity);
        } else {
            entity.id = mEntity.id;
            modifyPromotionDetail(entity);
        }
    }

    /**
     * The delete request is sent only from the positive button. The dialog is dismissed before the
     * progress dialog appears.
     */
    private void deleteDialog() {
        CommonDialog dialog = new CommonDialog(this, true);
        dialog.setTitle(R.string.msg_dialog_title_prompt);
        dialog.setMessage(R.string.msg_delete_promotion);
        dialog.setOnPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                deletePromotion();
            }
        });
        dialog.show();
    }

    private void addPromotion(PromotionEntity entity) {
        showRequestDialog("正在提交", true);
        ShopHttpManager.addPromotionRequest(this, entity, new MyJsonHttpResponseHandler());
    }

    private void deletePromotion() {
        showRequestDialog("正在删除", true);
        // Uses mEntity's id, which after loading is the id of the server copy.
        ShopHttpManager.deletePromotionRequest(getSpUtil().getOauthInfo().access_token, mEntity.id, new MyJsonHttpResponseHandler());
    }

    private void getPromotionDetail() {
        showRequestDialog("努力加载中", true);
        // The progress dialog closes on any success callback, but mEntity is replaced and the
        // fields filled only when the status is ok.
        ShopHttpManager.checkPromotionRequest(this, getSpUtil().getOauthInfo().access_token, mEntity.id, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                closeRequestDialog();
                LogUtil.info("成功返回", "response == " + response);
                JsonResponseUtil jsonUtil = new JsonResponseUtil(response);
                if (jsonUtil.isStatusOk()) {
                    mEntity = jsonUtil.modelFromData(PromotionEntity.class);
                    initPromotionData();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject responseString) {
                showFailedRequestToast(statusCode, throwable, responseString);
            }
        });
    }

    private void modifyPromotionDetail(PromotionEntity entity) {
        showRequestDialog("正在提交", true);
        ShopHttpManager.modifyPromotionRequest(this, entity, new MyJsonHttpResponseHandler());
    }

    /**
     * Shared by add, modify and delete. A response succeeds when isDeleteRequest accepts the
     * status code or the body reports ok status; the caller then gets RESULT_OK and the screen
     * closes. Otherwise the screen stays open.
     */
    class MyJsonHttpResponseHandler extends JsonHttpResponseHandler {
        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            closeRequestDialog();
            LogUtil.info("成功返回", "response == " + response);
            JsonResponseUtil jsonUtil = new JsonResponseUtil(response);
            if (jsonUtil.isDeleteRequest(statusCode) || jsonUtil.isStatusOk()) {
                setResult(RESULT_OK);
                activityFinish();
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject responseString) {
            showFailedRequestToast(statusCode, throwable, responseString);
        }
    }
}
