/*
 * Gson target holding one photo address from a product's photos.
 */
package com.torbedor.merchant.view.procurement.torbedor.web.modle;

import java.io.Serializable;

public class Photo implements Serializable {
	private String url;

	public String getUrl() {
		return url;
	}
}
