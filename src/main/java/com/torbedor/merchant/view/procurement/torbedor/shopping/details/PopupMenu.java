/*
 * Builds its popup once in the constructor and reuses it for each showLocation call, which shows
 * it as a drop-down under the view with the given id. A tap on either item closes the popup first.
 * It then reports ITEM1 for the balance view and ITEM2 for any other view to the single registered
 * listener, if there is one.
 */
package com.torbedor.merchant.view.procurement.torbedor.shopping.details;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.torbedor.merchant.R;

/**
 * The shop's menu: a small window under a view of the activity with two items, the purchase
 * balance (ITEM1) and the purchase cards (ITEM2).
 */
public class PopupMenu implements View.OnClickListener {
	public enum MENUITEM {
		ITEM1, ITEM2
	}

	public interface OnItemClickListener {
		void onClick(MENUITEM item);
	}

	private final Activity activity;
	private final PopupWindow window;
	private OnItemClickListener listener;

	public PopupMenu(Activity activity) {
		this.activity = activity;
		View content = activity.getLayoutInflater().inflate(R.layout.popup_procurement_menu, null);
		content.findViewById(R.id.tv_menu_balance).setOnClickListener(this);
		content.findViewById(R.id.tv_menu_card).setOnClickListener(this);
		// Focusable, with the transparent background set below, so a tap outside the window or the
		// back key closes it.
		window = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
				true);
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		window.setOutsideTouchable(true);
	}

	public void showLocation(int viewId) {
		// The id must belong to a view in the activity's current layout, because the popup is
		// anchored to that view.
		window.showAsDropDown(activity.findViewById(viewId));
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		// Dismisses before notifying, so a listener that opens a dialog does not sit behind the
		// menu.
		window.dismiss();
		if (listener != null) {
			listener.onClick(v.getId() == R.id.tv_menu_balance ? MENUITEM.ITEM1 : MENUITEM.ITEM2);
		}
	}
}
