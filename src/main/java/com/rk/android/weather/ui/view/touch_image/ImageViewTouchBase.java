package com.rk.android.weather.ui.view.touch_image;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.rk.android.weather.ui.view.touch_image.easing.CubicEasing;
import com.rk.android.weather.ui.view.touch_image.easing.Easing;

/**
 * Image view drawn through a matrix: a base matrix fits the image into the view, centred, and a
 * second matrix holds the user's zoom and pan on top of it. Scales are relative to the fitted
 * image, so 1 is the fitted size.
 */
public class ImageViewTouchBase extends ImageView {

	/**
	 * Shared by flingBy, which eases out, and by the animated zoomTo, which eases in and out.
	 */
	private Easing easing = new CubicEasing();
	private Matrix baseMatrix = new Matrix();
	private Matrix suppMatrix = new Matrix();
	/**
	 * Reused on every call of getImageViewMatrix, so each call overwrites the matrix the previous
	 * call returned.
	 */
	private final Matrix displayMatrix = new Matrix();
	private final float[] matrixValues = new float[9];

	private float minScale = 1f;
	/** Used until setMaxScale is called. */
	private float maxScale = 3f;

	/** Set once the user zoomed or panned; a new layout then keeps the user's matrix. */
	protected boolean userChanged;

	/** Pan step, clamped by mapRect. */
	protected RectF viewRect = new RectF();

	public ImageViewTouchBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Runs inside this constructor, before a subclass's own field initializers, so overrides
		// must not rely on those fields.
		setupGestureDetectors();
	}

	/**
	 * Called once from the constructor; subclasses create their detectors here.
	 */
	protected void setupGestureDetectors() {
		// setImageMatrix only takes effect with the MATRIX scale type.
		setScaleType(ScaleType.MATRIX);
	}

	public void setMinScale(float minScale) {
		this.minScale = minScale;
	}

	public void setMaxScale(float maxScale) {
		this.maxScale = maxScale;
	}

	public float getMinScale() {
		return minScale;
	}

	public float getMaxScale() {
		return maxScale;
	}

	/**
	 * Current zoom over the fitted image.
	 */
	public float getScale() {
		suppMatrix.getValues(matrixValues);
		// Reads only the x scale. Every scaling here uses the same factor on both axes.
		return matrixValues[Matrix.MSCALE_X];
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// ImageView's constructor may set an image before this class's fields exist
		if (suppMatrix != null) {
			// A new image drops the user's zoom and pan.
			userChanged = false;
			suppMatrix.reset();
			fitImage();
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (changed) {
			// After a size change, the user's matrix is kept only once they have zoomed or panned.
			if (!userChanged) {
				suppMatrix.reset();
			}
			fitImage();
		}
	}

	/**
	 * Fits the drawable into the view, centred, and applies both matrices.
	 */
	private void fitImage() {
		baseMatrix.reset();
		Drawable d = getDrawable();
		int width = getWidth();
		int height = getHeight();
		// Without an image or a view size, the base matrix stays identity.
		if (d != null && width > 0 && height > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
			// Example: a 1080x1920 view and a 2000x1000 image give scale 0.54, so the image is 540
			// pixels high and is moved down by 690.
			float scale = Math.min((float) width / d.getIntrinsicWidth(), (float) height / d.getIntrinsicHeight());
			baseMatrix.postScale(scale, scale);
			baseMatrix.postTranslate((width - d.getIntrinsicWidth() * scale) / 2f,
					(height - d.getIntrinsicHeight() * scale) / 2f);
		}
		center();
	}

	private Matrix getImageViewMatrix() {
		displayMatrix.set(baseMatrix);
		// suppMatrix applies after baseMatrix, so zoom centres and pan steps are in view pixels.
		displayMatrix.postConcat(suppMatrix);
		return displayMatrix;
	}

	/**
	 * Bounds of the image on the view, or null without an image.
	 */
	public RectF getBitmapRect() {
		Drawable d = getDrawable();
		if (d == null) {
			return null;
		}
		RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		getImageViewMatrix().mapRect(rect);
		return rect;
	}

	/**
	 * Clamps the pan step in scrollRect (left = dx, top = dy) so the image edges don't move inside
	 * the view; along a side where the image fits, the step is 0.
	 */
	protected void mapRect(RectF bitmapRect, RectF scrollRect) {
		if (bitmapRect == null) {
			return;
		}
		scrollRect.left = clampStep(scrollRect.left, bitmapRect.left, bitmapRect.right, getWidth());
		scrollRect.top = clampStep(scrollRect.top, bitmapRect.top, bitmapRect.bottom, getHeight());
	}

	private static float clampStep(float step, float start, float end, int size) {
		// Example: an image from -20 to 1500 in a 1000-wide view with step +50 gives 20, so the
		// left edge stops at 0.
		if (end - start <= size) {
			return 0;
		}
		if (start + step > 0) {
			return -start;
		}
		if (end + step < size) {
			return size - end;
		}
		return step;
	}

	/**
	 * Centres the image along a side where it is smaller than the view, and otherwise closes any
	 * gap at its edges; then applies the matrices.
	 */
	private void center() {
		RectF rect = getBitmapRect();
		if (rect != null) {
			suppMatrix.postTranslate(centerStep(rect.left, rect.right, getWidth()),
					centerStep(rect.top, rect.bottom, getHeight()));
		}
		setImageMatrix(getImageViewMatrix());
	}

	private static float centerStep(float start, float end, int size) {
		if (end - start < size) {
			// Example: size 1000 and an image from 100 to 700 give 100, which moves the image to
			// 200..800.
			return (size - (end - start)) / 2f - start;
		}
		if (start > 0) {
			return -start;
		}
		if (end < size) {
			return size - end;
		}
		return 0;
	}

	protected void panBy(float dx, float dy) {
		// Only left and top carry the step. Right and bottom are unused.
		viewRect.set(dx, dy, 0, 0);
		mapRect(getBitmapRect(), viewRect);
		suppMatrix.postTranslate(viewRect.left, viewRect.top);
		center();
	}

	/**
	 * Pans by the distance over durationMs, easing out.
	 */
	protected void flingBy(final float distanceX, final float distanceY, final double durationMs) {
		final long startTime = System.currentTimeMillis();
		post(new Runnable() {
			private float doneX;
			private float doneY;

			@Override
			public void run() {
				// Clamping the time makes the last frame reach the full distance. Each frame pans
				// by the change since the previous frame.
				double time = Math.min(durationMs, System.currentTimeMillis() - startTime);
				float x = (float) easing.easeOut(time, 0, distanceX, durationMs);
				float y = (float) easing.easeOut(time, 0, distanceY, durationMs);
				panBy(x - doneX, y - doneY);
				doneX = x;
				doneY = y;
				if (time < durationMs) {
					post(this);
				}
			}
		});
	}

	/**
	 * Zooms at once around the point (scale limited to the maximum).
	 */
	protected void zoomTo(float scale, float centerX, float centerY) {
		// Only the upper limit is applied here.
		scale = Math.min(scale, getMaxScale());
		float delta = scale / getScale();
		suppMatrix.postScale(delta, delta, centerX, centerY);
		center();
	}

	/**
	 * Zooms around the view's centre over durationMs.
	 */
	protected void zoomTo(float scale, float durationMs) {
		zoomTo(scale, getWidth() / 2f, getHeight() / 2f, durationMs);
	}

	/**
	 * Zooms around the point over durationMs; onScaleChanged follows when it is done.
	 */
	protected void zoomTo(float scale, final float centerX, final float centerY, final float durationMs) {
		final float targetScale = Math.min(scale, getMaxScale());
		final float oldScale = getScale();
		final long startTime = System.currentTimeMillis();
		post(new Runnable() {
			@Override
			public void run() {
				float time = Math.min(durationMs, System.currentTimeMillis() - startTime);
				if (time < durationMs) {
					// The eased value is an absolute scale. The zoomTo call turns it into a factor
					// over the current scale.
					zoomTo(oldScale + (float) easing.easeInOut(time, 0, targetScale - oldScale, durationMs),
							centerX, centerY);
					post(this);
				} else {
					// The last frame lands exactly on the target before onScaleChanged runs.
					zoomTo(targetScale, centerX, centerY);
					onScaleChanged(targetScale);
				}
			}
		});
	}

	/**
	 * Called with the scale an animated zoom ended on.
	 */
	protected void onScaleChanged(float scale) {
	}
}
