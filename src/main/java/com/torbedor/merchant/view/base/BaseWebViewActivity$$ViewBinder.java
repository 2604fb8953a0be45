/*
 * Butter Knife binder: bind finds the web view and its container layout by id in the source and
 * assigns them to the activity's fields, throwing with the quoted field name if either view is
 * absent; unbind sets both fields back to null.
 */
package com.torbedor.merchant.view.base;

import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.torbedor.merchant.R;

public class BaseWebViewActivity$$ViewBinder<T extends BaseWebViewActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.wv_content, "field 'mWebView'");
        target.mWebView = (WebView) finder.castView(view, R.id.wv_content, "field 'mWebView'");
        view = finder.findRequiredView(source, R.id.layout_web_view, "field 'layoutNewsDetail'");
        target.layoutNewsDetail = (RelativeLayout) finder.castView(view, R.id.layout_web_view, "field 'layoutNewsDetail'");
    }

    @Override public void unbind(T target) {
        target.mWebView = null;
        target.layoutNewsDetail = null;
    }
}
