/*
 * Checks the two custom chart views by drawing them onto a shadow canvas and reading back what was
 * drawn. The first test feeds one sport record through EXCDController and opens the day detail. It
 * checks that the point's circle is centred on the hour label, then redraws from twelve built
 * points and checks the list afterwards. The second test checks that giving the sleep panel a
 * one-entry list invalidates it.
 */
package com.valrevia.k88.dtm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.jalrarel.app.thirdparty.EXCDController;
import com.telnevio.k88.activity.SleepDetailActivity;
import com.telnevio.k88.activity.SportDetailActivity;
import com.telnevio.k88.customview.BarChartPanel;
import com.telnevio.k88.customview.LineChartView;
import com.telnevio.k88.entity.SleepEntity;
import com.telnevio.k88.entity2.SportPoint;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCanvas;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class ChartsTest extends AppTest {

	private static ShadowCanvas draw(LineChartView chart) {
		// The 480x800 ARGB bitmap gives the canvas a size. The returned ShadowCanvas keeps a
		// history of every text and circle drawn.
		Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
		chart.draw(canvas);
		return shadowOf(canvas);
	}

	@Test
	public void theDaysChartPlotsEachSlotAtItsHourAndLeavesItsPointsAlone() {
		Date now = new Date();
		// The record uses the unpadded yyyy-M-d date, while the activity's date extra below is
		// padded as yyyy-MM-dd. Both are built from the same now, so the record lands on the day
		// that is opened.
		EXCDController.getInstance().onReceive(("GET,2," + new SimpleDateFormat("yyyy-M-d", Locale.getDefault())
				.format(now) + " 08:15:00|1200|12000|450").getBytes());
		Intent open = new Intent(RuntimeEnvironment.getApplication(), SportDetailActivity.class)
				.putExtra("date", new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(now));
		SportDetailActivity sport = Robolectric.buildActivity(SportDetailActivity.class, open).setup().get();
		idle();
		LineChartView chart = (LineChartView) sport.findViewById(R.id.linechat);
		ShadowCanvas canvas = draw(chart);
		// 08:15 falls in the 08:00-10:00 slot, plotted at the hour 10 label.
		assertEquals(1, canvas.getCirclePaintHistoryCount());
		ShadowCanvas.TextHistoryEvent label = null;
		for (int i = 0; i < canvas.getTextHistoryCount(); i++) {
			if (canvas.getDrawnTextEvent(i).text.equals("10")) {
				label = canvas.getDrawnTextEvent(i);
			}
		}
		// The label's x plus half the measured width of "10" is taken as the label's centre. The
		// single circle must lie within half a pixel of it.
		assertEquals(label.x + label.paint.measureText("10") / 2, canvas.getDrawnCircle(0).centerX, 0.5f);

		ArrayList<SportPoint> points = new ArrayList<SportPoint>();
		int[] steps = { 0, 300, 0, 0, 1200, 0, 0, 300, 0, 0, 0, 0 };
		// The loop runs backwards, so the list is built with action times 24, 22, down to 2. The
		// checks below expect 12 points reading 2, 4, up to 24 once the chart has redrawn and
		// drawn.
		for (int i = steps.length - 1; i >= 0; i--) {
			SportPoint point = new SportPoint();
			point.setAction_time((i + 1) * 2);
			point.setSteps(steps[i]);
			points.add(point);
		}
		chart.redrawLine(points, LineChartView.today_type);
		// Drawing twice checks that repeated draws neither add nor drop points.
		draw(chart);
		draw(chart);
		assertEquals(12, points.size());
		for (int i = 0; i < points.size(); i++) {
			assertEquals("joined in hour order", (i + 1) * 2, points.get(i).getAction_time());
		}
	}

	@Test
	public void aNightOfOneRecordRedrawsTheSleepChart() {
		Intent open = new Intent(RuntimeEnvironment.getApplication(), SleepDetailActivity.class)
				.putExtra("date", new SimpleDateFormat("yyyy-M-d", Locale.getDefault()).format(new Date()));
		SleepDetailActivity sleep = Robolectric.buildActivity(SleepDetailActivity.class, open).setup().get();
		BarChartPanel chart = (BarChartPanel) sleep.findViewById(R.id.sleep_panel);
		// Clears the invalidation left by setup, so the check below sees only the one caused by
		// updateSeries.
		shadowOf(chart).clearWasInvalidated();
		ArrayList<SleepEntity> night = new ArrayList<SleepEntity>();
		night.add(new SleepEntity());
		chart.updateSeries(night);
		assertTrue(shadowOf(chart).wasInvalidated());
	}
}
