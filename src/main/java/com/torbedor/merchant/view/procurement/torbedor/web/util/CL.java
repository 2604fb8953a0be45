package com.torbedor.merchant.view.procurement.torbedor.web.util;

import com.torbedor.merchant.AppContext;
import com.torbedor.merchant.R;

/**
 * Addresses of the supply-purchase server. BASEURL is the setting procurement_url.
 */
public class CL {
	public static final String BASEURL = AppContext.getAppContext().getString(R.string.procurement_url);
	public static final String SHOP = "api/procurement/shop";
	/** The catalogue of a shop, by categories: SHOPS + shopId + TAXONS. */
	public static final String SHOPS = "api/procurement/shops/";
	public static final String TAXONS = "/taxons";
	public static final String BALANCE = "api/procurement/balance";
	public static final String CARDS = "api/procurement/cards";
	public static final String ORDERS = "api/procurement/orders";
	public static final String COUPONS = "api/procurement/coupons";
	/** One order by its number; ORDER_COUPON and ORDER_PAY take the number too. */
	public static final String ORDER = "api/procurement/order";
	public static final String ORDER_COUPON = "api/procurement/order/coupon";
	public static final String ORDER_PAY = "api/procurement/order/pay";
}
