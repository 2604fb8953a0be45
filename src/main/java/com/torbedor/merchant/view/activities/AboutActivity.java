/*
 * Shows a fixed about page in the shared web-view screen. initData loads the page only when the
 * network is available and otherwise sets an error status. A retry runs initData again, page-load
 * progress drives the bar, and the bar is hidden once loading finishes.
 */
package com.torbedor.merchant.view.activities;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.Bind;

import com.torbedor.merchant.R;
import com.torbedor.merchant.bean.BaseEntity;
import com.torbedor.merchant.utils.CommonUtil;
import com.torbedor.merchant.view.base.BaseWebViewActivity;

public class AboutActivity extends BaseWebViewActivity<BaseEntity> {

    @Bind(R.id.pb_web_view_progress)
    ProgressBar wvProgressBar;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ui_webview;
    }

    @Override
    protected void initCustomView() {
        setImageBlockFirst(false);
    }

    @Override
    public void initData() {
        if (CommonUtil.isNetworkAvailable(getMyApplication())) {
            setLoadingStatus(true, null);
            // The bar is shown only when a load actually starts; onWebPageLoadComplete hides it
            // again.
            wvProgressBar.setVisibility(View.VISIBLE);
            loadUrl("http://www.merchant-portal.example/about_us");
        } else {
            setLoadingStatus(false, "网络异常，请检查网络或稍后重试");
        }

    }

    @Override
    public void refreshAfterError() {
        super.refreshAfterError();
        // Calling initData again rechecks the network, so a retry made while still offline shows
        // the error status once more.
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected String getCacheKey() {
        return "activity_1";
    }

    @Override
    protected boolean overrideUrlRedirect(String url) {
        return true;
    }

    @Override
    protected void onWebPageLoadProgress(int newProgress) {
        super.onWebPageLoadProgress(newProgress);
        // The base class's progress handling runs first; this line then mirrors the same value on
        // the bar.
        wvProgressBar.setProgress(newProgress);
    }

    @Override
    protected void onWebPageLoadComplete() {
        super.onWebPageLoadComplete();
        wvProgressBar.setVisibility(View.GONE);
    }

}
