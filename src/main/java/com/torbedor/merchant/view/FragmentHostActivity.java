package com.torbedor.merchant.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.torbedor.merchant.R;
import com.torbedor.merchant.utils.Constants;
import com.torbedor.merchant.view.base.BaseActivity;

/**
 * Shows the one fragment named by Constants.KEY_FRAGMENT_ID, so a fragment's own back button ends
 * this screen and not the app.
 */
public class FragmentHostActivity extends BaseActivity {

    @Override
    public void createView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_ui_fragment_host);
        setActionBarTitle(getIntent().getStringExtra(Intent.EXTRA_TITLE));
        if (savedInstanceState == null) {
            Fragment fragment = Fragment.instantiate(this, getIntent().getStringExtra(Constants.KEY_FRAGMENT_ID));
            getSupportFragmentManager().beginTransaction().add(R.id.fl_fragment_container, fragment).commit();
        }
    }
}
