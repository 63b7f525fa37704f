/*
 * Turns touch positions into an angle around the centre and scales that to a whole progress value.
 * Only changed values are stored and reported to the listener. The drawing shows a grey ring, a
 * blue arc for the progress, and a dark thumb at the arc's end.
 */
package com.telnevio.k88.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A circular seek bar: progress 0 at the top grows clockwise to MAX_PROGRESS as the user drags the
 * thumb around the ring.
 */
public class CircularSeekBarNew extends View {
	/** Goals run from 4 000 to 20 000 steps at 500 a step of progress. */
	private static final int MAX_PROGRESS = 32;
	/**
	 * setProgress keeps this between 0 and MAX_PROGRESS.
	 */
	private int mProgress;
	private OnSeekChangeListener mListener;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mOval = new RectF();

	public CircularSeekBarNew(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setStyle(Paint.Style.STROKE);
	}

	public int getProgress() {
		return mProgress;
	}

	public void setProgress(int progress) {
		mProgress = Math.max(0, Math.min(MAX_PROGRESS, progress));
		invalidate();
	}

	public void setSeekBarChangeListener(OnSeekChangeListener listener) {
		mListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only down and move events change the progress. Lifting the finger leaves the last value.
		if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
			// Angle from the top, clockwise, in degrees from 0 to 360.
			double angle = Math.toDegrees(Math.atan2(event.getX() - getWidth() / 2f, getHeight() / 2f - event.getY()));
			// atan2 with these arguments gives 0° at the top and +90° to the right. For example, a
			// touch right of centre gives 90 and progress 8. A touch left of centre gives -90,
			// which wraps to 270 and progress 24. Just left of the top gives about 359.9°, which
			// rounds to 32.
			int progress = (int) Math.round((angle + 360) % 360 * MAX_PROGRESS / 360);
			// The listener hears only real changes, not every move event.
			if (progress != mProgress) {
				setProgress(progress);
				if (mListener != null) {
					mListener.onProgressChange(this, mProgress);
				}
			}
		}
		// Returning true claims the gesture, so the move events keep coming.
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float stroke = Math.min(getWidth(), getHeight()) / 16f;
		// The radius leaves two strokes of margin, so the thumb, whose radius is one stroke, stays
		// inside the view.
		float r = Math.min(getWidth(), getHeight()) / 2f - stroke * 2;
		float cx = getWidth() / 2f, cy = getHeight() / 2f;
		mOval.set(cx - r, cy - r, cx + r, cy + r);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(stroke);
		mPaint.setColor(Color.rgb(224, 224, 224));
		canvas.drawArc(mOval, 0, 360, false, mPaint);
		// For example, progress 8 of 32 sweeps 90°.
		float sweep = 360f * mProgress / MAX_PROGRESS;
		mPaint.setColor(Color.rgb(33, 150, 243));
		canvas.drawArc(mOval, -90, sweep, false, mPaint);
		double a = Math.toRadians(sweep);
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(Color.rgb(13, 71, 161));
		// The thumb sits at the arc's end. Sine gives x and negative cosine gives y, because the
		// angle runs clockwise from the top and screen y grows downward.
		canvas.drawCircle(cx + (float) (r * Math.sin(a)), cy - (float) (r * Math.cos(a)), stroke, mPaint);
	}

	public interface OnSeekChangeListener {
		void onProgressChange(CircularSeekBarNew view, int newProgress);
	}
}
