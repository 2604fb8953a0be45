package com.torbedor.merchant.view.procurement.torbedor.found.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.OverScroller;

import com.torbedor.merchant.view.procurement.torbedor.found.photoview.gestures.GestureDetector;
import com.torbedor.merchant.view.procurement.torbedor.found.photoview.gestures.OnGestureListener;
import com.torbedor.merchant.view.procurement.torbedor.found.photoview.gestures.ScaleDragDetector;

/**
 * Makes an ImageView's photo zoomable: it is fitted into the view, two fingers scale it (1x to
 * 3x), one finger drags or flings it within its edges, a double tap toggles 2x, and a single tap is
 * reported to the OnPhotoTapListener. While the photo's edge is reached the parent (a ViewPager)
 * may take the drag. Call update() after the view's drawable changes.
 */
public class PhotoViewAttacher implements View.OnTouchListener, OnGestureListener,
		ViewTreeObserver.OnGlobalLayoutListener {

	public interface OnPhotoTapListener {
		/** x and y are the tap's place on the photo, as fractions of its width and height. */
		void onPhotoTap(View view, float x, float y);
	}

	static final float MIN_SCALE = 1f;
	static final float MID_SCALE = 2f;
	static final float MAX_SCALE = 3f;

	private final ImageView imageView;
	private final GestureDetector scaleDragDetector;
	private final android.view.GestureDetector tapDetector;
	/** Fits the photo into the view; suppMatrix holds the user's zoom and drag on top of it. */
	private final Matrix baseMatrix = new Matrix();
	private final Matrix suppMatrix = new Matrix();
	private final Matrix drawMatrix = new Matrix();
	private final RectF displayRect = new RectF();
	private final float[] values = new float[9];
	private OnPhotoTapListener photoTapListener;
	private OverScroller scroller;
	private int lastWidth;
	private int lastHeight;

	public PhotoViewAttacher(ImageView imageView) {
		this.imageView = imageView;
		imageView.setOnTouchListener(this);
		imageView.getViewTreeObserver().addOnGlobalLayoutListener(this);
		imageView.setScaleType(ImageView.ScaleType.MATRIX);
		scaleDragDetector = new ScaleDragDetector(imageView.getContext());
		scaleDragDetector.setOnGestureListener(this);
		tapDetector = new android.view.GestureDetector(imageView.getContext(),
				new android.view.GestureDetector.SimpleOnGestureListener() {
					@Override
					public boolean onSingleTapConfirmed(MotionEvent e) {
						RectF rect = getDisplayRect();
						if (photoTapListener != null && rect != null) {
							photoTapListener.onPhotoTap(PhotoViewAttacher.this.imageView,
									(e.getX() - rect.left) / rect.width(), (e.getY() - rect.top) / rect.height());
						}
						return true;
					}

					@Override
					public boolean onDoubleTap(MotionEvent e) {
						setScale(getScale() < MID_SCALE ? MID_SCALE : MIN_SCALE, e.getX(), e.getY());
						return true;
					}
				});
		update();
	}

	public void setOnPhotoTapListener(OnPhotoTapListener listener) {
		photoTapListener = listener;
	}

	public float getScale() {
		suppMatrix.getValues(values);
		return values[Matrix.MSCALE_X];
	}

	/** The photo's place in the view as drawn now, or null without a photo. */
	public RectF getDisplayRect() {
		Drawable d = imageView.getDrawable();
		if (d == null) {
			return null;
		}
		displayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		getDrawMatrix().mapRect(displayRect);
		return displayRect;
	}

	private Matrix getDrawMatrix() {
		drawMatrix.set(baseMatrix);
		drawMatrix.postConcat(suppMatrix);
		return drawMatrix;
	}

	/** Fits the current drawable into the view again, at scale 1. */
	public void update() {
		Drawable d = imageView.getDrawable();
		float width = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
		float height = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
		baseMatrix.reset();
		if (d != null && width > 0 && height > 0) {
			baseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
					new RectF(0, 0, width, height), Matrix.ScaleToFit.CENTER);
		}
		suppMatrix.reset();
		checkAndDisplayMatrix();
	}

	public void setScale(float scale, float focalX, float focalY) {
		suppMatrix.postScale(scale / getScale(), scale / getScale(), focalX, focalY);
		checkAndDisplayMatrix();
	}

	/** Keeps the photo centred where it is smaller than the view, and its edges at the view's otherwise. */
	private void checkAndDisplayMatrix() {
		RectF rect = getDisplayRect();
		if (rect != null) {
			suppMatrix.postTranslate(delta(rect.left, rect.right, imageView.getWidth()),
					delta(rect.top, rect.bottom, imageView.getHeight()));
		}
		imageView.setImageMatrix(getDrawMatrix());
	}

	private static float delta(float start, float end, int size) {
		if (end - start <= size) {
			return (size - (end - start)) / 2 - start;
		}
		if (start > 0) {
			return -start;
		}
		return end < size ? size - end : 0;
	}

	@Override
	public void onDrag(float dx, float dy) {
		if (scaleDragDetector.isScaling()) {
			return;
		}
		suppMatrix.postTranslate(dx, dy);
		checkAndDisplayMatrix();
		// At the photo's left or right edge the pager may page.
		RectF rect = getDisplayRect();
		ViewParent parent = imageView.getParent();
		if (parent != null && rect != null
				&& (dx > 0 && rect.left >= 0 || dx < 0 && rect.right <= imageView.getWidth())) {
			parent.requestDisallowInterceptTouchEvent(false);
		}
	}

	@Override
	public void onFling(float startX, float startY, float velocityX, float velocityY) {
		final RectF rect = getDisplayRect();
		if (rect == null) {
			return;
		}
		scroller = new OverScroller(imageView.getContext());
		final int minX = Math.min(0, (int) (imageView.getWidth() - rect.width()));
		final int minY = Math.min(0, (int) (imageView.getHeight() - rect.height()));
		scroller.fling((int) rect.left, (int) rect.top, (int) -velocityX, (int) -velocityY, minX, 0, minY, 0);
		imageView.postOnAnimation(new Runnable() {
			int lastX = (int) rect.left;
			int lastY = (int) rect.top;

			@Override
			public void run() {
				if (scroller == null || !scroller.computeScrollOffset()) {
					return;
				}
				suppMatrix.postTranslate(scroller.getCurrX() - lastX, scroller.getCurrY() - lastY);
				checkAndDisplayMatrix();
				lastX = scroller.getCurrX();
				lastY = scroller.getCurrY();
				imageView.postOnAnimation(this);
			}
		});
	}

	@Override
	public void onScale(float scaleFactor, float focusX, float focusY) {
		float scale = getScale();
		if (scale * scaleFactor <= MAX_SCALE && scale * scaleFactor >= MIN_SCALE * 0.75f) {
			suppMatrix.postScale(scaleFactor, scaleFactor, focusX, focusY);
			checkAndDisplayMatrix();
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent ev) {
		if (imageView.getDrawable() == null) {
			return false;
		}
		ViewParent parent = v.getParent();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// The photo takes the gesture first; onDrag hands it back at an edge.
			if (parent != null) {
				parent.requestDisallowInterceptTouchEvent(true);
			}
			scroller = null;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (getScale() < MIN_SCALE) {
				RectF rect = getDisplayRect();
				setScale(MIN_SCALE, rect.centerX(), rect.centerY());
			}
			break;
		}
		tapDetector.onTouchEvent(ev);
		scaleDragDetector.onTouchEvent(ev);
		return true;
	}

	@Override
	public void onGlobalLayout() {
		if (imageView.getWidth() != lastWidth || imageView.getHeight() != lastHeight) {
			lastWidth = imageView.getWidth();
			lastHeight = imageView.getHeight();
			update();
		}
	}
}
