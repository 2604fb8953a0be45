/*
 * CollectionAdapter calls getCount on its host after construction and after each cart change.
 */
package com.torbedor.merchant.view.procurement.torbedor.shopping.details;

public interface CountAllInterface {
	public void setCount(int addreduceFlag, int position);

	public void getCount();
}
