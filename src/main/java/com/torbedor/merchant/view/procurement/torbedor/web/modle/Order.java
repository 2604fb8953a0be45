/*
 * Gson target for the order answer. The fields keep the server's snake_case names because Gson
 * matches JSON keys to field names as written, so renaming a field leaves it null.
 */
package com.torbedor.merchant.view.procurement.torbedor.web.modle;

import java.io.Serializable;
import java.util.List;

/**
 * A purchase order as the server answers the order post: its number, state, line items and
 * amounts as decimal text.
 */
public class Order implements Serializable {
	private String id;
	private String number;
	private String state;
	private String payment_state;
	private String item_total;
	private String total;
	private String created_at;
	private List<LineItem> line_items;

	public String getId() {
		return id;
	}

	public String getNumber() {
		return number;
	}

	public String getState() {
		return state;
	}

	public String getPayment_state() {
		return payment_state;
	}

	public String getItem_total() {
		return item_total;
	}

	public String getTotal() {
		return total;
	}

	public String getCreated_at() {
		return created_at;
	}

	public List<LineItem> getLine_items() {
		return line_items;
	}

	/**
	 * A line item's price and quantity are numbers, unlike the order's text amounts, and a missing
	 * key leaves them at 0.
	 */
	public static class LineItem implements Serializable {
		private String variant_id;
		private String name;
		private float price;
		private int quantity;

		public String getVariant_id() {
			return variant_id;
		}

		public String getName() {
			return name;
		}

		public float getPrice() {
			return price;
		}

		public int getQuantity() {
			return quantity;
		}
	}
}
