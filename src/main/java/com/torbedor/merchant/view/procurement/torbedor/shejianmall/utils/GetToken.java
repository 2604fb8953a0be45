package com.torbedor.merchant.view.procurement.torbedor.shejianmall.utils;

import android.content.Context;

public class GetToken
{
	public static String getToken(Context context)
	{
		// Returns an empty string, not null, when no token is stored.
		String access_token = context.getSharedPreferences("token_info", 0).getString("access_token", "");
		return access_token;
	}
}
