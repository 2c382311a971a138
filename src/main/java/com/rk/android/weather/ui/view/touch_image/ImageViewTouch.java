/*
 * Image view that turns touch input into zoom, pan and fling on top of ImageViewTouchBase. Each
 * event goes first to a ScaleGestureDetector, and only while no pinch is in progress to a
 * GestureDetector, whose listener sends scroll and fling to handleScroll and handleFling and turns
 * a double tap into a zoom toggle. onTouchEvent also tracks whether the gesture still counts as a
 * tap, which gates the single-tap callback, and snaps back to the minimum scale on finger up.
 * Separate flags switch zoom and pan; double-tap zoom is gated by scrollEnabled.
 */
package com.rk.android.weather.ui.view.touch_image;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewConfiguration;

public class ImageViewTouch extends ImageViewTouchBase {

	private static final float DEFAULT_SCALE = 1.0f;

	protected ScaleGestureDetector scaleDetector;
	protected GestureDetector gestureDetector;

	protected GestureDetector.OnGestureListener gestureListener;
	protected ScaleGestureDetector.OnScaleGestureListener scaleListener;

	protected boolean scrollEnabled = true;
	protected boolean zoomEnabled = true;
	protected boolean panEnabled = true;

	public ImageViewTouch(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void setupGestureDetectors() {
		// onTouchEvent dereferences both detectors, so this must have run before touch input
		// arrives.
		super.setupGestureDetectors();
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		gestureListener = createGestureListener();
		scaleListener = createScaleListener();

		scaleDetector = new ScaleGestureDetector(getContext(), scaleListener);
		gestureDetector = new GestureDetector(getContext(), gestureListener, null, true);

		scaleMode = 1;
	}

	private DoubleTapListener doubleTapListener;
	private SingleTapListener singleTapListener;

	public interface DoubleTapListener {
		void onDoubleTapped();
	}

	public interface SingleTapListener {
		void onSingleTapped();
	}

	public void setDoubleTapListener(DoubleTapListener doubleTapListener) {
		this.doubleTapListener = doubleTapListener;
	}

	public void setSingleTapListener(SingleTapListener singleTapListener) {
		this.singleTapListener = singleTapListener;
	}

	public void setScrollEnabled(boolean enabled) {
		this.scrollEnabled = enabled;
	}

	public void setZoomEnabled(boolean enabled) {
		this.zoomEnabled = enabled;
	}

	public void setPanEnabled(boolean enabled) {
		this.panEnabled = enabled;
	}

	public boolean isScrollEnabled() {
		return this.scrollEnabled;
	}

	protected GestureDetector.OnGestureListener createGestureListener() {
		return new GestureListener();
	}

	protected ScaleGestureDetector.OnScaleGestureListener createScaleListener() {
		return new ScaleListener();
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		if (!scaleDetector.isInProgress()) {
			gestureDetector.onTouchEvent(event);
		}
		int action = event.getAction();

		switch (action & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				tapCandidate = true;
				downPoint.set(event.getX(), event.getY());
				break;

			case MotionEvent.ACTION_MOVE:
				// Both axes must move 8 px or more to cancel the tap; a purely horizontal 20 px
				// drag leaves tapCandidate true.
				if (Math.abs(event.getX() - downPoint.x) >= 8 && Math.abs(event.getY() - downPoint.y) >= 8) {
					tapCandidate = false;
				}
				break;

			case MotionEvent.ACTION_UP:
				// A pinch can go as low as getMinScale() - 0.1 (see ScaleListener), so lifting the
				// finger animates back to the minimum over 100 ms.
				if (getScale() < getMinScale()) {
					zoomTo(getMinScale(), 100);
				}
				break;
		}
		// Every event is claimed so the view keeps receiving the rest of the gesture.
		return true;
	}

	@Override
	protected void onScaleChanged(float scale) {
		if (scale < getMinScale()) {
			zoomTo(getMinScale(), 50f);
		}
	}

	/**
	 * Maps the bitmap rect into view coordinates and compares it with the view's on-screen rect.
	 * For a negative direction with the image's right edge at or past the visible right edge, the
	 * image is scrollable when the two differ by more than 1 px. Every other case checks the gap
	 * between the image's left edge and viewRect.left.
	 */
	public boolean canScroll(int direction) {
		boolean scrollable = false;
		RectF bitmapRect = getBitmapRect();
		mapRect(bitmapRect, viewRect);
		Rect to = new Rect();
		getGlobalVisibleRect(to);
		if (bitmapRect != null) {
			if (bitmapRect.right >= to.right && direction < 0) {
				if (Math.abs(bitmapRect.right - to.right) > 1f) {
					scrollable = true;
				}
			} else {
				if (Math.abs(bitmapRect.left - viewRect.left) > 1d) {
					scrollable = true;
				}
			}
		}
		return scrollable;
	}

	public class GestureListener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			if (scrollEnabled) {
				userChanged = true;
				// Toggles the zoom: any scale above the minimum returns to it, otherwise the view
				// zooms to the maximum, centered on the tap. For example, with min 1, max 3 and
				// scale 1.5 the target is 1.
				float targetZoom = (getScale() > getMinScale()) ? getMinScale() : getMaxScale();
				targetZoom = Math.min(getMaxScale(), Math.max(targetZoom, getMinScale()));
				zoomTo(targetZoom, e.getX(), e.getY(), 200f);
				invalidate();
			}

			if (doubleTapListener != null) {
				doubleTapListener.onDoubleTapped();
			}
			return super.onDoubleTap(e);
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) { // 当你单击事件被确认，并且没有“双击”之后
			// tapCandidate is false once the finger has moved 8 px on both axes since ACTION_DOWN,
			// so such a drag does not count as a tap.
			if (singleTapListener != null && tapCandidate) {
				singleTapListener.onSingleTapped();
			}
			return super.onSingleTapConfirmed(e);
		}

		@Override
		public void onLongPress(MotionEvent e) {
			if (isLongClickable()) {
				if (!scaleDetector.isInProgress()) {
					setPressed(true);
					performLongClick();
				}
			}
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			return handleScroll(e1, e2, distanceX, distanceY);
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			return handleFling(e1, e2, velocityX, velocityY);
		}
	}

	public boolean handleScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		boolean consumed = false;
		if (panEnabled) {
			if (e1 != null && e2 != null) {
				// Multi-finger moves, an active pinch and an unzoomed image (scale exactly 1.0)
				// are left unconsumed, so panning happens only with one finger on a zoomed image.
				if (e1.getPointerCount() > 1 || e2.getPointerCount() > 1) {
					consumed = false;
				} else if (scaleDetector.isInProgress()) {
					consumed = false;
				} else if (getScale() == DEFAULT_SCALE) {
					consumed = false;
				} else {
					userChanged = true;
					// The detector's distances are the previous position minus the current one, so
					// they are negated to move the image with the finger.
					panBy(-distanceX, -distanceY);
					invalidate();
					consumed = true;
				}
			}
		}
		return consumed;
	}

	public boolean handleFling(MotionEvent e1, MotionEvent e2, final float velocityX, final float velocityY) {
		boolean consumed = false;
		if (panEnabled) {
			if (e1 == null || e2 == null || e1.getPointerCount() > 1 || e2.getPointerCount() > 1) {
				consumed = false;
			} else if (scaleDetector.isInProgress()) {
				consumed = false;
			} else if (getScale() == DEFAULT_SCALE) {
				consumed = false;
			} else {
				float diffX = e2.getX() - e1.getX();
				float diffY = e2.getY() - e1.getY();

				// A fling counts only above 800 px/s on either axis; it then moves by half the
				// finger's travel between the two events, so a 400 px swipe moves 200 px.
				if (Math.abs(velocityX) > 800 || Math.abs(velocityY) > 800) {
					userChanged = true;
					flingBy(diffX / 2, diffY / 2, 300d);
					invalidate();
					consumed = true;
				}
			}
		}
		return consumed;
	}

	private boolean tapCandidate = true;
	protected int touchSlop;
	protected int scaleMode;
	private PointF downPoint = new PointF();

	public class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

		/**
		 * Set on the first onScale call and not reset here, so only the first scale event seen by
		 * this listener is skipped.
		 */
		protected boolean initialized = false;

		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			float spanDiffX = detector.getCurrentSpan() - detector.getPreviousSpan();
			float targetZoom = getScale() * detector.getScaleFactor();

			if (zoomEnabled) {
				// Events with no change in finger span do not zoom.
				if (initialized && spanDiffX != 0) {
					userChanged = true;
					// The lower bound sits 0.1 below the minimum so a pinch can overshoot
					// slightly; for example, scale 2 with factor 0.4 gives 0.8, which is clamped
					// to 0.9 when the minimum is 1.
					targetZoom = Math.min(getMaxScale(), Math.max(targetZoom, getMinScale() - 0.1f));
					zoomTo(targetZoom, detector.getFocusX(), detector.getFocusY());
					scaleMode = 1;
					invalidate();
				} else if (!initialized) {
					initialized = true;
				}
			}
			return true;
		}
	}
}
