package com.torbedor.merchant.view.procurement.torbedor.found.showimage;

import android.support.v4.view.ViewPager;

import com.torbedor.merchant.R;

class ImagePagerActivityPageChangeListener implements ViewPager.OnPageChangeListener {
	final ImagePagerActivity activity;

	ImagePagerActivityPageChangeListener(ImagePagerActivity imagePagerActivity) {
		this.activity = imagePagerActivity;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {
		// arg0 is zero-based, so page index 2 of 5 shows as 3 and 5 in viewpager_indicator.
		CharSequence text = activity.getString(R.string.viewpager_indicator, arg0 + 1, activity.mPager
				.getAdapter().getCount());
		activity.indicator.setText(text);
	}

}
