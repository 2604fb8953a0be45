/*
 * Binds the activity's four text fields and its delete button from the given source by resource
 * id, and routes the button's clicks to the activity's onBtnClick. unbind clears those same
 * references, so bind must run before the fields are used, and after unbind they are null.
 */
package com.torbedor.merchant.view.activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torbedor.merchant.R;

public class BankCardChangeActivity$$ViewBinder<T extends com.torbedor.merchant.view.activities.BankCardChangeActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each required lookup throws an exception naming the field when the id is missing, so a
        // layout lacking any of these views stops binding at that point.
        view = finder.findRequiredView(source, R.id.et_bank_card_account, "field 'etBankCardAccount'");
        target.etBankCardAccount = finder.castView(view, R.id.et_bank_card_account, "field 'etBankCardAccount'");
        view = finder.findRequiredView(source, R.id.et_bank_card_new, "field 'etBankCardNew'");
        target.etBankCardNew = finder.castView(view, R.id.et_bank_card_new, "field 'etBankCardNew'");
        view = finder.findRequiredView(source, R.id.et_bank_card_id, "field 'etBankCardId'");
        target.etBankCardId = finder.castView(view, R.id.et_bank_card_id, "field 'etBankCardId'");
        view = finder.findRequiredView(source, R.id.et_bank_card_brand, "field 'etBankCardBrand'");
        target.etBankCardBrand = finder.castView(view, R.id.et_bank_card_brand, "field 'etBankCardBrand'");
        view = finder.findRequiredView(source, R.id.btn_bank_card_delete, "field 'btnBankcardDelete' and method 'onBtnClick'");
        target.btnBankcardDelete = finder.castView(view, R.id.btn_bank_card_delete, "field 'btnBankcardDelete'");
        // The debouncing listener filters out taps that arrive while an earlier one is still
        // pending before it calls onBtnClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBtnClick();
            }
        });
    }

    /**
     * Only the field references are cleared; the click listener set in bind stays attached to the
     * button view itself.
     */
    @Override
    public void unbind(T target) {
        target.etBankCardAccount = null;
        target.etBankCardNew = null;
        target.etBankCardId = null;
        target.etBankCardBrand = null;
        target.btnBankcardDelete = null;
    }
}
