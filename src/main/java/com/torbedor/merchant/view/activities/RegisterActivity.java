package com.torbedor.merchant.view.activities;

import android.os.Bundle;

import com.torbedor.merchant.view.base.BaseActivity;

// SCAFFOLD: compile placeholder, to be written by its issue.
public class RegisterActivity extends BaseActivity {

    @Override
    public void createView(Bundle savedInstanceState) {
    }
}
