/*
 * Hosts the merchant's order tabs: a view pager with one fragment per FragmentFactory index, and a
 * sliding tab strip tied to it. The page listener keeps currentFragmentIndex on the shown page,
 * and pushDataRefresh uses that index to refresh only that fragment. The search item opens
 * SearchActivity in order-search mode. The static getOrderState maps an order and its tab name to
 * a status label.
 */
package com.torbedor.merchant.view.activities;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torbedor.merchant.R;
import com.torbedor.merchant.bean.OrderEntity;
import com.torbedor.merchant.utils.CommonUtil;
import com.torbedor.merchant.utils.Constants;
import com.torbedor.merchant.view.FragmentFactory;
import com.torbedor.merchant.view.adapters.FragmentViewPagerAdapter;
import com.torbedor.merchant.view.base.BaseActivity;
import com.torbedor.merchant.view.base.BaseFragment;
import com.torbedor.merchant.view.components.PagerSlidingTabStrip;
import com.torbedor.merchant.view.fragments.OrdersFragment;

import java.util.ArrayList;
import java.util.List;

public class OrderManagerActivity extends BaseActivity {

    @Bind(R.id.view_pager_orders)
    ViewPager mViewPager;
    private FragmentViewPagerAdapter mAdapter;

    @Bind(R.id.tabs_order_manager)
    PagerSlidingTabStrip mTabOrderManager;

    private List<BaseFragment> mFragments;

    /**
     * Stays 0 until a page is selected, so a refresh before any swipe targets the first tab.
     */
    private int currentFragmentIndex;

    @Override
    public void createView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_ui_order_manager);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        mFragments = new ArrayList<>();
        for (int i = 0; i < FragmentFactory.getOrderFragmentCount(); ++i) {
            mFragments.add(FragmentFactory.getOrderFragmentByIndex(i));
        }
        mAdapter = new FragmentViewPagerAdapter(getSupportFragmentManager(), mViewPager, mFragments);

        mViewPager.setAdapter(mAdapter);
        // The strip reads its tabs from the pager, so the adapter has to be set on the pager
        // first.
        mTabOrderManager.setViewPager(mViewPager);
        mTabOrderManager.setSelectedTextColorResource(R.color.day_colorPrimary);
        mTabOrderManager.setIndicatorColorResource(R.color.day_colorPrimary);
        mTabOrderManager.setOnPageChangeListener(new FragmentViewPagerAdapter.OnExtraPageChangeListener() {
            @Override
            public void onExtraPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onExtraPageSelected(int position) {
                currentFragmentIndex = position;
            }

            @Override
            public void onExtraPageScrollStateChanged(int state, int position) {
                // On each scroll state change, the fragment at the reported position is told it is
                // visible.
                mFragments.get(position).setUserVisibleHint(true);
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_search, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isHandled = true;
        int id = item.getItemId();
        if (id == R.id.action_search) {
            CommonUtil.startNewActivity(this, SearchActivity.class, "Key_State_flag", Constants.STATE_SEARCH_ORDER);
        } else {
            isHandled = super.onOptionsItemSelected(item);
        }
        return isHandled;
    }

    /**
     * Only TABS[0] inspects the order itself; TABS[1] always gives completed, and any other tab
     * gives cancelled. orderState must be non-null, and on the first tab so must the entity's
     * state strings.
     */
    public static String getOrderState(OrderEntity entity, String orderState) {
        String state;
        if (orderState.equals(OrdersFragment.TABS[0])) {
            // Offline payment skips the payment check: an offline order with shipment_state
            // "pending" reads awaiting shipment, and any other shipment state reads shipped.
            if (entity.payment_method.type.equals("PaymentMethod::Offline")) {
                if (entity.shipment_state.equals("pending")) {
                    state = "待发货";
                } else {
                    state = "已发货";
                }
            } else {
                // For online payment an unpaid order wins over shipment: payment_state "waiting"
                // gives awaiting payment even when shipment_state is "pending".
                if (entity.payment_state.equals("waiting")) {
                    state = "待付款";
                } else if (entity.shipment_state.equals("pending")) {
                    state = "待发货";
                } else {
                    state = "已发货";
                }
            }
        } else if (orderState.equals(OrdersFragment.TABS[1])) {
            state = "已完成";
        } else {
            state = "已取消";
        }

        return state;
    }

    @Override
    public void pushDataRefresh() {
        super.pushDataRefresh();

        // Assumes every page is an OrdersFragment; any other fragment type at this index throws
        // ClassCastException.
        OrdersFragment fragment = (OrdersFragment) mFragments.get(currentFragmentIndex);
        if (fragment != null) {
            fragment.autoRefresh();
        }
    }
}
