package com.torbedor.merchant.view.procurement.torbedor.shejianmall.utils;

import android.content.Context;

import com.torbedor.merchant.bean.OauthEntity;
import com.torbedor.merchant.db.SpDataUtils;

public class GetToken
{
	public static String getToken(Context context)
	{
		// The merchant's stored login; an empty string, not null, when no token is stored.
		OauthEntity oauth = SpDataUtils.init(context).getOauthInfo();
		return oauth == null ? "" : oauth.access_token;
	}
}
