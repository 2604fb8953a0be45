/*
 * Contract for turning MotionEvents into drag, fling and scale callbacks on an OnGestureListener.
 */
package com.torbedor.merchant.view.procurement.torbedor.found.photoview.gestures;

import android.view.MotionEvent;

public interface GestureDetector {

	boolean onTouchEvent(MotionEvent ev);

	boolean isScaling();

	void setOnGestureListener(OnGestureListener listener);
}
