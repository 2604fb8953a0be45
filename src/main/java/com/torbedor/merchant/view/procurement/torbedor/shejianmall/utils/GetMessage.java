/*
 * Extracts the meta message string from a JSON response by mapping it with Gson onto MetaRespondse
 * and reading meta.message.
 */
package com.torbedor.merchant.view.procurement.torbedor.shejianmall.utils;

import com.google.gson.Gson;
import com.torbedor.merchant.view.procurement.torbedor.web.response.MetaRespondse;

import org.json.JSONObject;

public class GetMessage
{
	public static String getMessage(JSONObject json)
	{
		Gson gson = new Gson();
		MetaRespondse response = gson.fromJson(json.toString(), MetaRespondse.class);
		return response.getMeta().getMessage();
	}
}
