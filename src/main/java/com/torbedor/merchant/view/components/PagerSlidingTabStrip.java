package com.torbedor.merchant.view.components;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.torbedor.merchant.view.adapters.FragmentViewPagerAdapter;

// SCAFFOLD: compile placeholder, to be written by its issue.
public class PagerSlidingTabStrip extends LinearLayout {

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager pager) {
    }

    public void setSelectedTextColorResource(int resId) {
    }

    public void setIndicatorColorResource(int resId) {
    }

    public void setOnPageChangeListener(FragmentViewPagerAdapter.OnExtraPageChangeListener listener) {
    }
}
