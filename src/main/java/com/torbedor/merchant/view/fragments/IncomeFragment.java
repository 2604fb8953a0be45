/*
 * Shows a merchant's withdrawable and already-withdrawn totals and opens the related income
 * screens. When view data is initialised, the fragment requests the totals and shows them, then
 * chains a bank card request whose list goes into AppContext.sBankcardList. Tapping the
 * withdrawable area opens the withdrawal screen for a result, and the returned amount is moved
 * from one total to the other locally without asking the server again. Views are bound in
 * createView and unbound in onDestroyView, so network callbacks may run after the fields have
 * become null.
 */
package com.torbedor.merchant.view.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.torbedor.merchant.AppContext;
import com.torbedor.merchant.R;
import com.torbedor.merchant.bean.BankInfoEntity;
import com.torbedor.merchant.net.JsonResponseUtil;
import com.torbedor.merchant.net.TreasureHttpManager;
import com.torbedor.merchant.utils.CommonUtil;
import com.torbedor.merchant.utils.Constants;
import com.torbedor.merchant.utils.DialogUtil;
import com.torbedor.merchant.utils.LogUtil;
import com.torbedor.merchant.view.activities.BankCardActivity;
import com.torbedor.merchant.view.activities.EncashmentDetailActivity;
import com.torbedor.merchant.view.activities.IncomeDetailActivity;
import com.torbedor.merchant.view.activities.IncomeManagerActivity;
import com.torbedor.merchant.view.base.BaseFragment;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 收入(管理)
 *
 */
public class IncomeFragment extends BaseFragment {

    @Bind(R.id.tv_non_encashment_value)
    TextView tvNonEncashmentValue;
    @Bind(R.id.tv_encashment_value)
    TextView tvEncashmentValue;

    /**
     * Withdrawable total as the server's "drawable_total" string. It stays null until the first
     * load succeeds and is re-parsed as a BigDecimal on each withdrawal result.
     */
    private String mDrawTotal;

    /**
     * Withdrawn total as the server's "drawed_total" string, updated alongside mDrawTotal.
     */
    private String mDrawedTotal;

    /**
     * Binding must come before init and before initViewData, whose callbacks write into the bound
     * text fields.
     */
    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_income, container, false);
        ButterKnife.bind(this, view);
        init();
        return view;
    }

    private void init() {

    }

    /**
     * Runs the totals request, which in turn triggers the bank card request once the totals
     * succeed.
     */
    @Override
    public void initViewData() {
        super.initViewData();
        //获取初始化已提现已提现额度
        getWithDrawsAmount();
    }

    /**
     * A single handler serves all four ids and dispatches on the id of the tapped view.
     */
    @OnClick({R.id.layout_non_encashment, R.id.layout_encashment, R.id.layout_bank_card, R.id.tv_income_detail})
    public void onBtnClick(View view) {
        switch (view.getId()) {
            case R.id.layout_non_encashment:
                // Launched from the fragment rather than the activity so the result comes back to
                // this fragment's onActivityResult, which checks for REQUEST_UPDATE_FINISHED. The
                // current withdrawable total is passed under "Key_BaseData".
                CommonUtil.startNewActivity(this, IncomeManagerActivity.class, "Key_BaseData", mDrawTotal, Constants.REQUEST_UPDATE_FINISHED);
                break;

            case R.id.layout_encashment:
                CommonUtil.startNewActivity(getActivity(), EncashmentDetailActivity.class);
                break;

            case R.id.layout_bank_card:
                CommonUtil.startNewActivity(getActivity(), BankCardActivity.class);
                break;

            case R.id.tv_income_detail:
                CommonUtil.startNewActivity(getActivity(), IncomeDetailActivity.class);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the withdrawal screen returns here with this code. The other destinations are
        // started without a request code. Totals not loaded yet (a recreated screen) are left to
        // the load under way, which already counts the withdrawal.
        if (resultCode == Activity.RESULT_OK && requestCode == Constants.REQUEST_UPDATE_FINISHED && mDrawTotal != null) {
            String amount = data.getStringExtra("Key_ModifyFlag");
            // Locale.US pins '.' as the decimal separator, so the stored string parses again as a
            // BigDecimal on the next result. For example, "100.50" minus "20" gives "80.50", and
            // "10" plus "20" gives "30.00".
            DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
            //更新未提现和已提现额度
            mDrawTotal = df.format(new BigDecimal(mDrawTotal).subtract(new BigDecimal(amount)));
            tvNonEncashmentValue.setText("￥" + mDrawTotal);
            mDrawedTotal = df.format(new BigDecimal(mDrawedTotal).add(new BigDecimal(amount)));
            tvEncashmentValue.setText("￥" + mDrawedTotal);
        }
    }

    /**
     * 获取当前的可提现额度
     */
    private void getWithDrawsAmount() {
        // The dialog stays open through the chained bank card request and is closed in that
        // request's success callback, or here when the amounts are refused or fail.
        getBaseActivity().showRequestDialog("数据加载中", true);
        // The access token comes from the stored OAuth info. If that info is absent, the call
        // cannot be made.
        TreasureHttpManager.getWithDrawsRequest(getActivity(), getSpUtil().getOauthInfo().access_token, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                LogUtil.info("成功返回", "response == " + response);
                JsonResponseUtil responseUtil = new JsonResponseUtil(response);
                // Any status other than "ok" closes the dialog and shows the server's message, and
                // the bank card request is not made.
                if (responseUtil.getStatus().equals("ok")) {
                    mDrawTotal = responseUtil.getStringFromData("drawable_total");
                    mDrawedTotal = responseUtil.getStringFromData("drawed_total");
                    // The field is null if onDestroyView ran before the response arrived, so the
                    // text is only set while the view exists.
                    if (tvEncashmentValue != null)
                        tvEncashmentValue.setText("￥" + mDrawedTotal);
                    if (tvNonEncashmentValue != null && mDrawTotal != null)
                        tvNonEncashmentValue.setText("￥" + mDrawTotal);
                    // Called only after the totals succeed, which keeps the loading dialog open
                    // across both requests.
                    getBankcards();
                } else {
                    getBaseActivity().closeRequestDialog();
                    DialogUtil.showToast(getActivity(), responseUtil.getMsg());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject responseString) {
                getBaseActivity().showFailedRequestToast(statusCode, throwable, responseString);
            }
        });
    }

    private void getBankcards() {
        TreasureHttpManager.getBankCardsRequest(getActivity(), getSpUtil().getOauthInfo().access_token, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                getBaseActivity().closeRequestDialog();
                LogUtil.info("成功返回", "response == " + response);
                JsonResponseUtil responseUtil = new JsonResponseUtil(response);
                // Overwrites the app-wide static list with the entries parsed from "bank_cards" in
                // the response data.
                AppContext.sBankcardList = responseUtil.beanListFromData(BankInfoEntity.class, "bank_cards");
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject responseString) {
                getBaseActivity().showFailedRequestToast(statusCode, throwable, responseString);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls both text fields, which is what the null checks in the totals callback
        // rely on.
        ButterKnife.unbind(this);
    }
}
