/*
 * Gives each fragment screen a shared loading overlay and a single first data load. onCreateView
 * lets the subclass build its layout through createView, then finds the overlay's parts inside it.
 * startLoading shows the spinner, and setLoadingStatus either hides the overlay or shows an error
 * text with an optional button. showFailedRequestStatus turns a failed request into that error
 * text. onActivityCreated calls initViewData once, while the fragment counts as visible.
 */
package com.torbedor.merchant.view.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torbedor.merchant.R;
import com.torbedor.merchant.db.SpDataUtils;
import com.torbedor.merchant.net.HttpClientHelper;
import com.torbedor.merchant.net.JsonResponseUtil;
import com.torbedor.merchant.utils.LogUtil;

import org.json.JSONObject;

/**
 * [基础视图] Fragment: a screen part with its own loading overlay (the included layout_loading).
 */
public abstract class BaseFragment extends Fragment {

    protected boolean mIsFirstLoadSucceed;
    /** True once the fragment has its views. */
    protected boolean mIsDataShowInit;
    protected boolean mIsFragmentVisible = true;
    protected boolean isDataLoaded;
    protected int mSectionNumber;

    protected RelativeLayout loadingLayout;
    protected LinearLayout loadingProgress;
    Button btnStatus;
    protected ImageView ivStatus;
    protected TextView tvBtnStatus;

    public abstract View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mSectionNumber comes from the "section_number" argument and stays 0 when the fragment
        // has no arguments.
        if (getArguments() != null) {
            mSectionNumber = getArguments().getInt("section_number");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The overlay is looked up inside the subclass's view, so a layout without view_loading
        // leaves loadingLayout null, and then startLoading and setLoadingStatus do nothing.
        View v = createView(inflater, container, savedInstanceState);
        loadingLayout = (RelativeLayout) v.findViewById(R.id.view_loading);
        loadingProgress = (LinearLayout) v.findViewById(R.id.layout_loading_progress);
        tvBtnStatus = (TextView) v.findViewById(R.id.tv_loading_result);
        ivStatus = (ImageView) v.findViewById(R.id.iv_loading_result);
        btnStatus = (Button) v.findViewById(R.id.btn_loading_result);
        // The error text and the status button each get a listener that holds this fragment.
        if (tvBtnStatus != null) tvBtnStatus.setOnClickListener(new RetryClickListener(this));
        if (btnStatus != null) btnStatus.setOnClickListener(new StatusButtonClickListener(this));
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // isDataLoaded is set before initViewData runs, so a repeated call here does not load
        // twice; with mIsFragmentVisible false the load is skipped here.
        if (mIsFragmentVisible && !isDataLoaded) {
            isDataLoaded = true;
            initViewData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        HttpClientHelper.closeClient(getActivity());
    }

    /** The first data load. */
    public void initViewData() {
    }

    public void refreshAfterError() {
        // This only shows the spinner again; any reload of data has to come from an override.
        startLoading();
    }

    public void statusBtnClicked(String title) {
    }

    public String getFragmentTag() {
        // The simple class name is used, so two instances of one class share a tag.
        return getClass().getSimpleName();
    }

    public String getFragmentTitle(int position) {
        // position is ignored, and the title is the tag unless a subclass overrides this.
        return getFragmentTag();
    }

    public void onFragmentShow() {
    }

    public void onFragmentHidden() {
    }

    public BaseActivity getBaseActivity() {
        return (BaseActivity) getActivity();
    }

    public SpDataUtils getSpUtil() {
        return SpDataUtils.init(getActivity());
    }

    public void startLoading() {
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.VISIBLE);
            // The spinner is shown and every result part is hidden, so an earlier error does not
            // stay on screen.
            loadingProgress.setVisibility(View.VISIBLE);
            tvBtnStatus.setVisibility(View.GONE);
            ivStatus.setVisibility(View.GONE);
            btnStatus.setVisibility(View.GONE);
        }
    }

    public void setLoadingStatus(boolean successLoaded, String errorMsg) {
        setLoadingStatus(successLoaded, errorMsg, null);
    }

    /** Success hides the overlay; failure shows errorMsg, and the button when statusBtnInfo is set. */
    public void setLoadingStatus(boolean successLoaded, String errorMsg, String statusBtnInfo) {
        if (loadingLayout == null) return;
        if (successLoaded) {
            loadingLayout.setVisibility(View.GONE);
        } else {
            loadingLayout.setVisibility(View.VISIBLE);
            loadingProgress.setVisibility(View.GONE);
            ivStatus.setVisibility(View.GONE);
            // Example: the two-argument form passes null here, so only the error text shows and
            // the button stays hidden.
            btnStatus.setVisibility(statusBtnInfo == null ? View.GONE : View.VISIBLE);
            btnStatus.setText(statusBtnInfo);
            tvBtnStatus.setVisibility(View.VISIBLE);
            tvBtnStatus.setText(errorMsg);
        }
    }

    /** The message rules of BaseActivity.showFailedRequestStatus, on this fragment's overlay. */
    public String showFailedRequestStatus(int statusCode, Throwable throwable, JSONObject errorResponse) {
        LogUtil.info("[Status失败返回] throwable = %s, responseString = %s", throwable, errorResponse);
        String retValue;
        // Without a JSON body, the text comes from the status code and throwable; with one, msg is
        // used unless it is empty, and then errorDesc is used.
        if (errorResponse == null) {
            retValue = HttpClientHelper.getFailureResponse(statusCode, throwable);
        } else {
            JsonResponseUtil jsonUtil = new JsonResponseUtil(errorResponse);
            retValue = jsonUtil.getMsg().equals("") ? jsonUtil.getErrorDesc() : jsonUtil.getMsg();
        }
        // A fixed fallback message keeps the contains check below from seeing null.
        if (retValue == null)
            retValue = "加载失败";
        // For the expired Access Token text the overlay shows a reload prompt instead and the
        // activity handles the expiry; the caller still gets the raw text back.
        if (retValue.contains("Access Token 已过期")) {
            setLoadingStatus(false, "点击重新加载");
            getBaseActivity().handleTokenExpired(false);
        } else {
            setLoadingStatus(false, retValue);
        }
        return retValue;
    }
}
