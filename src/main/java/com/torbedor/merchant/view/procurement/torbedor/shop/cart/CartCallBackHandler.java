/*
 * Declares one callback that receives checkout data as a single string.
 */
package com.torbedor.merchant.view.procurement.torbedor.shop.cart;

public interface CartCallBackHandler {
	public void chekout(String data);
}
