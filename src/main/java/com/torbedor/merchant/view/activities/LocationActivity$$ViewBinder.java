/*
 * Binds the views of LocationActivity's layout to its fields and attaches listeners that forward
 * text changes, list item clicks and button clicks to the activity's handler methods. bind has to
 * run once the layout is set and before any handler reads a field, because the handlers use the
 * fields filled here. unbind sets the eight view fields back to null, but the listeners attached
 * in bind stay on their views.
 */
package com.torbedor.merchant.view.activities;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torbedor.merchant.R;

public class LocationActivity$$ViewBinder<T extends LocationActivity> implements ButterKnife.ViewBinder<T> {

    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails if the id is missing from source, and the quoted description goes
        // into that error, naming the field and the handler that depend on this view.
        view = finder.findRequiredView(source, R.id.et_search, "field 'etSearch' and method 'onSearchEditChanged'");
        target.etSearch = finder.castView(view, R.id.et_search, "field 'etSearch'");
        ((TextView) view).addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence p1, int p2, int p3, int p4) {
                target.onSearchEditChanged(p1);
            }

            public void beforeTextChanged(CharSequence p1, int p2, int p3, int p4) {
            }

            public void afterTextChanged(Editable p1) {
            }
        });
        view = finder.findRequiredView(source, R.id.tv_shop_info_address_label, "field 'tvShopInfoAddressLabel'");
        target.tvShopInfoAddressLabel = finder.castView(view, R.id.tv_shop_info_address_label, "field 'tvShopInfoAddressLabel'");
        view = finder.findRequiredView(source, R.id.tv_shop_info_address, "field 'tvShopInfoAddress'");
        target.tvShopInfoAddress = finder.castView(view, R.id.tv_shop_info_address, "field 'tvShopInfoAddress'");
        view = finder.findRequiredView(source, R.id.tv_location_history_title, "field 'tvLocationHistoryTitle'");
        target.tvLocationHistoryTitle = finder.castView(view, R.id.tv_location_history_title, "field 'tvLocationHistoryTitle'");
        view = finder.findRequiredView(source, R.id.list_view_locate_history, "field 'listViewLocateHistory' and method 'onHistoryListClicked'");
        target.listViewLocateHistory = finder.castView(view, R.id.list_view_locate_history, "field 'listViewLocateHistory'");
        ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Only the position p3 is forwarded. It is the adapter position, so it also counts any
            // header or footer rows that the activity adds to this list.
            public void onItemClick(AdapterView<?> p1, View p2, int p3, long p4) {
                target.onHistoryListClicked(p3);
            }
        });
        view = finder.findRequiredView(source, R.id.list_view_locate_search, "field 'listViewSearch' and method 'onSearchListClicked'");
        target.listViewSearch = finder.castView(view, R.id.list_view_locate_search, "field 'listViewSearch'");
        ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> p1, View p2, int p3, long p4) {
                target.onSearchListClicked(p3);
            }
        });
        view = finder.findRequiredView(source, R.id.layout_shop_locate, "field 'layoutShopLocate'");
        // The two layout containers are kept as plain View, so no cast is needed.
        target.layoutShopLocate = view;
        view = finder.findRequiredView(source, R.id.layout_shop_locate_search, "field 'layoutShopLocateSearch'");
        target.layoutShopLocateSearch = view;
        // These three views have no field on the activity, so only a click listener is attached.
        // All three call the same onBtnClick, which tells them apart by view id.
        view = finder.findRequiredView(source, R.id.iv_btn_back, "method 'onBtnClick'");
        // DebouncingOnClickListener drops repeat clicks that arrive in quick succession, so
        // onBtnClick runs once per burst of taps.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p1) {
                target.onBtnClick(p1);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_btn_search, "method 'onBtnClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p1) {
                target.onBtnClick(p1);
            }
        });
        view = finder.findRequiredView(source, R.id.layout_shop_locate_address, "method 'onBtnClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p1) {
                target.onBtnClick(p1);
            }
        });
    }

    /**
     * Only the fields are cleared here, and the views keep their listeners.
     */
    public void unbind(final T target) {
        target.etSearch = null;
        target.tvShopInfoAddressLabel = null;
        target.tvShopInfoAddress = null;
        target.tvLocationHistoryTitle = null;
        target.listViewLocateHistory = null;
        target.listViewSearch = null;
        target.layoutShopLocate = null;
        target.layoutShopLocateSearch = null;
    }
}
