package com.torbedor.merchant.view.procurement.torbedor.shopping.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A count mark over a target view. On the first show() the target is moved into a frame of its
 * own size and place, and the mark sits in a corner of that frame. A null target is never shown.
 */
public class BadgeView extends TextView {
	public static final int POSITION_TOP_LEFT = 1;
	public static final int POSITION_TOP_RIGHT = 2;

	private final View target;
	private final GradientDrawable background = new GradientDrawable();
	private int position = POSITION_TOP_RIGHT;
	private int marginH;
	private int marginV;

	public BadgeView(Context context, View target) {
		super(context);
		this.target = target;
		background.setCornerRadius(dp(9));
		setBadgeBackgroundColor(Color.RED);
		setTextColor(Color.WHITE);
		setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
		setGravity(Gravity.CENTER);
		setMinWidth(dp(18));
		setPadding(dp(4), 0, dp(4), 0);
		setVisibility(View.GONE);
	}

	public void setBadgePosition(int position) {
		this.position = position;
	}

	public void setBadgeMargin(int horizontal, int vertical) {
		marginH = horizontal;
		marginV = vertical;
	}

	public void setBadgeBackgroundColor(int color) {
		background.setColor(color);
		setBackgroundDrawable(background);
	}

	public void show() {
		if (target == null) {
			return;
		}
		if (getParent() == null) {
			com.torbedor.merchant.view.components.BadgeView.frame(target).addView(this);
		}
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				dp(18), Gravity.TOP | (position == POSITION_TOP_LEFT ? Gravity.LEFT : Gravity.RIGHT));
		lp.setMargins(marginH, marginV, marginH, 0);
		setLayoutParams(lp);
		setVisibility(View.VISIBLE);
	}

	private int dp(int dp) {
		return (int) (dp * getResources().getDisplayMetrics().density);
	}
}
