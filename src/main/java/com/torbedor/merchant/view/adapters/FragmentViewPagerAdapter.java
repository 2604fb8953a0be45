/*
 * Serves a list of BaseFragment pages to a ViewPager. On a page's first instantiation its fragment
 * is added to the FragmentManager; after that only the fragment's view is attached to and detached
 * from the pager container. The page object is the fragment itself, matched to a view by comparing
 * its root view.
 */
package com.torbedor.merchant.view.adapters;

import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.torbedor.merchant.view.base.BaseFragment;

import java.util.List;

/**
 * Pages of fragments that all stay alive; their visibility hints are left to the caller.
 */
public class FragmentViewPagerAdapter extends PagerAdapter {

    private final List<BaseFragment> mFragments;
    private final FragmentManager mFragmentManager;
    private final ViewPager mViewPager;

    public interface OnExtraPageChangeListener {
        void onExtraPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onExtraPageSelected(int position);

        void onExtraPageScrollStateChanged(int state, int position);
    }

    public FragmentViewPagerAdapter(FragmentManager fragmentManager, ViewPager viewPager,
                                    List<BaseFragment> fragments) {
        mFragmentManager = fragmentManager;
        mViewPager = viewPager;
        mFragments = fragments;
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((BaseFragment) object).getView() == view;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        BaseFragment fragment = mFragments.get(position);
        if (!fragment.isAdded()) {
            // The tag is getFragmentTag() with the position appended, so pages that share a tag
            // still get distinct tags.
            mFragmentManager.beginTransaction().add(fragment, fragment.getFragmentTag() + position)
                    .commitAllowingStateLoss();
            // Runs the add at once so the fragment's view exists for the check below; otherwise
            // getView() would still be null on first use.
            mFragmentManager.executePendingTransactions();
        }
        // A view that already has a parent is not added again, since addView throws for such a
        // view.
        if (fragment.getView() != null && fragment.getView().getParent() == null) {
            container.addView(fragment.getView());
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only the view is detached; the fragment stays added, so a later instantiateItem
        // reattaches the same view without a transaction.
        container.removeView(mFragments.get(position).getView());
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mFragments.get(position).getFragmentTitle(position);
    }
}
