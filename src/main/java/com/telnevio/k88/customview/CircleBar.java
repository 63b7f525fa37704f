/*
 * Draws a grey ring and, over it, a blue arc whose length is the current steps divided by the
 * goal. Calls to update animate the shown count, and every animation frame redraws.
 */
package com.telnevio.k88.customview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** A ring that fills with the day's steps against the step goal, from the top, clockwise. */
public class CircleBar extends View {
	/**
	 * The goal starts at 1 and is clamped to at least 1, so the division in onDraw never divides
	 * by zero.
	 */
	private int mMaxSteps = 1;
	private int mSteps;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mOval = new RectF();

	public CircleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setStyle(Paint.Style.STROKE);
		setClickable(true);
	}

	public void setMaxstepnumber(int maxSteps) {
		mMaxSteps = Math.max(1, maxSteps);
		invalidate();
	}

	/** Moves the ring to the new step count over time milliseconds. */
	public void update(int steps, int time) {
		// The animation starts from the count currently shown. A new call during an animation
		// continues from where that one had got to.
		ValueAnimator animator = ValueAnimator.ofInt(mSteps, steps);
		animator.setDuration(time);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				mSteps = (Integer) animation.getAnimatedValue();
				invalidate();
			}
		});
		animator.start();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The stroke is 1/12 of the shorter side, and the radius leaves one stroke of margin. For
		// example, a 240 px view gives a 20 px stroke and a 100 px radius.
		float stroke = Math.min(getWidth(), getHeight()) / 12f;
		float r = Math.min(getWidth(), getHeight()) / 2f - stroke;
		mOval.set(getWidth() / 2f - r, getHeight() / 2f - r, getWidth() / 2f + r, getHeight() / 2f + r);
		mPaint.setStrokeWidth(stroke);
		mPaint.setColor(Color.rgb(224, 224, 224));
		canvas.drawArc(mOval, 0, 360, false, mPaint);
		mPaint.setColor(Color.rgb(33, 150, 243));
		// Steps are capped at the goal, so the ring never passes a full circle. For example, 5000
		// of 10000 gives 180°, starting at the top (-90°).
		canvas.drawArc(mOval, -90, 360f * Math.min(mSteps, mMaxSteps) / mMaxSteps, false, mPaint);
	}
}
