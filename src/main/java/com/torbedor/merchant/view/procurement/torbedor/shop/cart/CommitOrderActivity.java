// SCAFFOLD: the order confirmation screen comes with issue 8; this placeholder only lets the
// order callbacks of part 1 name it.
package com.torbedor.merchant.view.procurement.torbedor.shop.cart;

import android.os.Bundle;

import com.torbedor.merchant.view.base.BaseActivity;

public class CommitOrderActivity extends BaseActivity {
    @Override
    public void createView(Bundle savedInstanceState) {
    }
}
