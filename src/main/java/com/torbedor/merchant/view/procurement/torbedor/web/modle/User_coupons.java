package com.torbedor.merchant.view.procurement.torbedor.web.modle;

import java.util.Map;

/**
 * A coupon the merchant holds: its id, when it expires and the coupon (name, preferences.amount).
 */
public class User_coupons {
	private String id;
	private String expires_at;
	private Coupon coupon;

	public String getId() {
		return id;
	}

	public String getExpires_at() {
		return expires_at;
	}

	public Coupon getCoupon() {
		return coupon;
	}

	public static class Coupon {
		private String name;
		private Map<String, String> preferences;

		public String getName() {
			return name;
		}

		public Map<String, String> getPreferences() {
			return preferences;
		}
	}
}
