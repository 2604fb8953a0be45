/*
 * Connects LoginActivity's account and password fields and its three clickable views to the views
 * found in a layout source through ButterKnife's Finder. bind looks up each view by id and either
 * assigns it to a field or gives it a click listener that forwards to target.onClick, and unbind
 * later clears the two fields.
 */
package com.torbedor.merchant.view.activities;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torbedor.merchant.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity>
    implements ButterKnife.ViewBinder<T>
{
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source)
    {
        View view;
        // A required lookup fails at bind time with the given description if the id is absent from
        // the source, instead of leaving the field null.
        view = finder.findRequiredView(source, R.id.et_login_account, "field 'etLoginAccount'");
        target.etLoginAccount = finder.castView(view, R.id.et_login_account, "field 'etLoginAccount'");
        view = finder.findRequiredView(source, R.id.et_login_pswd, "field 'etLoginPswd'");
        target.etLoginPswd = finder.castView(view, R.id.et_login_pswd, "field 'etLoginPswd'");
        view = finder.findRequiredView(source, R.id.tv_btn_login_register, "method 'onClick'");
        // ButterKnife's debouncing listener drops a second click that arrives before the first has
        // been handled, so a quick double tap on login sends one request.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_btn_login_forget, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_login, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind(T target)
    {
        // Only the fields are cleared; the click listeners stay on the views, which still hold the
        // target until the views themselves go away.
        target.etLoginAccount = null;
        target.etLoginPswd = null;
    }
}
