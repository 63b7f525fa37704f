/*
 * Base class for the app's Robolectric tests. After each test it resets the app's static
 * singletons, so every test starts from a fresh install. It also gives subclasses helpers that
 * drive the app as a user would. The idle helpers run work queued on the main looper. The connect
 * and scan helpers enable the shadow Bluetooth adapter, report two fake LE scan results and tap
 * the first listed device. sentToWatch reads back the byte arrays that WearableManager reports as
 * written, so subclasses can check outgoing commands after any of these steps.
 */
package com.valrevia.k88.dtm;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brinomex.utils.T;
import com.jalrarel.app.thirdparty.EXCDController;
import com.jalrarel.main.MainService;
import com.mediatek.leprofiles.PxpFmStatusRegister;
import com.mediatek.wearable.WearableManager;
import com.telnevio.k88.activity.MainActivity;
import com.telnevio.k88.activity.ScanActivity;
import com.telnevio.k88.activity.UserInfoActivity;
import com.telnevio.k88.db.DataBaseHelper;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Runs the app under Robolectric; each test starts from a fresh install with no watch. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	/**
	 * Runs after every test in each subclass. The database helper is closed before its static
	 * reference is cleared, so its open database is released before the next test builds a new
	 * helper.
	 */
	@After
	public void freshInstall() throws Exception {
		DataBaseHelper.getDataHelperInstance(RuntimeEnvironment.getApplication()).close();
		reset(DataBaseHelper.class, "mInstance");
		reset(WearableManager.class, "sInstance");
		reset(PxpFmStatusRegister.class, "sInstance");
		reset(EXCDController.class, "mInstance");
		reset(MainService.class, "sInstance");
		reset(MainService.class, "sWriteAppConfigStatus");
		reset(T.class, "mToast");
	}

	private static void reset(Class<?> c, String name) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		// The null target means only static fields can be reset. A boolean field gets false
		// because a primitive cannot hold null; a field of any other type becomes null. A missing
		// field name throws NoSuchFieldException and fails the teardown.
		f.set(null, f.getType() == boolean.class ? Boolean.FALSE : null);
	}

	/** Runs the main looper, which the app's background threads post to, until the condition holds. */
	protected static void idleUntil(Callable<Boolean> condition) throws Exception {
		// Five-second wall-clock deadline. Each pass idles the looper, checks the condition, then
		// sleeps 10 ms so background threads can post more work.
		long end = System.currentTimeMillis() + 5000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			// Reached only after the condition was false, so a condition met on the final pass
			// still succeeds.
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(10);
		}
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Connects a DTM01 watch as the user does: Scan in ScanActivity, then a tap on the device found. */
	protected static void connectWatch() {
		// The shadow adapter is switched on before the scan screen is built.
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		scanAndTapFirst(Robolectric.buildActivity(ScanActivity.class).setup().get());
	}

	/** Taps Scan; a device named Band, then a DTM01 watch, answer; taps the first device listed. */
	@SuppressWarnings("deprecation")
	protected static void scanAndTapFirst(ScanActivity scan) {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		scan.findViewById(R.id.tv_scan).performClick();
		// The same fake results go to every registered LE scan callback, the non-watch device
		// first, with an empty scan record, so the screen has to sort out which device to list.
		BluetoothDevice other = adapter.getRemoteDevice("00:11:22:33:44:66");
		BluetoothDevice watch = adapter.getRemoteDevice("00:11:22:33:44:55");
		shadowOf(other).setName("Band");
		shadowOf(watch).setName("DTM01");
		for (BluetoothAdapter.LeScanCallback callback : shadowOf(adapter).getLeScanCallbacks()) {
			callback.onLeScan(other, -50, new byte[0]);
			callback.onLeScan(watch, -50, new byte[0]);
		}
		idle();
		ListView lv = (ListView) scan.findViewById(R.id.lv);
		// The looper is idled first so the adapter holds the posted results. getView builds the
		// row that is passed as the clicked view for position 0.
		lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
		idle();
	}

	protected static MainActivity showTab(int button) {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(button).performClick();
		idle();
		return main;
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Opens the profile, enters a height and weight and taps Save. */
	protected static UserInfoActivity saveProfile(String height, String weight) {
		UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
		((EditText) info.findViewById(R.id.edt_heigh)).setText(height);
		((EditText) info.findViewById(R.id.edt_weight)).setText(weight);
		info.findViewById(R.id.modify_btn).performClick();
		return info;
	}

	/** The commands that reached the watch, as text. */
	protected static List<String> sentToWatch() {
		List<String> sent = new ArrayList<String>();
		// Each written payload is decoded as UTF-8, in the order WearableManager returns them.
		for (byte[] data : WearableManager.getInstance().getWrittenData()) {
			sent.add(new String(data, StandardCharsets.UTF_8));
		}
		return sent;
	}

	protected static void touch(View v, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Down time and event time are both now, with meta state 0. The event is recycled after
		// dispatch because MotionEvent.obtain takes it from a shared pool.
		MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}
}
