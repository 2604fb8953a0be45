/*
 * Keeps the pager activity's indicator text in step with the selected page. It reads the page
 * count from the activity's mPager adapter and writes into its indicator view, while the scroll
 * and scroll-state callbacks do nothing.
 */
package com.torbedor.merchant.view.procurement.torbedor.found.showimage;

import android.support.v4.view.ViewPager;

import com.torbedor.merchant.R;

class ImagePagerActivityPageChangeListener implements ViewPager.OnPageChangeListener {
	final ImagePagerActivity activity;

	ImagePagerActivityPageChangeListener(ImagePagerActivity imagePagerActivity) {
		this.activity = imagePagerActivity;
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// position is zero-based, so page index 2 of 5 shows as 3 and 5 in viewpager_indicator.
		CharSequence text = activity.getString(R.string.viewpager_indicator, position + 1, activity.mPager
				.getAdapter().getCount());
		// The count is read on every selection, so a changed adapter size shows at the next page
		// change.
		activity.indicator.setText(text);
	}

}
