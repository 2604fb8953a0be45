/*
 * Opens the product detail screen for a tapped row, passing the Product itself, its taxon id as
 * classId, the shop id, minMoney and the fragment's cartTotal under the key temp. The position
 * indexes fragment.products directly, and the product must have a taxon.
 */
package com.torbedor.merchant.view.procurement.torbedor.shopping.details;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.torbedor.merchant.view.procurement.torbedor.shopping.ProductDetailActivity;
import com.torbedor.merchant.view.procurement.torbedor.web.modle.Product;

class ProductItemClickListener implements AdapterView.OnItemClickListener {

	final CollectionFragment fragment;

	ProductItemClickListener(CollectionFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(fragment.getActivity(),
				ProductDetailActivity.class);
		Product goods = fragment.products.get(position);
		intent.putExtra("classId", fragment.products.get(position).getTaxon()
				.getId());
		intent.putExtra("shopId", fragment.shopId);
		intent.putExtra("minMoney", fragment.minMoney);
		intent.putExtra("temp", fragment.cartTotal);
		intent.putExtra("goods", goods);
		fragment.startActivity(intent);

	}

}
