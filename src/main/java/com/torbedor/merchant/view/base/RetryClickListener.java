/*
 * Click listener that sends any click to the given fragment's refreshAfterError retry hook.
 */
package com.torbedor.merchant.view.base;

import android.view.View;

class RetryClickListener implements View.OnClickListener {

    final BaseFragment fragment;

    RetryClickListener(final BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        this.fragment.refreshAfterError();
    }
}
