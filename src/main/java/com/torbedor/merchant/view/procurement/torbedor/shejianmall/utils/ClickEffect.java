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
			((View) msg.obj).setAlpha(1);

		}
	};

	static View bt;

	@SuppressLint("NewApi")
	public static void clickCffect(final View button)
	{
		// Each message carries its own view, so two clicks within 300 ms reset both views.
		bt = button;
		bt.setAlpha(0.7f);
		handlerf.sendMessageDelayed(handlerf.obtainMessage(0, bt), 300);
	}
}
