/*
 * On a menu tap, shows the shop screen's popup menu anchored at the menu icon id and attaches a
 * ShopMainPopupItemClickListener, so menu choices call back into the activity.
 */
package com.torbedor.merchant.view.procurement.torbedor.shopping;

import android.view.View;

import com.torbedor.merchant.R;

class ShopMainMenuClickListener implements View.OnClickListener {
    final ShopMainActivity activity;

    ShopMainMenuClickListener(ShopMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Showing the menu and attaching a fresh item listener both happen on every tap.
        activity.popupMenu.showLocation(R.id.iv_menu);
        activity.popupMenu.setOnItemClickListener(
                new ShopMainPopupItemClickListener(this));
    }
}
