/*
 * Loads the shop's categories with their products, keeps only those whose ids are stored in the
 * collection preferences, and lists them through CollectionAdapter. The adapter gets the trolley
 * view and this fragment, as the CountAllInterface, to call back with. Row taps, long taps, the
 * trolley and the order button go to listener classes that are handed this fragment. onResume
 * rebuilds the list from preferences and recounts the cart, but only after the first load has
 * created the adapter.
 */
package com.torbedor.merchant.view.procurement.torbedor.shopping.details;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.torbedor.merchant.R;
import com.torbedor.merchant.view.base.BaseFragment;
import com.torbedor.merchant.view.procurement.torbedor.shejianmall.utils.GetMessage;
import com.torbedor.merchant.view.procurement.torbedor.shejianmall.utils.GetToken;
import com.torbedor.merchant.view.procurement.torbedor.shejianmall.utils.MakeDiolag;
import com.torbedor.merchant.view.procurement.torbedor.shopping.carthelper.CartBar;
import com.torbedor.merchant.view.procurement.torbedor.shopping.carthelper.ShoppingCart;
import com.torbedor.merchant.view.procurement.torbedor.web.api.Loader;
import com.torbedor.merchant.view.procurement.torbedor.web.modle.Product;
import com.torbedor.merchant.view.procurement.torbedor.web.modle.Taxon;
import com.torbedor.merchant.view.procurement.torbedor.web.util.CL;
import com.torbedor.merchant.view.procurement.torbedor.web.util.CallBackHandler;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The favourites: the catalogue's products whose ids are kept, comma-separated, under prefs
 * collection/Products, in that order, with the cart bar below. Arguments: shopId, minMoney.
 */
public class CollectionFragment extends BaseFragment implements CountAllInterface {
	Dialog dialog;
	Context context;
	String shopId;
	String minMoney;
	/** The cart total last shown, handed on to the product detail. */
	String cartTotal;
	List<Product> list;
	ShoppingCart cart;
	/**
	 * The adapter keeps this same list instance. showProducts clears and refills it in place, so
	 * notifyDataSetChanged is enough to refresh the rows.
	 */
	List<Product> products = new ArrayList<Product>();
	CollectionAdapter collectionAdapter;
	View all_layout;
	private List<Taxon> taxons;
	private ListView listView;
	private View trolley;
	private TextView price_tv;
	private TextView hint_tv;

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_procurement_collection, container, false);
		context = getActivity();
		// The arguments bundle must be set, as ShopMainActivity.showTab does; otherwise
		// getArguments() returns null.
		shopId = getArguments().getString("shopId");
		minMoney = getArguments().getString("minMoney");
		listView = (ListView) v.findViewById(R.id.lv_collection);
		listView.setEmptyView(v.findViewById(R.id.tv_collection_empty));
		all_layout = v.findViewById(R.id.all_layout);
		trolley = v.findViewById(R.id.iv_trolley);
		price_tv = (TextView) v.findViewById(R.id.tv_cart_total);
		hint_tv = (TextView) v.findViewById(R.id.tv_cart_min_hint);
		dialog = MakeDiolag.createLoadingDialog(context);
		// The cart is tied to the trolley view, which count later updates through CartBar.
		cart = new ShoppingCart(context, trolley, false);
		listView.setOnItemClickListener(new ProductItemClickListener(this));
		listView.setOnItemLongClickListener(new ProductLongClickListener(this));
		trolley.setOnClickListener(new PopupClickListener(this));
		v.findViewById(R.id.btn_order).setOnClickListener(new OrderClickListener(this));
		return v;
	}

	@Override
	public void initViewData() {
		startLoading();
		RequestParams params = new RequestParams("access_token", GetToken.getToken(context));
		// The URL places the shop id between two path parts, the same request ProductFragment
		// makes.
		Loader.get(CL.BASEURL + CL.SHOPS + shopId + CL.TAXONS, params, context,
				new TypeToken<List<Taxon>>() {
				}.getType(), "taxons", new CallBackHandler<List<Taxon>>() {
					@Override
					public void onSuccess(List<Taxon> t) {
						setLoadingStatus(true, null);
						taxons = t;
						// showProducts fills the list before the adapter is created, so the first
						// draw already shows only the favourites.
						showProducts();
						collectionAdapter = new CollectionAdapter(context, products, trolley,
								CollectionFragment.this, shopId);
						listView.setAdapter(collectionAdapter);
					}

					@Override
					public void onFailure(JSONObject errorResponse) {
						setLoadingStatus(false, GetMessage.getMessage(errorResponse));
					}
				});
	}

	@Override
	public void refreshAfterError() {
		initViewData();
	}

	/**
	 * The kept ids in their stored order, as ConfirmClickListener expects.
	 */
	private void showProducts() {
		products.clear();
		// Ids come out in stored order, and each id is searched through every product of every
		// taxon. For example, stored "7,3" lists product 7 before product 3 whatever the catalogue
		// order is.
		String[] ids = context.getSharedPreferences("collection", Context.MODE_PRIVATE)
				.getString("Products", "").split(",");
		for (String id : ids) {
			for (Taxon taxon : taxons) {
				for (Product product : taxon.getProducts()) {
					// Matching uses exact string equality, so a product found under two taxons, or
					// an id stored twice, is added more than once. An id with no matching product
					// adds nothing.
					if (product.getId().equals(id)) {
						products.add(product);
					}
				}
			}
		}
	}

	/**
	 * Back from the product detail, the favourites and the cart may have changed.
	 */
	@Override
	public void onResume() {
		super.onResume();
		// The adapter is null until the first successful load; before that, initViewData does the
		// work.
		if (collectionAdapter != null) {
			showProducts();
			collectionAdapter.notifyDataSetChanged();
			getCount();
		}
	}

	/**
	 * Does nothing here; the cart state is always recounted in full through getCount.
	 */
	@Override
	public void setCount(int addreduceFlag, int position) {
	}

	@Override
	public void getCount() {
		// Keeps the total as the BigDecimal's string, for example "24.50", for the screens opened
		// from this list.
		cartTotal = CartBar.count(cart, trolley, price_tv, hint_tv, shopId, minMoney).toString();
	}

	void showPopupWindow(Activity activity, View anchor) {
		CartBar.showPopup(activity, anchor, cart, shopId);
	}
}
