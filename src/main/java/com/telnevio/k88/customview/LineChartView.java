/*
 * Plots step counts as points joined by lines, for one of three modes: today by hour, the last 7
 * days, or the last 30 days. redrawLine stores the list and mode and invalidates. onDraw then
 * sizes everything from the display and draws the axes, per-mode x ticks, and five y gridlines
 * labelled in thousands of steps. Finally it plots the points. Each draw sorts the list in place
 * twice: by steps descending to read the maximum, then by hour or day key to plot. So the caller's
 * list order changes.
 */
package com.telnevio.k88.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.telnevio.k88.entity.SportEntity;
import com.telnevio.k88.entity2.SportPoint;
import com.valrevia.k88.dtm.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

public class LineChartView extends View {
	private Context mcontext;

	/**
	 * Mode values for redrawLine; any other value leaves xOffset at its previous value.
	 */
	public final static int today_type = 0x10;
	public final static int week_type = 0x20;
	public final static int month_type = 0x30;
	private String[] weekDays;

	private int height;
	private int width;

	public final int margin_left = 80;
	public final int margin_right = 30;
	public final int margin_Y = 60;

	public int margin_top = 50;

	/**
	 * Y-axis top value: the largest step count with a floor of 500. It is kept across draws, so a
	 * null or empty list reuses the last maximum (0 before any data).
	 */
	int max_steps = 0;
	private int yMarks = 5;

	private int xOffset;
	private int yOffset;

	private int data_type = today_type;

	private ArrayList<SportPoint> pointList = new ArrayList<SportPoint>();

	Paint myPaint = new Paint();
	Paint cPaint = new Paint();

	/**
	 * Steps descending: a positive result when next has more steps places pre after it, so index 0
	 * holds the maximum.
	 */
	Comparator<SportPoint> comparator = new Comparator<SportPoint>() {
		@Override
		public int compare(SportPoint pre, SportPoint next) {
			return next.getSteps() > pre.getSteps() ? 1 : next.getSteps() == pre
					.getSteps() ? 0 : -1;
		}

	};

	/**
	 * action_time ascending, used to order today's hourly points.
	 */
	Comparator<SportPoint> AscComparator = new Comparator<SportPoint>() {
		@Override
		public int compare(SportPoint pre, SportPoint next) {

			return next.getAction_time() < pre.getAction_time() ? 1
					: next.getAction_time() == pre.getAction_time() ? 0 : -1;

		}

	};

	/**
	 * day_key descending; x comes from day_key itself, so this order only decides which points the
	 * connecting lines join.
	 */
	Comparator<SportPoint> IndexComparator = new Comparator<SportPoint>() {
		@Override
		public int compare(SportPoint pre, SportPoint next) {

			return next.getDay_key() > pre.getDay_key() ? 1
					: next.getDay_key() == pre.getDay_key() ? 0 : -1;

		}

	};
	private ArrayList<SportPoint> mlist;
	private SportEntity sport;

	public LineChartView(Context context) {
		this(context, null);
	}

	public LineChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mcontext = context;
		weekDays = mcontext.getResources().getStringArray(R.array.days);

		myPaint.setDither(true);
		myPaint.setAntiAlias(true);
	}

	@Override
	public void onDraw(Canvas canvas) {

		WindowManager wm = (WindowManager) getContext().getSystemService(
				Context.WINDOW_SERVICE);

		Display display = wm.getDefaultDisplay();

		// Sized from the display width and height minus 80 px, not from the view's measured size.
		width = display.getWidth();
		height = display.getHeight() - 80;

		if (data_type == today_type) {

			// Tick spacing inside the 80 px left and 30 px right margins: 13 two-hour ticks for
			// today, 7 for a week, 30 for a month.
			xOffset = (width - margin_left - margin_right) / 13;
		} else if (data_type == week_type) {
			xOffset = (width - margin_left - margin_right) / 7;

		} else if (data_type == month_type) {

			xOffset = (width - margin_left - margin_right) / 30;
		}

		// The x axis sits at 0.4 of the height plus 5 px (height - yOffset + 5), and labels go
		// below it.
		yOffset = (int) (height * 0.6);

		myPaint.setColor(Color.WHITE);
		myPaint.setStrokeWidth(2);

		cPaint.setColor(Color.WHITE);
		cPaint.setTextSize(28);
		cPaint.setStrokeWidth(5);

		int x_Index = (width - margin_left - margin_right) / (23 + 1);

		// 横纵坐标
		canvas.drawLine(margin_left, height - yOffset + 5, width - 2, height
				- yOffset + 5, myPaint);
		canvas.drawLine(margin_left, height - yOffset + 5, margin_left, 5,
				myPaint);

		// X坐标刻度

		if (data_type == today_type) {
			// 今天
			for (int h = 0; h < 13; h++) {
				float size = cPaint.measureText(String.valueOf(h * 2));
				canvas.drawLine(xOffset * (h + 1) + margin_left, height - yOffset + 5, xOffset * (h + 1) + margin_left, height
						- yOffset - 5, myPaint);
				canvas.drawText(String.valueOf(h * 2), xOffset
						* (h + 1) + margin_left - size / 2, height + 35 - yOffset, cPaint);
				

			}

		} else if (data_type == week_type) {
			int  w = 0;

			// Offsets -6..0 label ticks 1..7 with the day of month, from six days ago through
			// today.
			for (int h = -6; h <= 0; h++) {
				String str_day = getCurDate(h);
				float size = cPaint.measureText(str_day);
				canvas.drawLine(xOffset * (w+1) + margin_left, height - yOffset + 5, xOffset * (w+1) + margin_left, height
						- yOffset - 5, myPaint);
				canvas.drawText(str_day, xOffset * (w+1)
						+ margin_left - size / 2, height + 35 - yOffset-5, cPaint);
				
				
				w++;
				
			}

		}

		else if (data_type == month_type) {

			int t=0;
			for (int h = -29; h <= 0; h++) {
				String day_s = getCurDate(h);

				float size = cPaint.measureText(day_s);
				canvas.drawLine((xOffset * (t+1) + margin_left), height - yOffset + 5, xOffset * (t+1) + margin_left, height
						- yOffset - 5, myPaint);
				// Only even offsets get a label (-28, -26, ..., 0), giving 15 labels for 30 ticks.
				// Java's % yields -1 for odd negative offsets.
				if (h % 2 == 0) {
					canvas.drawText(day_s, xOffset * (t+1)
							+ margin_left - size / 2, height + 35 - yOffset, cPaint);
				}
				
				t++;

			}

		}

		// 大刻度
		margin_top = (int) (height * 0.4 / 5.0 * 0.75);

		// margin_top is 6% of the height, so y_Index = (0.4h - 0.06h) / 5 = 0.068h; a height of
		// 1840 gives 110 and 125.
		int y_Index = (int) ((height * 0.4 - margin_top) / 5.0);

		if (mlist != null && mlist.size() > 0) {
			Collections.sort(mlist, comparator);

			max_steps = mlist.get(0).getSteps() <= 500 ? 500 : mlist.get(0)
					.getSteps();
		}

		// 线的刻度
		for (int marks = yMarks; marks > 0; marks--) {
			// Each gridline is 24 segments of x_Index pixels, each starting 5 px late, which gives
			// a dashed line.
			for (int j = 0; j < 24; j++) {
				canvas.drawLine(x_Index * j + margin_left + 5, height - yOffset
						- y_Index * marks, (j + 1) * x_Index + margin_left,
						height - yOffset - y_Index * marks, myPaint);
			}

			// Labels are in thousands via integer division. For max_steps 12000, mark 5 gives
			// 2400*5/10 = 1200, and /100.0 makes 12.0. Mark 1 gives 2.4.
			canvas.drawText(
					String.valueOf(Math.round(max_steps / 5 * marks / 10) / 100.0),
					20, height - yOffset - y_Index * marks, cPaint);
		}

		String thousandStep = mcontext.getResources().getString(R.string.thousand_step);
		float thousandStepSize = cPaint.measureText(thousandStep);

		// The unit text sits about 0.6 of a gridline spacing above the top gridline, offset right
		// by its own width.
		canvas.drawText(thousandStep, 20 + thousandStepSize, height - yOffset - y_Index * 6 + y_Index * 2 / 5, cPaint);

		// Plot height: a point at max_steps lands YLength pixels above the axis baseline.
		int YLength = (int) (height * 0.4 - margin_top);

		// 每份刻度值
		if (max_steps / YLength > 0) {
			int oneStep = max_steps / YLength;
		}

		if (mlist != null && mlist.size() > 0) {
			int len = mlist.size();
			
			if(data_type==today_type){
				
				Collections.sort(mlist, AscComparator);

			}else{
				Collections.sort(mlist, IndexComparator);
			}

			int todayStopX = 0;
			int todayStopY = 0;
			int todayTemp = 0;

			int weekStopX = 0;
			int weekStopY = 0;
			int weekTemp = 0;

			int monthStopX = 0;
			int monthStopY = 0;
			int monthTemp = 0;

			for (int p = 0; p < len; p++) {

				int h = mlist.get(p).getAction_time();
				int pre_steps = mlist.get(p).getSteps();

				if (data_type == today_type) {
					// Only hours with steps are plotted; zero-step entries are skipped, and the
					// line joins the neighbouring plotted points.
					if (pre_steps > 0) {
						// action_time is treated as an hour, and h/2+1 maps it onto the two-hour
						// tick labelled with that hour; for example hour 9 gives tick 5, labelled 8.
						int startX = xOffset * (h / 2 + 1) + margin_left;
						// Example: a height of 1840 gives baseline 741 and YLength 626, so 6000 of
						// 12000 steps plots at y = 741 - 313 = 428.
						int startY = height - yOffset + 5 - YLength
								* pre_steps / max_steps;

						canvas.drawCircle(startX, startY, 5, myPaint);

						// The counter ensures the first plotted point gets no connecting line; the
						// week and month counters do the same.
						if (todayTemp > 0) {
							canvas.drawLine(todayStopX, todayStopY, startX,
									startY, myPaint);
							
						}
						todayStopX = startX;
						todayStopY = startY;
						todayTemp++;
					}

				} else {
					int day_index = mlist.get(p).getDay_key();
					
					// Week and month points are drawn only when the list holds more than one
					// entry.
					if(len>1){
						    
							if (data_type == month_type && pre_steps > 0 ) {

								// day_key picks the tick directly: key 0 lands on tick 1, the
								// leftmost.
								int startX = xOffset * (day_index+1) + margin_left;
								int startY = height - yOffset + 5 - YLength
										* pre_steps / max_steps;
                                 

								canvas.drawCircle(startX, startY, 5, myPaint);
								if (monthTemp > 0) {

									canvas.drawLine(monthStopX, monthStopY, startX,
											startY, myPaint);
									
								}
								monthStopX = startX;
								monthStopY = startY;
								monthTemp++;

							}

							if (data_type == week_type && pre_steps > 0) {

								int startX = xOffset * (day_index+1) + margin_left;
								int startY = height - yOffset + 5 - YLength
										* pre_steps / max_steps;

								canvas.drawCircle(startX, startY, 5, myPaint);
								if (weekTemp > 0) {

									canvas.drawLine(weekStopX, weekStopY,
											startX, startY, myPaint);
									
								}
								weekStopX = startX;
								weekStopY = startY;
								weekTemp++;
							}
							
					}
					
					
				}

			}
			

		}

	}

	/**
	 * Returns the two-digit day of month for today plus index_day. The lenient Calendar rolls a
	 * day below 1 back into the previous month.
	 */
	private static String getCurDate(int index_day) {

		Calendar calendar = Calendar.getInstance();

		int day = calendar.get(Calendar.DAY_OF_MONTH);

		calendar.set(Calendar.DAY_OF_MONTH, day + index_day);

		Date dt = calendar.getTime();

		DateFormat ft = new SimpleDateFormat("dd");

		return ft.format(dt);

	}

	public void redrawLine(ArrayList<SportPoint> slist, int dt) {

		this.mlist = slist;

		this.data_type = dt;

		invalidate();
	}

	/**
	 * Converts pixels to density-independent pixels, rounded to nearest: 160 px at density 2.0
	 * gives 80.
	 */
	public int px2dip(float pxValue) {
		final float scale = mcontext.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

}
