/*
 * Builds one equal-width tab per adapter page when setViewPager is called, colours the current
 * tab's text and draws a bar under it. The strip listens to the pager: a selection recolours the
 * tabs and moves the bar, and every page event is passed on to the OnExtraPageChangeListener.
 * Tapping a tab sets the pager's current item, which comes back here as onPageSelected.
 */
package com.torbedor.merchant.view.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbedor.merchant.view.adapters.FragmentViewPagerAdapter;

/**
 * One tab per page of a ViewPager, titled by the adapter's page titles; the selected tab is
 * coloured and underlined. Taps switch pages, and page events go on to the listener set here.
 */
public class PagerSlidingTabStrip extends LinearLayout implements ViewPager.OnPageChangeListener {

    private ViewPager mPager;
    private FragmentViewPagerAdapter.OnExtraPageChangeListener mListener;
    private int mSelectedColor = 0xFF333333;
    private final int mTextColor = 0xFF888888;
    private final Paint mIndicatorPaint = new Paint();

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // A LinearLayout skips onDraw by default, so without this the indicator bar would never be
        // drawn.
        setWillNotDraw(false);
        // The bar takes the initial selected colour; a later setSelectedTextColorResource changes
        // only the text and leaves the bar's colour as it is.
        mIndicatorPaint.setColor(mSelectedColor);
    }

    public void setViewPager(ViewPager pager) {
        mPager = pager;
        pager.addOnPageChangeListener(this);
        // Old tabs are removed first, so each child index matches the page index that updateTabs
        // and onDraw use.
        removeAllViews();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setText(pager.getAdapter().getPageTitle(i));
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPager.setCurrentItem(position);
                }
            });
            // Width 0 with weight 1 gives every tab an equal share; for example, three tabs on a
            // 300 px strip are 100 px each.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        updateTabs();
    }

    public void setSelectedTextColorResource(int resId) {
        mSelectedColor = getResources().getColor(resId);
        updateTabs();
    }

    public void setIndicatorColorResource(int resId) {
        mIndicatorPaint.setColor(getResources().getColor(resId));
        invalidate();
    }

    public void setOnPageChangeListener(FragmentViewPagerAdapter.OnExtraPageChangeListener listener) {
        mListener = listener;
    }

    /**
     * This reads mPager, so it can run only after setViewPager has been called.
     */
    private void updateTabs() {
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == mPager.getCurrentItem() ? mSelectedColor : mTextColor);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = mPager == null ? null : getChildAt(mPager.getCurrentItem());
        if (tab != null) {
            // The bar is 6 px high along the strip's bottom and spans the current tab: with 100 px
            // tabs and page 1 selected it covers x 100 to 200. It jumps when a page is selected
            // and does not follow the scroll.
            canvas.drawRect(tab.getLeft(), getHeight() - 6, tab.getRight(), getHeight(), mIndicatorPaint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mListener != null) mListener.onExtraPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        updateTabs();
        if (mListener != null) mListener.onExtraPageSelected(position);
    }

    /** The listener also learns which page is current when the scroll state changes. */
    @Override
    public void onPageScrollStateChanged(int state) {
        if (mListener != null) mListener.onExtraPageScrollStateChanged(state, mPager.getCurrentItem());
    }
}
