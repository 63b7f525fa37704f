/*
 * UI tests of the goal screen and the settings tab, each starting from the fresh state AppTest
 * leaves behind. They drive the goal ring with synthetic touches and exercise the scan and unbond
 * rows, the avatar picker and notification forwarding. Shadows supply the system parts: a resolver
 * stream for the picked image, package manager entries for installed apps, and WearableManager's
 * record of written commands. Results between activities are passed by hand with receiveResult.
 */
package com.valrevia.k88.dtm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.brinomex.utils.SPUtils;
import com.jalrarel.app.applist.ApplistActivity;
import com.jalrarel.app.notification.NotificationAppListActivity;
import com.jalrarel.app.notification.NotificationReceiver18;
import com.jalrarel.main.MainService;
import com.telnevio.k88.activity.HeaderSettingActivity;
import com.telnevio.k88.activity.MainActivity;
import com.telnevio.k88.activity.ScanActivity;
import com.telnevio.k88.activity.SportAimActivity;
import com.telnevio.k88.db.SmaDao;
import com.telnevio.k88.entity.UserEntity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

public class GoalAndSettingsTest extends AppTest {

	@Test
	public void draggingTheGoalRingChangesAndSubmitsTheGoal() throws Exception {
		// A profile for account welcome is stored before any screen opens, so the goal screen has
		// a height and weight to base its estimates on.
		UserEntity user = new UserEntity();
		user.setAccount("welcome");
		user.setHight(170);
		user.setWeight(70);
		new SmaDao(RuntimeEnvironment.getApplication()).addUser(user);
		final MainActivity main = showTab(R.id.rbtn_sport);
		main.findViewById(R.id.tv_goal).performClick();
		Intent goal = shadowOf(main).getNextStartedActivity();
		// visible() attaches the activity to a window, so the ring has a width and height for the
		// touch coordinates.
		SportAimActivity aim = Robolectric.buildActivity(SportAimActivity.class, goal).setup().visible().get();
		String distance = text(aim, R.id.tv_distance), calories = text(aim, R.id.tv_calories);

		// Progress 20 of 32 lies at 225 degrees clockwise from the top: goal 20 * 500 + 4000.
		View ring = aim.findViewById(R.id.seek_bar);
		// The touch radius is 0.7 of half the width. The press starts at the top of that circle
		// and moves to 225 degrees clockwise. With x = cx + r sin a and y = cy - r cos a, both
		// sines and cosines are about -0.707, so the point lies to the lower left of the centre.
		float cx = ring.getWidth() / 2f, cy = ring.getHeight() / 2f, r = cx * 0.7f;
		double a = Math.toRadians(225);
		touch(ring, MotionEvent.ACTION_DOWN, cx, cy - r);
		touch(ring, MotionEvent.ACTION_MOVE, cx + (float) (r * Math.sin(a)), cy - (float) (r * Math.cos(a)));
		touch(ring, MotionEvent.ACTION_UP, cx + (float) (r * Math.sin(a)), cy - (float) (r * Math.cos(a)));
		idle();
		assertEquals("14000", text(aim, R.id.step_aim));
		assertNotEquals(distance, text(aim, R.id.tv_distance));
		assertNotEquals(calories, text(aim, R.id.tv_calories));

		aim.findViewById(R.id.submit_btn).performClick();
		assertTrue(aim.isFinishing());
		// The goal screen's result is handed to the main screen by hand. The goal label updates on
		// a later looper task, hence idleUntil. The goal is then read from preferences under key
		// goal, with 9000 as the default.
		shadowOf(main).receiveResult(goal, shadowOf(aim).getResultCode(), null);
		idleUntil(() -> text(main, R.id.tv_goal).equals("14000"));
		assertEquals(14000, SPUtils.get(main, "goal", 9000));
	}

	@Test
	public void scanListsOnlyTheWatchAndATapConnectsIt() {
		MainActivity main = showTab(R.id.rbtn_settings);
		main.findViewById(R.id.rl_scan).performClick();
		// With Bluetooth off, the scan row only shows a toast and starts no activity.
		assertEquals(main.getString(R.string.please_enable_bluetooth), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(main).getNextStartedActivity());

		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		main.findViewById(R.id.rl_scan).performClick();
		ScanActivity scan = Robolectric.buildActivity(ScanActivity.class, shadowOf(main).getNextStartedActivity())
				.setup().get();
		// After the fake scan only DTM01 is listed. Tapping it finishes the scan screen, and the
		// main screen's status icon must show the connected drawable.
		scanAndTapFirst(scan);
		ListView found = (ListView) scan.findViewById(R.id.lv);
		assertEquals(1, found.getAdapter().getCount());
		assertEquals("DTM01", ((BluetoothDevice) found.getAdapter().getItem(0)).getName());
		assertTrue(scan.isFinishing());
		ImageView status = (ImageView) main.findViewById(R.id.iv_status);
		assertEquals(R.drawable.bluetooth_connect_icon, shadowOf(status.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void aScanStopsByItselfAfterAMinute() {
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		ScanActivity scan = Robolectric.buildActivity(ScanActivity.class).setup().get();
		scan.findViewById(R.id.tv_scan).performClick();
		assertEquals("Stop", text(scan, R.id.tv_scan));
		// The shadow main looper is advanced by 60 seconds of clock time, which must run the
		// scan's stop task and put the label back to Scan.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		assertEquals("Scan", text(scan, R.id.tv_scan));
	}

	@Test
	public void unbondOpensTheSystemsBluetoothSettings() {
		MainActivity main = showTab(R.id.rbtn_settings);
		main.findViewById(R.id.rl_unbond).performClick();
		// The unbond row hands off to the system Bluetooth settings screen.
		assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
	}

	@Test
	public void aPickedPictureBecomesTheAvatar() throws Exception {
		MainActivity main = showTab(R.id.rbtn_settings);
		main.findViewById(R.id.iv_icon).performClick();
		Intent open = shadowOf(main).getNextStartedActivity();

		HeaderSettingActivity backedOut = Robolectric.buildActivity(HeaderSettingActivity.class, open).setup().get();
		backedOut.findViewById(R.id.cancel_btn).performClick();
		// Cancel with no pick must return RESULT_CANCELED.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(backedOut).getResultCode());

		// The shadow resolver serves the bytes of a PNG from the app's resources when the picked
		// content URI is opened.
		byte[] png = Files.readAllBytes(new File("src/main/res/drawable/bluetooth_connect_icon.png").toPath());
		Uri picked = Uri.parse("content://media/external/images/media/7");
		shadowOf(main.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png));
		HeaderSettingActivity header = Robolectric.buildActivity(HeaderSettingActivity.class, open).setup().get();
		header.findViewById(R.id.photo).performClick();
		Intent pick = shadowOf(header).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		// The pick result carries the URI as its data. The screen must copy the image to a file
		// whose path is saved under header_path, and that file must match the PNG byte for byte.
		shadowOf(header).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
		assertEquals(Activity.RESULT_OK, shadowOf(header).getResultCode());
		String path = (String) SPUtils.get(main, "header_path", "");
		assertArrayEquals(png, Files.readAllBytes(new File(path).toPath()));

		// Passing the header screen's result intent back makes the main screen show the avatar as
		// a BitmapDrawable.
		shadowOf(main).receiveResult(open, Activity.RESULT_OK, shadowOf(header).getResultIntent());
		ImageView icon = (ImageView) main.findViewById(R.id.iv_icon);
		assertTrue(icon.getDrawable() instanceof BitmapDrawable);
	}

	/**
	 * Registers a launcher entry (ACTION_MAIN with CATEGORY_LAUNCHER), so the package manager's
	 * launcher query lists the app under the given label. The activity name is the package plus
	 * .Main.
	 */
	private static void installApp(String pkg, String label) {
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = pkg;
		info.activityInfo.name = pkg + ".Main";
		info.nonLocalizedLabel = label;
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(launcher, info);
	}

	private static void check(ListView list, int position) {
		// getChildAt counts rows on screen, so the list must be laid out, which is why it was
		// built with visible().
		list.getChildAt(position).findViewById(R.id.package_switch).performClick();
	}

	private static StatusBarNotification posted(String pkg) {
		// A notification from the given package with title Ann and text hello on channel chat. It
		// is posted with id 1, no tag, uid and pid 0, the current user, no group key and post time
		// 0.
		Notification n = new Notification.Builder(RuntimeEnvironment.getApplication(), "chat")
				.setContentTitle("Ann").setContentText("hello").build();
		return new StatusBarNotification(pkg, pkg, 1, null, 0, 0, n, Process.myUserHandle(), null, 0);
	}

	@Test
	public void onlyCheckedAppsNotificationsGoToTheWatchAndAppsListsThem() {
		installApp("org.chat", "Chat");
		installApp("org.mail", "Mail");
		installApp("org.game", "Game");
		MainActivity main = showTab(R.id.rbtn_settings);
		main.findViewById(R.id.rl_apps).performClick();
		// Before any watch is connected, the app-list row refuses with a toast.
		assertEquals("No watch connected", ShadowToast.getTextOfLatestToast());

		main.findViewById(R.id.rl_notifications).performClick();
		NotificationAppListActivity apps = Robolectric
				.buildActivity(NotificationAppListActivity.class, shadowOf(main).getNextStartedActivity())
				.setup().visible().get();
		ListView list = (ListView) apps.findViewById(R.id.package_list);
		// Rows 0 and 1 are checked. The command below shows these are org.chat and org.mail, which
		// leaves org.game unchecked.
		check(list, 0);
		check(list, 1);

		connectWatch();
		main.findViewById(R.id.rl_apps).performClick();
		// Once connected, the same row shows a different toast and starts MainService. Creating
		// that service writes the checked packages joined by |.
		assertEquals("The app list is not written to the watch yet", ShadowToast.getTextOfLatestToast());
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(new ComponentName(main, MainService.class), service.getComponent());
		Robolectric.buildService(MainService.class, service).create();
		assertEquals("KCT_PEDOMETER kct_pedometer 0 0 25 APP,SET,org.chat|org.mail", sentToWatch().get(0));

		// The post from org.chat is forwarded and the one from org.game is not, so only one more
		// command is written. Its payload joins package, title and text with |.
		NotificationReceiver18 listener = Robolectric.buildService(NotificationReceiver18.class).create().get();
		listener.onNotificationPosted(posted("org.chat"));
		listener.onNotificationPosted(posted("org.game"));
		assertEquals(2, sentToWatch().size());
		assertEquals("KCT_PEDOMETER kct_pedometer 0 0 23 NOTI,org.chat|Ann|hello", sentToWatch().get(1));

		// With the list now written, the row opens ApplistActivity with the two forwarded
		// packages, org.chat first, and starts no other activity.
		main.findViewById(R.id.rl_apps).performClick();
		ApplistActivity written = Robolectric
				.buildActivity(ApplistActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		ListView rows = (ListView) written.findViewById(R.id.list_view);
		assertEquals(2, rows.getAdapter().getCount());
		assertEquals("org.chat", rows.getAdapter().getItem(0));
		assertNull(shadowOf(main).getNextStartedActivity());
	}
}
