package com.torbedor.merchant.view.procurement.torbedor.shejianmall.utils;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Flies a small image from a point of the window to the trolley view, on a layer over the
 * screen that is removed when the flight ends.
 */
public class AddtoCartAnim {
	private final Activity activity;
	private final View trolley;

	public AddtoCartAnim(Activity activity, View trolley) {
		this.activity = activity;
		this.trolley = trolley;
	}

	public void setAnim(ImageView buyImg, int[] startLocation) {
		final ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		final FrameLayout layer = new FrameLayout(activity);
		decor.addView(layer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		int size = (int) (20 * activity.getResources().getDisplayMetrics().density);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size, size);
		lp.leftMargin = startLocation[0];
		lp.topMargin = startLocation[1];
		layer.addView(buyImg, lp);
		int[] end = new int[2];
		trolley.getLocationInWindow(end);
		TranslateAnimation fly = new TranslateAnimation(0, end[0] - startLocation[0], 0, end[1] - startLocation[1]);
		fly.setDuration(500);
		fly.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Removed after the current drawing pass, which is still walking the layer.
				decor.post(new Runnable() {
					@Override
					public void run() {
						decor.removeView(layer);
					}
				});
			}
		});
		buyImg.startAnimation(fly);
	}
}
