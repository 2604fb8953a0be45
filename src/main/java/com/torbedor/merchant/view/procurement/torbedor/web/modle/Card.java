package com.torbedor.merchant.view.procurement.torbedor.web.modle;

import java.io.Serializable;

/**
 * A purchase card of the merchant: its name, number and balance.
 */
public class Card implements Serializable {
	private String name;
	private String number;
	private String balance;

	public String getName() {
		return name;
	}

	public String getNumber() {
		return number;
	}

	public String getBalance() {
		return balance;
	}
}
