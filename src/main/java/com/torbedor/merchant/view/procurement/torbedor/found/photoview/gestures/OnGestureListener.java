/*
 * Receives the drag, fling and scale gestures that a GestureDetector recognises from touch events.
 */
package com.torbedor.merchant.view.procurement.torbedor.found.photoview.gestures;

public interface OnGestureListener {
	void onDrag(float dx, float dy);

	void onFling(float startX, float startY, float velocityX, float velocityY);

	void onScale(float scaleFactor, float focusX, float focusY);
}
