package com.torbedor.merchant.view.procurement.torbedor.web.modle;

import java.io.Serializable;
import java.util.List;

/**
 * A product of the supplier's catalogue. count is the client's own cart count, not sent by the
 * server.
 */
public class Product implements Serializable {
	private String id;
	private String name;
	private Taxon taxon;
	private List<Variant> variants;
	private List<Photo> photos;
	private int count;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Taxon getTaxon() {
		return taxon;
	}

	public List<Variant> getVariants() {
		return variants;
	}

	public void setVariants(List<Variant> variants) {
		this.variants = variants;
	}

	public List<Photo> getPhotos() {
		return photos;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
