/*
 * Shows a merchant's shop (name, follower count, logo, open state, limit amount) and lets the user
 * toggle the open state, open the editing screens and pick a stock setting. getShopInfo and
 * saveShopInfo both send their request with a MyJsonHttpResponseHandler, which stores the returned
 * ShopEntity in mShopEntity and draws it with showShopInfo. Edit screens are started with
 * REQUEST_UPDATE_FINISHED and hand back an updated entity through onActivityResult, without a new
 * request. The inherited mIsFirstLoadSucceed decides how a response is reported: as the page's
 * loading state before the first good load, as a dialog or toast after it.
 */
package com.torbedor.merchant.view.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torbedor.merchant.AppContext;
import com.torbedor.merchant.R;
import com.torbedor.merchant.bean.ShopEntity;
import com.torbedor.merchant.net.JsonResponseUtil;
import com.torbedor.merchant.net.ShopHttpManager;
import com.torbedor.merchant.utils.CommonUtil;
import com.torbedor.merchant.utils.Constants;
import com.torbedor.merchant.utils.DialogUtil;
import com.torbedor.merchant.utils.FileUtil;
import com.torbedor.merchant.utils.LogUtil;
import com.torbedor.merchant.view.activities.InfoEditActivity;
import com.torbedor.merchant.view.activities.ShopFreightSetActivity;
import com.torbedor.merchant.view.activities.ShopInfoActivity;
import com.torbedor.merchant.view.activities.ShopPromotionActivity;
import com.torbedor.merchant.view.base.BaseFragment;
import com.torbedor.merchant.view.components.tooglebutton.ToggleButton;

import org.apache.http.Header;
import org.json.JSONObject;

public class ShopFragment extends BaseFragment {
    @Bind(R.id.iv_shop_logo) ImageView ivShopLogo;
    @Bind(R.id.tv_shop_name) TextView tvShopName;
    @Bind(R.id.tv_shop_follow) TextView tvShopFollow;
    @Bind(R.id.tv_toggle_btn_title) TextView tvOpenTitle;
    @Bind(R.id.tg_btn_setting) ToggleButton tgOpenBtn;
    @Bind(R.id.tv_shop_info_name_label) TextView tvShopLimitLabel;
    @Bind(R.id.tv_shop_info_name) TextView tvShopLimit;

    /**
     * Last shop received from the server or an edit screen; null until one arrives, and
     * showShopInfo draws nothing while it is null.
     */
    private ShopEntity mShopEntity;
    /**
     * State of the single-choice dialog: the options, the picked index, which is changed on every
     * tap and saved only on OK, and the id of the button that opened it.
     */
    private String[] mChoiceItems;
    private int mChoiceIndex;
    private int mChoiceViewId;

    @Override public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The views are bound before init because init uses tvOpenTitle and tgOpenBtn.
        View view = inflater.inflate(R.layout.fragment_shop, container, false);
        ButterKnife.bind(this, view);
        init();
        return view;
    }

    private void init() {
        // Starting at false makes the first response update the page's loading state instead of
        // closing a request dialog.
        mIsFirstLoadSucceed = false;
        tvOpenTitle.setText(R.string.text_shop_open);
        tgOpenBtn.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override public void onToggle(boolean on) {
                // A new entity carries only the open flag (plus the token added in saveShopInfo),
                // so the save request sends just the changed state.
                ShopEntity shopEntity = new ShopEntity();
                shopEntity.open = on;
                saveShopInfo(shopEntity);
            }
        });
    }

    private void showShopInfo() {
        if (mShopEntity == null)
            return;

        tvShopName.setText(mShopEntity.name);
        // A missing likes_count is shown as "0" rather than as the text "null".
        if (mShopEntity.likes_count != null) {
            tvShopFollow.setText(mShopEntity.likes_count + "");
        } else {
            tvShopFollow.setText("0");
        }
        ImageLoader.getInstance().displayImage(mShopEntity.avatar.toString(), ivShopLogo, FileUtil.getImageOption(0));

        if (mShopEntity.open) {
            tgOpenBtn.setToggleOn();
        } else {
            tgOpenBtn.setToggleOff();
        }

        // Same string that startActivityForResult passes as the edit screen's title for this
        // field.
        tvShopLimitLabel.setText(R.string.text_limit_amount_setting);
        // A shop without a limit_amount shows the amount blank.
        tvShopLimit.setText(mShopEntity.limit_amount != null ? "￥" + mShopEntity.limit_amount : "");
    }

    @Override
    public void initViewData() {
        super.initViewData();
        // Initial load: the handler draws the shop and sets the loading status.
        getShopInfo();
    }

    @Override
    public void refreshAfterError() {
        super.refreshAfterError();
        // Retry after a failed first load, handled by the same response path.
        getShopInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set elsewhere in the app; reloading once and then clearing it means later resumes skip
        // the request until it is set again.
        if (AppContext.sIsGoodsInfoChanged) {
            getShopInfo();
            AppContext.sIsGoodsInfoChanged = false;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        LogUtil.info("[店铺fragment] requestCode = %d resultCode = %d", requestCode, resultCode);

        // Only results of screens started through startActivityForResult, and only when they
        // finish with RESULT_OK; the returned entity replaces mShopEntity directly.
        if (requestCode == Constants.REQUEST_UPDATE_FINISHED && resultCode == Activity.RESULT_OK) {
            if (data == null)
                return;
            mShopEntity = (ShopEntity) data.getSerializableExtra("Key_ModifyFlag");
            showShopInfo();
        }
    }

    @OnClick({R.id.layout_shop_info, R.id.iv_shop_logo, R.id.layout_shop_info_name, R.id.layout_shop_freight_set
    , R.id.tv_shop_stock_set, R.id.tv_shop_activity})
    public void onBtnClick(View v) {
        // The logo and the info layout both open ShopInfoActivity with the whole entity; only the
        // promotion screen is started without expecting a result.
        switch (v.getId()) {
            case R.id.layout_shop_info:
            case R.id.iv_shop_logo:
                startActivityForResult(ShopInfoActivity.class, false);
                break;
            case R.id.tv_shop_stock_set:
                // Loads the options and the stored choice so the dialog preselects it, for example
                // index 1 if that was saved last time.
                mChoiceItems = getResources().getStringArray(R.array.stock_settings);
                mChoiceIndex = getSpUtil().getReduceStockConfig();
                mChoiceViewId = R.id.tv_shop_stock_set;
                // A message id of 0 means the dialog shows only the title and the choices.
                showStockSetDialog(R.string.text_stock_setting, 0);
                break;
            case R.id.tv_shop_activity:
                CommonUtil.startNewActivity(getActivity(), ShopPromotionActivity.class);
                break;
            case R.id.layout_shop_freight_set:
                startActivityForResult(ShopFreightSetActivity.class, false);
                break;
            case R.id.layout_shop_info_name:
                startActivityForResult(InfoEditActivity.class, true);
                break;
        }
    }

    /**
     * The limit editor gets a title and the current limit_amount under its own two keys; the other
     * screens get the whole mShopEntity under "Key_ShopEntity".
     */
    private void startActivityForResult(Class<?> clz, boolean isLimitAmount) {
        Bundle bundle = new Bundle();
        if (isLimitAmount) {
            bundle.putSerializable("key_info_edit", getString(R.string.text_limit_amount_setting));
            bundle.putSerializable("key_info_edit_content", mShopEntity.limit_amount);
        } else {
            bundle.putSerializable("Key_ShopEntity", mShopEntity);
        }
        Intent intent = new Intent();
        intent.setClass(getActivity(), clz);
        intent.putExtras(bundle);
        // This request code is the one onActivityResult checks before reading the result.
        startActivityForResult(intent, Constants.REQUEST_UPDATE_FINISHED);
    }

    /**
     * Taps only move mChoiceIndex; OK writes it to preferences when the stock button opened the
     * dialog. Cancel saves nothing, and the next open rereads the stored index, so a cancelled
     * pick is dropped.
     */
    private void showStockSetDialog(int titleResid, int msgResid) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(titleResid);
        if (msgResid != 0) {
            builder.setMessage(msgResid);
        }
        if (mChoiceItems != null) {
            builder.setSingleChoiceItems(mChoiceItems, mChoiceIndex, new DialogInterface.OnClickListener() {
                @Override public void onClick(DialogInterface viewDialog, int which) {
                    mChoiceIndex = which;
                }
            });
        }

        builder.setPositiveButton(R.string.text_ok, new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface viewDialog, int which) {
                if (mChoiceViewId == R.id.tv_shop_stock_set) {
                    getSpUtil().saveReduceStockConfig(mChoiceIndex);
                }
            }
        });
        builder.setNegativeButton(R.string.text_cancel, null);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        // The bound view fields are null after this; the response handler checks one of them.
        ButterKnife.unbind(this);
    }

    private void getShopInfo() {
        // Each request gets its own handler; the token comes from the stored OAuth info.
        ShopHttpManager.getShopRequest(getActivity(), getSpUtil().getOauthInfo().access_token, new MyJsonHttpResponseHandler());
    }

    private void saveShopInfo(ShopEntity shopEntity) {
        // The entity built by the toggle has no token of its own, so it is added here before
        // sending.
        shopEntity.access_token = getSpUtil().getOauthInfo().access_token;
        // The dialog opened here is closed by the handler, ok or not, because
        // mIsFirstLoadSucceed is already true by then.
        getBaseActivity().showRequestDialog("正在保存", false);
        ShopHttpManager.modifyShopRequest(getActivity(), shopEntity, new MyJsonHttpResponseHandler());
    }

    /**
     * Serves both loads and saves. A null tvShopName means the view was unbound, so the response
     * is ignored instead of writing to missing views.
     */
    class MyJsonHttpResponseHandler extends JsonHttpResponseHandler {
        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            LogUtil.info("成功返回", "response == " + response);
            // The view is gone (onDestroyView unbound it): nothing is left to show the answer on.
            if (tvShopName == null)
                return;
            JsonResponseUtil jsonResponseUtil = new JsonResponseUtil(response);
            // On "ok" the data becomes the new mShopEntity and is drawn; the first success marks
            // the page as loaded, and any later one closes the request dialog opened by
            // saveShopInfo.
            if (jsonResponseUtil.getStatus().equals("ok")) {
                mShopEntity = jsonResponseUtil.modelFromData(ShopEntity.class);
                showShopInfo();
                if (!mIsFirstLoadSucceed) {
                    mIsFirstLoadSucceed = true;
                    setLoadingStatus(true, null);
                } else {
                    getBaseActivity().closeRequestDialog();
                }
            } else if (mIsFirstLoadSucceed) {
                // 非第一次加载
                getBaseActivity().closeRequestDialog();
                DialogUtil.showToast(getActivity(), jsonResponseUtil.getMsg());
            } else {
                // Before any successful load, a rejected reply shows the server's message as the
                // page's error state, from which refreshAfterError retries.
                setLoadingStatus(false, jsonResponseUtil.getMsg());
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            if (tvShopName == null)
                return;
            // After the first load a failure only shows a toast; before it, the page switches to
            // its failure state.
            if (mIsFirstLoadSucceed) {
                getBaseActivity().showFailedRequestToast(statusCode, throwable, errorResponse);
            } else {
                showFailedRequestStatus(statusCode, throwable, errorResponse);
            }
        }
    }


}
