package com.torbedor.merchant.view.procurement.torbedor.web.modle;

import java.io.Serializable;

/**
 * The supplier's shop: its id, the advertisement text and the minimum order amount.
 */
public class Shop implements Serializable {
	private String id;
	private String name;
	private String advertisement;
	private String min_amount;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getAdvertisement() {
		return advertisement;
	}

	public String getMin_amount() {
		return min_amount;
	}
}
