/*
 * Tests the link with the watch in both directions. Outgoing commands are read from
 * WearableManager's record of writes. Incoming data is injected by calling
 * EXCDController.onReceive with GET replies, after which the test runs the main looper until the
 * screens update. Dates are built from the current clock in the watch's unpadded yyyy-M-d form, so
 * the tests work on any day. The last tests cover find-device, the anti-lost toggle and the
 * behaviour when no watch is connected.
 */
package com.valrevia.k88.dtm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.EditText;

import com.brinomex.utils.SPUtils;
import com.jalrarel.app.thirdparty.EXCDController;
import com.jalrarel.bluetoothle.AlertSettingReadWriter;
import com.mediatek.leprofiles.PxpFmStatusRegister;
import com.telnevio.k88.activity.HeartRateDetailActivity;
import com.telnevio.k88.activity.MainActivity;
import com.telnevio.k88.activity.SleepDetailActivity;
import com.telnevio.k88.activity.SportDetailActivity;
import com.telnevio.k88.activity.UserInfoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

public class WatchLinkTest extends AppTest {
	/**
	 * Unpadded day, as the watch sends it. YESTERDAY is exactly 24 hours earlier.
	 */
	private static final String TODAY = new SimpleDateFormat("yyyy-M-d", Locale.getDefault()).format(new Date());
	private static final String YESTERDAY = new SimpleDateFormat("yyyy-M-d", Locale.getDefault())
			.format(new Date(System.currentTimeMillis() - 24 * 3600 * 1000L));

	@Test
	public void pullToRefreshAsksTheWatchForSportThenSleepAndRate() {
		connectWatch();
		MainActivity main = showTab(R.id.rbtn_sport);
		// A move followed by a release on the pull view starts a refresh.
		touch(main.findViewById(R.id.pt), MotionEvent.ACTION_MOVE, 10, 10);
		touch(main.findViewById(R.id.pt), MotionEvent.ACTION_UP, 10, 10);
		idle();
		// Refresh first asks only for GET,2. After two more seconds of looper time, GET,1 follows
		// as the second command.
		assertEquals(Arrays.asList("KCT_PEDOMETER kct_pedometer 0 0 5 GET,2,DATAS"), sentToWatch());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals("KCT_PEDOMETER kct_pedometer 0 0 5 GET,1,DATAS", sentToWatch().get(1));
	}

	@Test
	public void savingTheProfileSendsItToTheWatch() {
		connectWatch();
		UserInfoActivity info = saveProfile("170", "70");
		idle();
		// The profile command joins the default 9000 goal, height 170 and weight 70 with |.
		assertEquals(Arrays.asList("KCT_PEDOMETER kct_pedometer 0 0 18 PS,SET,9000|170|70"), sentToWatch());
		assertTrue(info.isFinishing());
	}

	@Test
	public void theProfileIsRefusedOutsideItsRanges() {
		connectWatch();
		UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
		// Each case gets its own toast: height 49 is below 50, weight 29 is below 30, and the
		// third leaves the weight empty.
		String[][] cases = { { "49", "70", "Height must be from 50 to 229" },
				{ "170", "29", "Weight must be from 30 to 229" }, { "170", "", "Please fill in every field" } };
		for (String[] c : cases) {
			((EditText) info.findViewById(R.id.edt_heigh)).setText(c[0]);
			((EditText) info.findViewById(R.id.edt_weight)).setText(c[1]);
			info.findViewById(R.id.modify_btn).performClick();
			assertEquals(c[2], ShadowToast.getTextOfLatestToast());
		}
		// After all three refusals nothing has been written and the screen is still open.
		idle();
		assertTrue(sentToWatch().isEmpty());
		assertFalse(info.isFinishing());
	}

	@Test
	public void sportFromTheWatchShowsOnTheSportTabAndDetail() throws Exception {
		final MainActivity main = showTab(R.id.rbtn_sport);
		// A single 1200-step slot at 08:15 today. The tab must show its distance and calories as
		// 1.2 km and 45.0 kcal.
		EXCDController.getInstance().onReceive(("GET,2," + TODAY + " 08:15:00|1200|12000|450").getBytes());
		idleUntil(() -> text(main, R.id.tv_steps).equals("1200 steps"));
		assertEquals("1.2 km", text(main, R.id.tv_distance));
		assertEquals("45.0 kcal", text(main, R.id.tv_calories));

		main.findViewById(R.id.circle).performClick();
		Intent detail = shadowOf(main).getNextStartedActivity();
		SportDetailActivity sport = Robolectric.buildActivity(SportDetailActivity.class, detail).setup().get();
		idle();
		// The detail screen shows steps as a float. The week view, with only today's slot stored,
		// gives the same 1200.0 total.
		assertEquals("1200.0 steps", text(sport, R.id.steps));
		assertEquals("9000", text(sport, R.id.aim_value));
		sport.findViewById(R.id.btn_week).performClick();
		idle();
		assertEquals("1200.0 steps", text(sport, R.id.steps));

		// An earlier, smaller slot of today sorts after yesterday's day: today still counts once.
		EXCDController.getInstance().onReceive(("GET,2," + TODAY + " 06:00:00|500|5000|200," + YESTERDAY
				+ " 09:00:00|800|8000|300").getBytes());
		// The week total must be 1200 + 800 = 2000: yesterday's 800 is added, and today's 500-step
		// slot adds nothing to today's 1200.
		sport.findViewById(R.id.btn_week).performClick();
		idle();
		assertEquals("2000.0 steps", text(sport, R.id.steps));
	}

	@Test
	public void sleepAndRateFromTheWatchShowOnTheirTabsAndDetails() throws Exception {
		final MainActivity main = showTab(R.id.rbtn_sleep);
		// Expected totals: tv_deep shows 01h 00min from the 3600 s record whose last field is 2.
		// tv_tint shows 00h 50min from the 1800 s and 1200 s records whose last field is 1, the
		// second arriving in a separate reply. tv_wakeup shows 00h 10min from the 600 s record
		// with 0. fall_time adds all but that last one, 6600 s.
		EXCDController.getInstance().onReceive(("GET,1,1|" + TODAY + " 01:00:00|3600|0|2,1|" + TODAY
				+ " 02:00:00|1800|0|1,1|" + TODAY + " 02:30:00|600|0|0,3|" + TODAY + " 00:00:01|72").getBytes());
		EXCDController.getInstance().onReceive(("GET,3," + TODAY + " 03:00:00|1200|0|1").getBytes());
		// Newest reading first: each keeps the watch's own time.
		EXCDController.getInstance().onReceive(("GET,4," + TODAY + " 03:00:00|120," + TODAY + " 02:00:00|80").getBytes());
		idleUntil(() -> text(main, R.id.tv_tint).equals("00h 50min"));
		assertEquals("01h 00min", text(main, R.id.tv_deep));
		assertEquals("00h 10min", text(main, R.id.tv_wakeup));
		assertEquals("awake time is not sleep", "01h 50min", text(main, R.id.fall_time));
		main.findViewById(R.id.sleep_detail_layout).performClick();
		SleepDetailActivity sleep = Robolectric
				.buildActivity(SleepDetailActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		assertEquals("01h 50min", text(sleep, R.id.sleep_long));

		main.findViewById(R.id.rbtn_rate).performClick();
		idle();
		// With readings 120 and 80, the latest value and the maximum are both 120, and the average
		// is (120 + 80) / 2 = 90.
		assertEquals("120", text(main, R.id.heart_value));
		assertEquals("120 bpm", text(main, R.id.tv_max));
		assertEquals("90 bpm", text(main, R.id.tv_avg));
		main.findViewById(R.id.heart_detail_layout).performClick();
		HeartRateDetailActivity rate = Robolectric
				.buildActivity(HeartRateDetailActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		assertEquals("120", text(rate, R.id.tv_last_value));
	}

	@Test
	public void findDeviceStartsThenStopsTheAlert() {
		connectWatch();
		MainActivity main = showTab(R.id.rbtn_settings);
		main.findViewById(R.id.rl_find_device).performClick();
		// The first tap sets the find-me status to 2, and a second tap brings it back to 0.
		assertEquals(2, PxpFmStatusRegister.getInstance().getFindMeStatus());
		main.findViewById(R.id.rl_find_device).performClick();
		assertEquals(0, PxpFmStatusRegister.getInstance().getFindMeStatus());
	}

	@Test
	public void antiLostTapFlipsTheLinksOutOfRangeAlert() {
		MainActivity main = showTab(R.id.rbtn_settings);
		main.findViewById(R.id.toggle_anti_lost).performClick();
		// One tap saves the switch preference and enables the range alert in the register. A
		// second tap disables the alert.
		assertTrue(AlertSettingReadWriter.getSwitchPreferenceEnabled(main, "alert_set_preference", false));
		assertTrue(PxpFmStatusRegister.getInstance().isRangeAlertEnabled());
		main.findViewById(R.id.toggle_anti_lost).performClick();
		assertFalse(PxpFmStatusRegister.getInstance().isRangeAlertEnabled());
	}

	@Test
	public void withNoWatchCommandsGoNowhereAndTheProfileIsRefused() {
		// A send-command broadcast with no watch connected must write nothing.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.jalrarel.ACTION_BLUETOOTH_SEND_EXCD_CMD")
				.putExtra(EXCDController.EXTRA_DATA, "KCT_PEDOMETER kct_pedometer 0 0 5 GET,2,DATAS".getBytes()));
		idle();
		assertTrue(sentToWatch().isEmpty());

		// Without a watch the profile is refused with a toast. No height is stored, so the read
		// falls back to 0, and the screen stays open.
		UserInfoActivity info = saveProfile("170", "70");
		assertEquals("No watch connected", ShadowToast.getTextOfLatestToast());
		assertEquals(0, SPUtils.get(info, "height", 0));
		assertFalse(info.isFinishing());
	}
}
