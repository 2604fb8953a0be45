/*
 * Hosts one fragment in a plain activity: the fragment's class name comes from the intent extra
 * KEY_FRAGMENT_ID and the title from EXTRA_TITLE. The fragment is created only on first creation;
 * after recreation the fragment manager restores it. For the customer list the action bar gets a
 * send-message item, whose press is passed to that fragment.
 */
package com.torbedor.merchant.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MenuItem;

import com.torbedor.merchant.R;
import com.torbedor.merchant.utils.Constants;
import com.torbedor.merchant.view.base.BaseActivity;
import com.torbedor.merchant.view.fragments.CustomerFragment;

/**
 * Shows the one fragment named by Constants.KEY_FRAGMENT_ID, so a fragment's own back button ends
 * this screen and not the app.
 */
public class FragmentHostActivity extends BaseActivity {

    @Override
    public void createView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_ui_fragment_host);
        setActionBarTitle(getIntent().getStringExtra(Intent.EXTRA_TITLE));
        // After recreation the fragment manager restores the fragment itself; adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            // The extra must be a fragment's full class name, since the fragment is built from it
            // by reflection.
            Fragment fragment = Fragment.instantiate(this, getIntent().getStringExtra(Constants.KEY_FRAGMENT_ID));
            getSupportFragmentManager().beginTransaction().add(R.id.fl_fragment_container, fragment).commit();
        }
    }

    /** The customer list's group message is offered in the action bar. */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (CustomerFragment.class.getName().equals(getIntent().getStringExtra(Constants.KEY_FRAGMENT_ID))) {
            getMenuInflater().inflate(R.menu.menu_send_msg, menu);
        }
        // True keeps the menu shown; for other fragments it is simply empty.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The item exists only when the hosted fragment is the customer list, so the cast below
        // matches that case.
        if (item.getItemId() == R.id.action_send_msg) {
            ((CustomerFragment) getSupportFragmentManager().findFragmentById(R.id.fl_fragment_container)).toSendMsgActivity();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
