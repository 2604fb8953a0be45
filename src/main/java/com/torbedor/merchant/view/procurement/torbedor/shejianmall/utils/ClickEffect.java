package com.torbedor.merchant.view.procurement.torbedor.shejianmall.utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;

public class ClickEffect
{
	static Handler handlerf = new Handler()
	{
		@TargetApi(Build.VERSION_CODES.HONEYCOMB)
		@Override
		public void handleMessage(Message msg)
		{
			bt.setAlpha(255);

		}
	};

	static View bt;

	@SuppressLint("NewApi")
	public static void clickCffect(final View button)
	{
		// Only the last clicked view is kept, so two clicks within 300 ms reset only the later
		// view.
		bt = button;
		bt.setAlpha((float) 0.7);
		handlerf.sendEmptyMessageDelayed(0, 300);
	}
}
