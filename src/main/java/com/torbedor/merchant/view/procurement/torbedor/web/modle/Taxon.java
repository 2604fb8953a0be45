/*
 * Gson target for one category; Gson leaves products null when the answer omits it, so callers
 * check before iterating.
 */
package com.torbedor.merchant.view.procurement.torbedor.web.modle;

import java.io.Serializable;
import java.util.List;

/**
 * A category of the catalogue with its products.
 */
public class Taxon implements Serializable {
	private String id;
	private String name;
	private List<Product> products;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public List<Product> getProducts() {
		return products;
	}
}
