/*
 * Sets up one WebView for subclass screens. createView installs the layout and lets the subclass
 * prepare its views, then enables JavaScript and routes page progress, link loads and page end to
 * overridable hooks. It calls initData last, so any page load started there already reports
 * through those hooks.
 */
package com.torbedor.merchant.view.base;

import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

/**
 * A screen that shows one web page in wv_content, with the loading overlay.
 */
public abstract class BaseWebViewActivity<T> extends BaseActivity {

    WebView mWebView;
    RelativeLayout layoutNewsDetail;

    protected abstract int getLayoutId();

    protected abstract void initCustomView();

    public abstract void initData();

    @Override
    public void createView(Bundle savedInstanceState) {
        setContentView(getLayoutId(), true);
        ButterKnife.bind(this);
        // mWebView has to be non-null once this returns, because the next lines configure it.
        initCustomView();
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                onWebPageLoadProgress(newProgress);
            }
        });
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load the link itself, which is what the default
                // hook does.
                return overrideUrlRedirect(url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                onWebPageLoadComplete();
            }
        });
        initData();
    }

    /** Name under which a subclass keeps its page. */
    protected String getCacheKey() {
        return getClass().getName();
    }

    /** True keeps a link inside the page from opening. */
    protected boolean overrideUrlRedirect(String url) {
        return false;
    }

    protected void onWebPageLoadProgress(int newProgress) {
    }

    protected void onWebPageLoadComplete() {
        // Network images are unblocked at the end of every page, which undoes
        // setImageBlockFirst(true) once the text is in.
        mWebView.getSettings().setBlockNetworkImage(false);
    }

    /** With true, images wait until the page's text has loaded. */
    protected void setImageBlockFirst(boolean blockFirst) {
        mWebView.getSettings().setBlockNetworkImage(blockFirst);
    }

    protected void loadUrl(String url) {
        mWebView.loadUrl(url);
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before super.onDestroy(); the null check covers a view that was
        // never bound.
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
