/*
 * Reads a list of URLs and a starting index from the intent and pages through them, one
 * ImageDetailFragment per position. A FragmentStatePagerAdapter builds the fragments, and
 * ImagePagerActivityPageChangeListener is registered on the pager. The indicator text comes from a
 * string resource given a 1-based page number and the count.
 */
package com.torbedor.merchant.view.procurement.torbedor.found.showimage;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.torbedor.merchant.R;

import java.util.ArrayList;

/**
 * Full-screen photos (extra "image_urls"), one page each, opened at "image_index", with the page
 * number below.
 */
public class ImagePagerActivity extends FragmentActivity {
	public static final String EXTRA_IMAGE_URLS = "image_urls";
	public static final String EXTRA_IMAGE_INDEX = "image_index";
	ViewPager mPager;
	TextView indicator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_procurement_image_pager);
		// The list must be present: getCount and the indicator both read its size.
		final ArrayList<String> urls = getIntent().getStringArrayListExtra(EXTRA_IMAGE_URLS);
		int index = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);
		mPager = (ViewPager) findViewById(R.id.pager);
		indicator = (TextView) findViewById(R.id.indicator);
		// A state adapter drops fragments of pages out of reach and keeps only their saved state,
		// so long lists stay light.
		mPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
			@Override
			public int getCount() {
				return urls.size();
			}

			@Override
			public Fragment getItem(int position) {
				return ImageDetailFragment.newInstance(urls.get(position));
			}
		});
		mPager.addOnPageChangeListener(new ImagePagerActivityPageChangeListener(this));
		mPager.setCurrentItem(index);
		// Set directly for the opening page; for index 2 of 5 urls the resource gets 3 and 5.
		indicator.setText(getString(R.string.viewpager_indicator, index + 1, urls.size()));
	}
}
