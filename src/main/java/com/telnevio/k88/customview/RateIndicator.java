/*
 * Draws a bar split at 60 and 100 on a 0 to 200 scale. A full-height mark sits at the current
 * value, coloured by the sign of RateEntity.getStatus.
 */
package com.telnevio.k88.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.telnevio.k88.entity.RateEntity;

/**
 * A bar from 0 to 200 bpm in the low, normal and high bands of RateEntity.getStatus, with a mark at
 * one heart-rate value in its band's colour.
 */
public class RateIndicator extends View {
	private static final int MAX_RATE = 200;
	private static final int LOW = Color.parseColor("#3E98D1"), NORMAL = Color.parseColor("#55AB2D"),
			HIGH = Color.parseColor("#F36884");
	/**
	 * The value is kept in a RateEntity so that getStatus chooses the mark's colour.
	 */
	private final RateEntity mRate = new RateEntity();
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public RateIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setValue(int value) {
		mRate.value = value;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float w = getWidth(), h = getHeight(), top = h / 2, bottom = h * 3 / 4;
		mPaint.setColor(LOW);
		// The band edges scale with width. For example, 400 px puts 60 at 120 px and 100 at 200
		// px.
		canvas.drawRect(0, top, w * 60 / MAX_RATE, bottom, mPaint);
		mPaint.setColor(NORMAL);
		canvas.drawRect(w * 60 / MAX_RATE, top, w * 100 / MAX_RATE, bottom, mPaint);
		mPaint.setColor(HIGH);
		canvas.drawRect(w * 100 / MAX_RATE, top, w, bottom, mPaint);
		int status = mRate.getStatus();
		mPaint.setColor(status < 0 ? LOW : status == 0 ? NORMAL : HIGH);
		// Values are clamped to 0..200, so 250 draws at the right edge.
		float x = w * Math.min(Math.max(mRate.value, 0), MAX_RATE) / MAX_RATE;
		// The mark is 8 px wide and spans the full height, while the bands fill only the space
		// between half and three quarters of the height.
		canvas.drawRect(x - 4, 0, x + 4, h, mPaint);
	}
}
