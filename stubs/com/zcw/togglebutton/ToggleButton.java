/*
 * Stand-in for an outside toggle-switch widget library that no package registry serves: an on/off
 * switch that a tap flips and that reports the new state; on is a green track with the spot on the
 * right, off a grey track with the spot on the left.
 */
package com.zcw.togglebutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ToggleButton extends View {
	private boolean mToggleOn;
	private OnToggleChanged mListener;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public ToggleButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
	}

	public void setToggleOn() {
		mToggleOn = true;
		invalidate();
	}

	public void setToggleOff() {
		mToggleOn = false;
		invalidate();
	}

	public void setOnToggleChanged(OnToggleChanged listener) {
		mListener = listener;
	}

	/**
	 * A tap flips the switch at once, with no animation; the library's switch slides the spot
	 * across with a spring.
	 */
	@Override
	public boolean performClick() {
		mToggleOn = !mToggleOn;
		invalidate();
		if (mListener != null) {
			mListener.onToggle(mToggleOn);
		}
		return super.performClick();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float h = getHeight(), w = getWidth(), r = h / 2;
		mPaint.setColor(mToggleOn ? Color.rgb(76, 175, 80) : Color.rgb(189, 189, 189));
		canvas.drawRoundRect(new RectF(0, 0, w, h), r, r, mPaint);
		mPaint.setColor(Color.WHITE);
		canvas.drawCircle(mToggleOn ? w - r : r, r, r * 0.8f, mPaint);
	}

	public interface OnToggleChanged {
		void onToggle(boolean on);
	}
}
