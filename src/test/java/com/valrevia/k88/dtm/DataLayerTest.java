/*
 * Exercises SmaDao and the Sma content provider against the app's database, plus two screens that
 * read from it. The tests show that repeated syncs replace rows rather than adding them. They
 * check that a provider query honours its sort order, that calls on the message and friends URIs
 * leave the sport rows unchanged, and that deleting tracks removes only part of the inserted rows.
 * Goals and alarms must round-trip. The last two tests go through the UI: a saved profile sets the
 * goal screen's estimates, and a resting rate added in the log reaches the main screen.
 */
package com.valrevia.k88.dtm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;

import com.jalrarel.app.thirdparty.EXCDController;
import com.telnevio.k88.activity.HeartDetailsActivity;
import com.telnevio.k88.activity.MainActivity;
import com.telnevio.k88.activity.SportAimActivity;
import com.telnevio.k88.activity.UserInfoActivity;
import com.telnevio.k88.db.Sma;
import com.telnevio.k88.db.SmaDao;
import com.telnevio.k88.entity.AimEntity;
import com.telnevio.k88.entity.RateEntity;
import com.telnevio.k88.entity.SleepEntity;
import com.telnevio.k88.entity.SportEntity;
import com.telnevio.k88.entity2.ClockEntity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

public class DataLayerTest extends AppTest {
	/**
	 * Both are created per test instance. The dao uses the same application context as the
	 * provider queries, so they see the same database.
	 */
	private final Context app = RuntimeEnvironment.getApplication();
	private final SmaDao dao = new SmaDao(app);

	/**
	 * Counts every row behind a content URI, with no projection, selection or sort. The cursor is
	 * closed before returning so no cursor is left open.
	 */
	private int rows(Uri uri) {
		Cursor c = app.getContentResolver().query(uri, null, null, null, null);
		int n = c.getCount();
		c.close();
		return n;
	}

	@Test
	public void syncingTheSameRecordsTwiceKeepsOneRowEach() {
		SportEntity sport = new SportEntity();
		sport.setCountDate("2026-12-12");
		sport.setOffSet(33);
		sport.setSteps(100);
		// Saving the same day and offset for the same account with new steps replaces the row,
		// while a second account adds one. That gives two rows, and the stored steps are the last
		// value written, 250.
		dao.addSportData(sport, "welcome");
		sport.setSteps(250);
		dao.addSportData(sport, "welcome");
		dao.addSportData(sport, "other");
		assertEquals("one row per account, slot and day", 2, rows(Sma.Sport.CONTENT_URI));
		assertEquals(250, dao.getCurDaySportData("2026-12-12", "welcome").getSteps());

		SleepEntity sleep = new SleepEntity();
		sleep.insert_time = 1000L;
		sleep.action_time = 60;
		// The same insert_time saved twice with a different action_time still leaves one sleep
		// row. Rate rows behave the same way for a repeated time.
		dao.addSleepData(sleep, "welcome");
		sleep.action_time = 90;
		dao.addSleepData(sleep, "welcome");
		assertEquals(1, rows(Sma.Sleep.CONTENT_URI));

		RateEntity rate = new RateEntity();
		rate.time = 1000L;
		rate.value = 70;
		dao.addRateData(rate, "welcome");
		rate.value = 80;
		dao.addRateData(rate, "welcome");
		assertEquals(1, rows(Sma.Rate.CONTENT_URI));
	}

	@Test
	public void sportDaysFromTheWatchSortLikeTheDaysInAPeriod() {
		// The watch sends unpadded dates on both sides of a month boundary. The padded period
		// 2026-09-27 to 2026-10-03 must return both days, and the padded date 2026-09-28 must find
		// the 700-step record under account welcome.
		EXCDController.getInstance().onReceive("GET,2,2026-9-28 09:00:00|700|0|0,2026-10-2 09:00:00|300|0|0".getBytes());
		assertEquals(2, dao.getPeriodData("2026-09-27", "2026-10-03").size());
		assertEquals(700, dao.getCurDaySportData("2026-09-28", "welcome").getSteps());
	}

	@Test
	public void eachProviderCallUsesItsOwnTableAndOrder() {
		ContentResolver resolver = app.getContentResolver();
		EXCDController.getInstance().onReceive("GET,2,2026-9-28 09:00:00|100|0|0,2026-9-28 10:00:00|300|0|0".getBytes());
		// With the sort order steps desc, the 300-step row comes first.
		Cursor c = resolver.query(Sma.Sport.CONTENT_URI, null, null, null, "steps desc");
		c.moveToFirst();
		assertEquals(300, c.getInt(c.getColumnIndex("steps")));
		c.close();

		ContentValues values = new ContentValues();
		values.put("steps", 5);
		// Insert, update and delete on these URIs may each throw SQLException, which is ignored.
		// What matters is that no call writes the steps value 5 into the sport rows.
		String[] uris = { "message", "friends" };
		for (String name : uris) {
			Uri uri = Uri.parse("content://" + Sma.AUTHORITY + "/" + name);
			try {
				resolver.insert(uri, values);
			} catch (SQLException expected) {
			}
			try {
				resolver.update(uri, values, null, null);
			} catch (SQLException expected) {
			}
			try {
				resolver.delete(uri, null, null);
			} catch (SQLException expected) {
			}
		}
		// Both rows of 2026-09-28 must still be there, and neither may hold 5 steps.
		ArrayList<SportEntity> day = dao.getPeriodData("2026-09-28", "2026-09-28");
		assertEquals(2, day.size());
		for (SportEntity sport : day) {
			assertNotEquals(5, sport.getSteps());
		}
	}

	@Test
	public void deletingTracksKeepsTheAccountsRangeAndOtherAccounts() {
		for (String account : new String[] { "welcome", "other" }) {
			for (int id = 1; id <= 5; id++) {
				ContentValues values = new ContentValues();
				values.put("user_account", account);
				values.put("track_id", id);
				values.put("track_date", "2026-12-12");
				app.getContentResolver().insert(Sma.Track.CONTENT_URI, values);
			}
		}
		// Ten rows go in and eight must remain, so this call removes exactly two rows.
		dao.deleteTracks("welcome", 2, 4);
		assertEquals(8, rows(Sma.Track.CONTENT_URI));
	}

	@Test
	public void aimAndClockRoundTrip() {
		AimEntity aim = new AimEntity();
		aim.setSteps(9000);
		aim.setDistance(6.5f);
		dao.addAim("welcome", aim);
		aim.setAccount("welcome");
		aim.setSteps(12000);
		// The account is set on the entity before the update, and modifyAim must report success.
		assertTrue(dao.modifyAim("welcome", aim));
		AimEntity storedAim = dao.getAim("welcome");
		// storedAim must be a separate object from aim: changing aim after the read leaves the
		// stored value at 12000.
		aim.setSteps(500);
		assertEquals("each goal keeps its own values", 12000, storedAim.getSteps());
		// An account with no stored goal gives null.
		assertNull(dao.getAim("nobody"));

		ClockEntity clock = new ClockEntity();
		clock.setClockName("run");
		clock.setClock_time("07:30");
		clock.setMon_day(1);
		dao.addNewClock("welcome", clock);
		// The clock is read back by listing the account's clocks. Modify and delete by _id must
		// each report one row affected, and after the delete the list is empty.
		ClockEntity stored = dao.queryClockList("welcome").get(0);
		assertEquals("07:30", stored.getClock_time());
		assertEquals(1, stored.getMon_day());
		stored.setClock_time("08:00");
		assertEquals(1, dao.modifyClock(stored.get_id(), stored));
		assertEquals("08:00", dao.queryClockList("welcome").get(0).getClock_time());
		assertEquals(1, dao.delClock(stored.get_id()));
		assertTrue(dao.queryClockList("welcome").isEmpty());
	}

	@Test
	public void theProfileFeedsTheGoalScreensEstimates() {
		connectWatch();
		// A watch is connected first because the profile is refused without one. Height 170 and
		// weight 70 with the default 9000-step goal must give 6.9 km and 289.8 kcal.
		UserInfoActivity info = saveProfile("170", "70");

		SportAimActivity aim = Robolectric.buildActivity(SportAimActivity.class).setup().get();
		idle();
		assertEquals("9000 steps", text(aim, R.id.tv_steps));
		assertEquals("6.9 km", text(aim, R.id.tv_distance));
		assertEquals("289.8 kcal", text(aim, R.id.tv_calories));
	}

	@Test
	public void restingRateLogStartsEmptyAndKeepsWhatIsAdded() {
		MainActivity main = showTab(R.id.rbtn_rate);
		main.findViewById(R.id.tv_details).performClick();
		Intent open = shadowOf(main).getNextStartedActivity();
		HeartDetailsActivity log = Robolectric.buildActivity(HeartDetailsActivity.class, open).setup().get();
		ListView lv = (ListView) log.findViewById(R.id.heart_details_listview);
		// An empty log still counts the list's header and footer views, so the adapter holds two
		// items.
		assertEquals("header and footer only", 2, lv.getAdapter().getCount());

		log.findViewById(R.id.heart_add).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.heart_value)).setText("65");
		dialog.findViewById(R.id.confirm).performClick();
		log.findViewById(R.id.back_btn).performClick();
		// The main screen is given the log's result code by hand, because these activities are
		// built separately and nothing carries the result between them.
		shadowOf(main).receiveResult(open, shadowOf(log).getResultCode(), null);
		assertEquals("65 bpm", text(main, R.id.tv_quiet));

		// A new log built without an intent must read the saved entry back: header, footer and one
		// row make three.
		log = Robolectric.buildActivity(HeartDetailsActivity.class).setup().get();
		assertEquals(3, ((ListView) log.findViewById(R.id.heart_details_listview)).getAdapter().getCount());
	}

}
