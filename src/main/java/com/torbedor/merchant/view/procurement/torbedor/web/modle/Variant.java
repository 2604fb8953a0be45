package com.torbedor.merchant.view.procurement.torbedor.web.modle;

import java.io.Serializable;

/**
 * One sellable form of a product; name is its unit, e.g. 箱.
 */
public class Variant implements Serializable {
	private String id;
	private float price;
	private String name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public float getPrice() {
		return price;
	}

	public void setPrice(float price) {
		this.price = price;
	}

	public String getName() {
		return name;
	}
}
