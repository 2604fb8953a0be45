/*
 * Drives a TextView from a CountDownTimer: each tick disables it and shows the remaining seconds,
 * and the finish restores the R.string.text_btn_verify text, makes it clickable again and sets
 * isFinished.
 */
package com.torbedor.merchant.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.torbedor.merchant.R;

/**
 * This class is a timer counter for acquiring the SMS code repeatedly.
 *
 */
public class TimeCount extends CountDownTimer {

	private boolean isFinished;

	private TextView tvCodeGetter;
	
	public TimeCount(long millisInFuture, long countDownInterval, TextView tv) {
		super(millisInFuture, countDownInterval);
		tvCodeGetter = tv;
	}

	@Override
	public void onFinish() {
		tvCodeGetter.setText(R.string.text_btn_verify);
		tvCodeGetter.setClickable(true);
		setFinished(true);
	}

	@Override
	public void onTick(long millisUntilFinished) {
		setFinished(false);
		tvCodeGetter.setClickable(false);
		// Integer division truncates, so 59,999 ms left shows 59.
		tvCodeGetter.setText(millisUntilFinished / 1000 + "秒重发");
	}

	public boolean isFinished() {
		return isFinished;
	}

	public void setFinished(boolean isFinished) {
		this.isFinished = isFinished;
	}
}
