/*
 * Loads the merchant's shop with the access token, then sets the title and advertisement and opens
 * the product tab. Until that load succeeds, shopId stays null and tab taps are ignored. Each tab
 * tap replaces the content frame with a new fragment whose arguments are shopId and minMoney.
 * getBalance and getCard each fetch one value with the token and show it in an OK dialog, or show
 * the server's message as a toast when the request fails.
 */
package com.torbedor.merchant.view.procurement.torbedor.shopping;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.torbedor.merchant.R;
import com.torbedor.merchant.utils.DialogUtil;
import com.torbedor.merchant.view.base.BaseActivity;
import com.torbedor.merchant.view.procurement.torbedor.shejianmall.utils.GetMessage;
import com.torbedor.merchant.view.procurement.torbedor.shejianmall.utils.GetToken;
import com.torbedor.merchant.view.procurement.torbedor.shopping.details.CollectionFragment;
import com.torbedor.merchant.view.procurement.torbedor.shopping.details.HistoryFragment;
import com.torbedor.merchant.view.procurement.torbedor.shopping.details.PopupMenu;
import com.torbedor.merchant.view.procurement.torbedor.shopping.details.ProductFragment;
import com.torbedor.merchant.view.procurement.torbedor.web.api.Loader;
import com.torbedor.merchant.view.procurement.torbedor.web.modle.Card;
import com.torbedor.merchant.view.procurement.torbedor.web.modle.Shop;
import com.torbedor.merchant.view.procurement.torbedor.web.util.CL;
import com.torbedor.merchant.view.procurement.torbedor.web.util.CallBackHandler;

import org.json.JSONObject;

import java.util.List;

/**
 * The supplier's shop: its advertisement, the menu with the purchase balance and cards, and the
 * tabs of the catalogue and the favourites.
 */
public class ShopMainActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Kept so the anonymous callbacks can build their toasts from the activity.
	 */
	Context context;
	/**
	 * The advertisement text of the last successful shop load; it is null before that load.
	 */
	String advertisemet;
	PopupMenu popupMenu;
	String shopId;
	/**
	 * Kept as the server's string and passed to the tab fragments without parsing.
	 */
	String minMoney;
	private TextView tabProduct;
	private TextView tabCollection;
	private TextView tabHistory;

	@Override
	public void createView(Bundle savedInstanceState) {
		context = this;
		setContentView(R.layout.activity_procurement_shop_main, true);
		setActionBarTitle(R.string.text_home_procurement);
		popupMenu = new PopupMenu(this);
		findViewById(R.id.iv_menu).setOnClickListener(new ShopMainMenuClickListener(this));
		findViewById(R.id.tv_advertisement).setOnClickListener(new ShopMainAdClickListener(this));
		tabProduct = (TextView) findViewById(R.id.tv_tab_product);
		tabCollection = (TextView) findViewById(R.id.tv_tab_collection);
		tabProduct.setOnClickListener(this);
		tabCollection.setOnClickListener(this);
		tabHistory = (TextView) findViewById(R.id.tv_tab_history);
		tabHistory.setOnClickListener(this);
		loadShop();
	}

	/**
	 * Builds fresh parameters for every request, with the stored token under access_token.
	 */
	private RequestParams tokenParams() {
		return new RequestParams("access_token", GetToken.getToken(this));
	}

	private void loadShop() {
		// startLoading runs before the request, and each callback then sets the loading status;
		// refreshAfterError retries through this same method.
		startLoading();
		Loader.get(CL.BASEURL + CL.SHOP, tokenParams(), this, Shop.class, null, new CallBackHandler<Shop>() {
			@Override
			public void onSuccess(Shop shop) {
				setLoadingStatus(true, null);
				// Setting shopId here is what lets onClick start switching tabs.
				shopId = shop.getId();
				minMoney = shop.getMin_amount();
				advertisemet = shop.getAdvertisement();
				setActionBarTitle(shop.getName());
				((TextView) findViewById(R.id.tv_advertisement)).setText(advertisemet);
				// Called only after shopId and minMoney are set, because showTab copies both into
				// the fragment arguments.
				showTab(tabProduct);
			}

			@Override
			public void onFailure(JSONObject errorResponse) {
				setLoadingStatus(false, GetMessage.getMessage(errorResponse));
			}
		});
	}

	@Override
	public void refreshAfterError() {
		loadShop();
	}

	@Override
	public void onClick(View v) {
		// Ignores tab taps until the shop has loaded, so no fragment is ever built with a null
		// shopId.
		if (shopId != null) {
			showTab((TextView) v);
		}
	}

	/**
	 * Any view other than tabProduct and tabHistory falls through to the collection tab. A new
	 * fragment is built on every call, so reselecting a tab reloads its data, and replace removes
	 * the previous fragment.
	 */
	private void showTab(TextView tab) {
		Fragment fragment = tab == tabProduct ? new ProductFragment()
				: tab == tabHistory ? new HistoryFragment() : new CollectionFragment();
		Bundle args = new Bundle();
		args.putString("shopId", shopId);
		args.putString("minMoney", minMoney);
		fragment.setArguments(args);
		getSupportFragmentManager().beginTransaction().replace(R.id.fl_procurement_content, fragment).commit();
		// Only the chosen tab gets the title-bar colour; the other two turn gray.
		tabProduct.setTextColor(tab == tabProduct ? getResources().getColor(R.color.titlebar_bg) : Color.GRAY);
		tabCollection.setTextColor(tab == tabCollection ? getResources().getColor(R.color.titlebar_bg) : Color.GRAY);
		tabHistory.setTextColor(tab == tabHistory ? getResources().getColor(R.color.titlebar_bg) : Color.GRAY);
	}

	void getBalance() {
		Loader.get(CL.BASEURL + CL.BALANCE, tokenParams(), this, String.class, "balance",
				new CallBackHandler<String>() {
					@Override
					public void onSuccess(String balance) {
						showInfo(R.string.procurement_balance, getString(R.string.procurement_money, balance));
					}

					@Override
					public void onFailure(JSONObject errorResponse) {
						DialogUtil.showToast(context, GetMessage.getMessage(errorResponse));
					}
				});
	}

	void getCard() {
		// A TypeToken carries the generic List<Card> type, which a plain Class object cannot
		// express.
		Loader.get(CL.BASEURL + CL.CARDS, tokenParams(), this, new TypeToken<List<Card>>() {
		}.getType(), "cards", new CallBackHandler<List<Card>>() {
			@Override
			public void onSuccess(List<Card> cards) {
				// Each card adds one formatted line with its name, number and balance; trim then
				// removes whitespace at both ends of the joined text.
				StringBuilder text = new StringBuilder();
				for (Card card : cards) {
					text.append(getString(R.string.procurement_card_line, card.getName(), card.getNumber(),
							card.getBalance()));
				}
				// An empty list shows the no-card text instead of an empty message.
				showInfo(R.string.procurement_cards,
						cards.isEmpty() ? getString(R.string.procurement_no_card) : text.toString().trim());
			}

			@Override
			public void onFailure(JSONObject errorResponse) {
				DialogUtil.showToast(context, GetMessage.getMessage(errorResponse));
			}
		});
	}

	/**
	 * The dialog has a single OK button with no listener, so pressing it only closes the dialog.
	 */
	private void showInfo(int title, String message) {
		new AlertDialog.Builder(this).setTitle(title).setMessage(message)
				.setPositiveButton(R.string.procurement_ok, null).show();
	}
}
