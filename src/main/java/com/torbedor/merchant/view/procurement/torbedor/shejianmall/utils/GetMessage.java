package com.torbedor.merchant.view.procurement.torbedor.shejianmall.utils;

import com.google.gson.Gson;
import com.torbedor.merchant.view.procurement.torbedor.web.response.MetaRespondse;

import org.json.JSONObject;

public class GetMessage
{
	public static String getMessage(JSONObject json)
	{
		String message;
		MetaRespondse in;

		Gson gson = new Gson();
		in = gson.fromJson(json.toString(), MetaRespondse.class);
		// Parses the JSON with Gson into MetaRespondse and returns its meta message.
		message = in.getMeta().getMessage();
		return message;
	}
}
