package com.torbedor.merchant.view.components;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A small mark drawn over a target view. The target is moved into a frame of the same size and
 * place, and the badge sits in that frame at its position.
 */
public class BadgeView extends TextView {

    /** At the right end, centred vertically: beside a settings row. */
    public static final int POSITION_CENTER_RIGHT = 6;

    private final View mTarget;
    private int mPosition = POSITION_CENTER_RIGHT;

    public BadgeView(Context context, View target) {
        super(context);
        mTarget = target;
        setVisibility(View.GONE);
    }

    public void setBadgePosition(int position) {
        mPosition = position;
    }

    public void show() {
        if (getParent() == null) {
            attach();
        }
        setVisibility(View.VISIBLE);
    }

    /** Moves the target into a new frame of the same size and place, and answers the frame. */
    public static FrameLayout frame(View target) {
        ViewGroup parent = (ViewGroup) target.getParent();
        int index = parent.indexOfChild(target);
        ViewGroup.LayoutParams params = target.getLayoutParams();
        FrameLayout frame = new FrameLayout(target.getContext());
        parent.removeView(target);
        frame.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        parent.addView(frame, index, params);
        return frame;
    }

    private void attach() {
        FrameLayout frame = frame(mTarget);
        int margin = (int) (16 * getResources().getDisplayMetrics().density);
        FrameLayout.LayoutParams badge = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, gravity());
        badge.setMargins(margin, 0, margin, 0);
        frame.addView(this, badge);
    }

    private int gravity() {
        return mPosition == POSITION_CENTER_RIGHT ? Gravity.RIGHT | Gravity.CENTER_VERTICAL
                : Gravity.RIGHT | Gravity.TOP;
    }
}
