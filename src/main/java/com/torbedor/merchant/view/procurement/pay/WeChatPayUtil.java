/*
 * Sends a WeChat in-app payment. The constructor creates the SDK API handle for the activity and
 * registers the app id from the server-supplied SignReq. sendPayReq then copies that SignReq's
 * fields into the single reused PayReq and hands it to the WeChat client. The SignReq is kept, so
 * its values are read when sendPayReq runs.
 */
package com.torbedor.merchant.view.procurement.pay;

import android.app.Activity;
import android.util.Log;

import com.torbedor.merchant.view.procurement.torbedor.web.modle.SignReq;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WeChatPayUtil
{
	Activity activity;
	final IWXAPI msgApi;
	PayReq request;
	SignReq signReq;

	private static final String TAG = "MicroMsg.SDKSample.PayActivity";

	public WeChatPayUtil(Activity activity, SignReq signReq)
	{
		this.activity = activity;
		msgApi = WXAPIFactory.createWXAPI(activity, null); // 新建对象
		msgApi.registerApp(signReq.getAppid()); // 将该app注册到微信
		request = new PayReq();
		this.signReq = signReq;
		msgApi.registerApp(signReq.getAppid());

		Log.i("signReq.getAppid", "" + signReq.getAppid());

	}

	public void sendPayReq()
	{

		request.appId = signReq.getAppid();

		request.partnerId = signReq.getPartnerid();

		request.prepayId = signReq.getPrepayid();

		// The package value is a fixed literal, not a SignReq field.
		request.packageValue = "Sign=WXPay";

		request.nonceStr = signReq.getNoncestr();

		request.timeStamp = signReq.getTimestamp();

		request.sign = signReq.getSign();

		msgApi.sendReq(request);
	}
}
