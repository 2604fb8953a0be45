/*
 * Holds stateless static helpers shared by the shop's fragments. count asks the cart for the
 * shop's total, updates the bar, and shows how much is still missing to the minimum. showPopup
 * lists the shop's cart rows in a dismissable window. Callers pass in the cart, the views and the
 * shopId on every call.
 */
package com.torbedor.merchant.view.procurement.torbedor.shopping.carthelper;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torbedor.merchant.R;
import com.torbedor.merchant.view.procurement.torbedor.web.modle.Product;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * The cart bar of the catalogue, the favourites and the product detail: the total with the
 * trolley's badge, what is still missing to the minimum order amount, and the cart's contents
 * in a popup above the bar.
 */
public class CartBar {

	public static BigDecimal count(ShoppingCart cart, View trolley, TextView price_tv, TextView hint_tv,
			String shopId, String minMoney) {
		BigDecimal total = cart.countAll(trolley, price_tv, false, shopId);
		// A null minMoney counts as zero, so any nonnegative total hides the hint. A non-numeric
		// string throws NumberFormatException.
		BigDecimal min = minMoney == null ? BigDecimal.ZERO : new BigDecimal(minMoney);
		// With a minimum of 100 and a total of 75.5, the hint shows 24.5. A total of 100 or more
		// hides the hint but keeps its space, because it is INVISIBLE rather than GONE.
		if (total.compareTo(min) < 0) {
			hint_tv.setText(hint_tv.getContext().getString(R.string.procurement_min_short,
					min.subtract(total).toString()));
			hint_tv.setVisibility(View.VISIBLE);
		} else {
			hint_tv.setVisibility(View.INVISIBLE);
		}
		return total;
	}

	public static PopupWindow showPopup(Activity activity, View anchor, ShoppingCart cart, String shopId) {
		List<String> lines = new ArrayList<String>();
		for (Product p : cart.getList(shopId)) {
			// Every cart product needs at least one variant, because the row shows the price of
			// the first one.
			lines.add(p.getName() + "  ×" + p.getCount() + "  ￥" + p.getVariants().get(0).getPrice());
		}
		View content = activity.getLayoutInflater().inflate(R.layout.popup_procurement_cart, null);
		ListView listView = (ListView) content.findViewById(R.id.lv_cart_popup);
		// The empty view appears in place of the list when the shop's cart has no rows.
		listView.setEmptyView(content.findViewById(R.id.tv_cart_popup_empty));
		listView.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, lines));
		// Being focusable, together with the background drawable set below, lets a tap outside the
		// window or the back key dismiss it.
		PopupWindow window = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		window.setOutsideTouchable(true);
		// The window sits at the bottom, raised by the anchor's height, so it appears just above
		// the bar.
		window.showAtLocation(anchor, Gravity.BOTTOM, 0, anchor.getHeight());
		return window;
	}
}
