/*
 * Loads the merchant's restocking page into the base web view activity and drives a progress bar
 * from the base load callbacks. initData checks connectivity before each load and is rerun from
 * refreshAfterError, so retries follow the same path.
 */
package com.torbedor.merchant.view.activities;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.Bind;

import com.torbedor.merchant.R;
import com.torbedor.merchant.bean.BaseEntity;
import com.torbedor.merchant.utils.CommonUtil;
import com.torbedor.merchant.view.base.BaseWebViewActivity;

public class PurchaseWebActivity extends BaseWebViewActivity<BaseEntity> {
    // 进度条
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
            // The bar is shown again on every load because onWebPageLoadComplete hides it.
            wvProgressBar.setVisibility(View.VISIBLE);
            loadUrl("http://www.merchant-shop.example/t/zheng-jian-gou");// 进货网址
        } else {
            // Without a network no URL is loaded; the base is handed the error text instead.
            setLoadingStatus(false, "网络异常，请检查网络或稍后重试");
        }
    }

    @Override
    public void refreshAfterError() {
        super.refreshAfterError();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected String getCacheKey() {
        // Constant, so every instance of this screen uses the same cache key.
        return "activity_1";// 进货页缓存键
    }

    @Override
    protected boolean overrideUrlRedirect(String url) {
        return false;
    }

    @Override
    protected void onWebPageLoadProgress(int newProgress) {
        super.onWebPageLoadProgress(newProgress);
        wvProgressBar.setProgress(newProgress);
    }

    @Override
    protected void onWebPageLoadComplete() {
        super.onWebPageLoadComplete();
        wvProgressBar.setVisibility(View.GONE);
    }

}
