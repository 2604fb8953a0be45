/*
 * Click listener that passes the fragment's status button's current label text to its
 * statusBtnClicked hook.
 */
package com.torbedor.merchant.view.base;

import android.view.View;

class StatusButtonClickListener implements View.OnClickListener {

    final BaseFragment fragment;

    StatusButtonClickListener(final BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        this.fragment.statusBtnClicked(this.fragment.btnStatus.getText().toString());
    }
}
