/*
 * Turns raw touch events into scale, drag and fling callbacks on one OnGestureListener. Each event
 * goes first to android's ScaleGestureDetector, which reports pinch factors. It then goes through
 * a switch on the masked action. That switch follows one pointer by id, keeps its last position
 * and a VelocityTracker, and decides when movement counts as a drag. setOnGestureListener must be
 * called before touch events arrive, because every callback calls the listener directly.
 */
package com.torbedor.merchant.view.procurement.torbedor.found.photoview.gestures;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

/**
 * The GestureDetector of the photo viewer: two fingers scale (through android's
 * ScaleGestureDetector), one finger drags once past the touch slop, and a drag released fast
 * enough flings.
 */
public class ScaleDragDetector implements GestureDetector {
	private final ScaleGestureDetector scaleDetector;
	/**
	 * Distance in pixels a finger must travel before movement counts as a drag.
	 */
	private final float touchSlop;
	/**
	 * Fling threshold in pixels per second, compared against the velocity computed on ACTION_UP.
	 */
	private final float minimumVelocity;
	private OnGestureListener listener;
	private VelocityTracker velocityTracker;
	private boolean isDragging;
	private float lastX;
	private float lastY;
	/**
	 * Id of the followed finger; its index is looked up on every event because indexes shift as
	 * fingers go down and up.
	 */
	private int activePointerId;

	public ScaleDragDetector(Context context) {
		ViewConfiguration configuration = ViewConfiguration.get(context);
		touchSlop = configuration.getScaledTouchSlop();
		minimumVelocity = configuration.getScaledMinimumFlingVelocity();
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float scaleFactor = detector.getScaleFactor();
				// Returning false leaves the event unhandled, so the detector keeps accumulating
				// the scale instead of passing a bad factor on.
				if (Float.isNaN(scaleFactor) || Float.isInfinite(scaleFactor)) {
					return false;
				}
				listener.onScale(scaleFactor, detector.getFocusX(), detector.getFocusY());
				return true;
			}
		});
	}

	@Override
	public boolean isScaling() {
		return scaleDetector.isInProgress();
	}

	@Override
	public void setOnGestureListener(OnGestureListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		scaleDetector.onTouchEvent(ev);
		// findPointerIndex gives -1 when the followed id is not in this event; the clamp makes the
		// first pointer be read instead.
		int index = Math.max(0, ev.findPointerIndex(activePointerId));
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			activePointerId = ev.getPointerId(0);
			velocityTracker = VelocityTracker.obtain();
			velocityTracker.addMovement(ev);
			lastX = ev.getX();
			lastY = ev.getY();
			isDragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float x = ev.getX(index);
			float y = ev.getY(index);
			float dx = x - lastX;
			float dy = y - lastY;
			if (!isDragging) {
				// Straight-line distance from the last position: with touchSlop 8, dx 6 and dy 6
				// give about 8.49, so the drag starts and that whole first delta is passed to
				// onDrag.
				isDragging = Math.sqrt(dx * dx + dy * dy) >= touchSlop;
			}
			if (isDragging) {
				listener.onDrag(dx, dy);
				lastX = x;
				// The last position advances only while dragging, so before the slop is crossed
				// the distance keeps growing from the down point.
				lastY = y;
				if (velocityTracker != null) {
					velocityTracker.addMovement(ev);
				}
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// The finger followed went up: follow the other one from where it is.
			int up = ev.getActionIndex();
			if (ev.getPointerId(up) == activePointerId) {
				// Index 1 is taken when index 0 went up, otherwise index 0.
				int other = up == 0 ? 1 : 0;
				activePointerId = ev.getPointerId(other);
				lastX = ev.getX(other);
				lastY = ev.getY(other);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (isDragging && velocityTracker != null) {
				velocityTracker.addMovement(ev);
				// Units of 1000 give pixels per second, the same units as minimumVelocity.
				velocityTracker.computeCurrentVelocity(1000);
				float vX = velocityTracker.getXVelocity();
				float vY = velocityTracker.getYVelocity();
				if (Math.max(Math.abs(vX), Math.abs(vY)) >= minimumVelocity) {
					// The fling starts at the last drag position and gets both velocities with
					// their sign flipped.
					listener.onFling(lastX, lastY, -vX, -vY);
				}
			}
			// fall through
		case MotionEvent.ACTION_CANCEL:
			// ACTION_UP falls through to here, so both ways a gesture ends release the tracker;
			// the next ACTION_DOWN obtains a new one.
			if (velocityTracker != null) {
				velocityTracker.recycle();
				velocityTracker = null;
			}
			break;
		}
		// Returning true keeps the rest of the gesture coming to this detector.
		return true;
	}
}
