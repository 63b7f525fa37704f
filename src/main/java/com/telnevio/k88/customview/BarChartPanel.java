/*
 * Draws a 24-hour sleep timeline. onMeasure caches the view size. onDraw puts a baseline at 80% of
 * the height, with a tick and label every six hours. It then draws one colored bar per
 * SleepEntity, running from its start time of day to start plus its duration. updateSeries
 * supplies the entries and requests the redraw.
 */
package com.telnevio.k88.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.telnevio.k88.entity.SleepEntity;

import java.util.ArrayList;
import java.util.Calendar;

public class BarChartPanel extends View {

	public final int bad_level = 0;
	public final int severy_level = 2 * 8;
	public final int normal_level = 4 * 8;

	private Paint myPaint = new Paint();

	private int height;
	private int width;

	private int xOffset;
	private int yOffset;
	private ArrayList<SleepEntity> mList;

	public BarChartPanel(Context context) {
		super(context);
	}

	public BarChartPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		width = getMeasuredWidth();
		height = getMeasuredHeight();

	}

	@Override
	public void onDraw(Canvas canvas) {

		// Quarter of the width left after an 80 px margin on each side: a 1120 px view gives 240,
		// so ticks fall at x = 80, 320, 560, 800 and 1040.
		xOffset = (int) ((width - 160) * 0.25);

		// Pixels per second of a day: 960 px / 86400 s ≈ 0.0111, so a 06:00 start (21600 s) maps
		// to 240 + 80 = 320, right on the 06:00 tick.
		float secondWidth = (width - 160) * 1.0f / 24 / 60 / 60;

		yOffset = (int) (height * 0.5);

		myPaint.setColor(Color.WHITE);

		myPaint.setStrokeWidth(2);

		for (int j = 0; j <= 4; j++) {
			canvas.drawLine(xOffset * j + 80, height + 5 - height * 0.2f,
					xOffset * j + 80, height - 15 - height * 0.2f, myPaint);
		}
		canvas.drawLine(2, height + 5 - height * 0.2f, width - 2, height + 5
				- height * 0.2f, myPaint);

		// 时间间隔
		int tsize = 35;
		myPaint.setTextSize(tsize);
		String index_name_1 = "00:00";
		String index_name_2 = "06:00";
		String index_name_3 = "12:00";
		String index_name_4 = "18:00";
		String index_name_5 = "24:00";

		float index_1 = myPaint.measureText(index_name_1);
		float index_2 = myPaint.measureText(index_name_2);
		float index_3 = myPaint.measureText(index_name_3);
		float index_4 = myPaint.measureText(index_name_4);

		float index_5 = myPaint.measureText(index_name_5);

		// Each label is shifted left by half its measured width so it sits centered under its
		// tick.
		canvas.drawText(index_name_1, xOffset * 0 + 80 - index_1 / 2, height
				+ 40 - height * 0.2f, myPaint);
		canvas.drawText(index_name_2, xOffset * 1 + 80 - index_2 / 2, height
				+ 40 - height * 0.2f, myPaint);
		canvas.drawText(index_name_3, xOffset * 2 + 80 - index_3 / 2, height
				+ 40 - height * 0.2f, myPaint);
		canvas.drawText(index_name_4, xOffset * 3 + 80 - index_4 / 2, height
				+ 40 - height * 0.2f, myPaint);

		canvas.drawText(index_name_5, xOffset * 4 + 80 - index_5 / 2, height
				+ 40 - height * 0.2f, myPaint);

		// One Calendar is reused for every entry and uses the default time zone, so bars follow
		// local clock time.
		Calendar calendar = Calendar.getInstance();
		if (mList != null) {
			int len = mList.size();

			for (int i = 0; i < len; i++) {

				SleepEntity se = mList.get(i);
				int type = se.mode;
				// Modes 2 and 1 get their own purple shades; any other mode value falls back to
				// light pink.
				if (type == 2) {
					myPaint.setColor(Color.rgb(133, 90, 175));
				} else if (type == 1) {
					myPaint.setColor(Color.rgb(200, 126, 238));
				}

				else {
					myPaint.setColor(Color.rgb(238, 190, 225));
				}

				calendar.setTimeInMillis(se.insert_time);
				int start = calendar.get(Calendar.HOUR_OF_DAY) * 3600
						+ calendar.get(Calendar.MINUTE) * 60
						+ calendar.get(Calendar.SECOND);

                // action_time is added as seconds, the same unit as start.
                int end = start + se.action_time;

				// Every bar spans from 0.3 of the height plus 100 px down to the baseline, so only
				// position and width vary.
				canvas.drawRect(start * secondWidth + 80, yOffset + 100
						- height * 0.2f, end * secondWidth + 80, height + 5
						- height * 0.2f, myPaint);
			}

		}

	}

	public void updateSeries(ArrayList<SleepEntity> data) {

		// Null or empty input keeps the previous list and skips the redraw; otherwise the caller's
		// list is stored by reference.
		if (data == null || data.size() < 1) {
			return;
		}

		if (data.size() == 1) {
			mList = data;
			invalidate();

		} else {
			mList = data;
			invalidate();
		}
	}

}
