package com.jalrarel.main;

import android.app.Service;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.jalrarel.app.notification.NotificationAppListActivity;
import com.jalrarel.app.thirdparty.EXCDController;
import com.mediatek.wearable.WearableListener;
import com.mediatek.wearable.WearableManager;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's service: each time a watch connects it writes the app configuration, the apps whose
 * notifications go to the watch, through EXCDController.
 */
public class MainService extends Service {
	private static final Charset UTF8 = Charset.forName("UTF-8");
	private static MainService sInstance;
	/**
	 * Cleared on disconnect and when the service stops.
	 */
	private static boolean sWriteAppConfigStatus;
	/**
	 * Empty until the first write; replaced, never changed in place.
	 */
	private static List<String> sWrittenApps = new ArrayList<String>();

	/** The running service; when none runs it is started, and null is returned until it is up. */
	public static MainService getInstance() {
		// startService runs asynchronously, so the first call still returns null and onCreate sets
		// the instance later.
		if (sInstance == null) {
			// Needs BTNotificationApplication.onCreate to have run already.
			Context context = BTNotificationApplication.getInstance();
			context.startService(new Intent(context, MainService.class));
		}
		return sInstance;
	}

	/** True once the app configuration went out to the connected watch. */
	public static boolean getWriteAppConfigStatus() {
		return sWriteAppConfigStatus;
	}

	/** The apps as last written to the watch. */
	public static List<String> getWrittenApps() {
		return sWrittenApps;
	}

	/** Sends a command framed as "KCT_PEDOMETER kct_pedometer 0 0 <length> <payload>". */
	public static void sendCommand(String payload) {
		// The length counts UTF-8 bytes, not characters. For "APP,SET,a|b" it is 11, giving
		// "KCT_PEDOMETER kct_pedometer 0 0 11 APP,SET,a|b"; each "é" counts as 2.
		String frame = "KCT_PEDOMETER kct_pedometer 0 0 " + payload.getBytes(UTF8).length + " " + payload;
		EXCDController.getInstance().send("", frame.getBytes(UTF8), false, false, 0);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		sInstance = this;
		// Registered first, then checked, so a watch that is already connected is written now and
		// later connects go through the listener.
		WearableManager.getInstance().registerWearableListener(mWearableListener);
		if (WearableManager.getInstance().isAvailable()) {
			writeAppConfig();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		WearableManager.getInstance().unregisterWearableListener(mWearableListener);
		// Reset so the status never reports a write while no service is running.
		sWriteAppConfigStatus = false;
		sInstance = null;
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Runs only as a started service; binding is not supported.
		return null;
	}

	private void writeAppConfig() {
		// With no checked apps this sends "APP,SET," with an empty list.
		List<String> apps = NotificationAppListActivity.getCheckedPackages(this);
		sendCommand("APP,SET," + TextUtils.join("|", apps));
		// ApplistActivity shows this list, so it follows what was sent, not the current checks.
		sWrittenApps = apps;
		sWriteAppConfigStatus = true;
	}

	private WearableListener mWearableListener = new WearableListener() {

		@Override
		public void onConnectChange(int oldState, int newState) {
			if (newState == WearableManager.STATE_CONNECTED) {
				writeAppConfig();
			} else if (newState == WearableManager.STATE_DISCONNECTED) {
				// Other states leave the flag unchanged.
				sWriteAppConfigStatus = false;
			}
		}

		@Override
		public void onDeviceChange(BluetoothDevice device) {
		}

		@Override
		public void onDeviceScan(BluetoothDevice device) {
		}

		@Override
		public void onModeSwitch(int newMode) {
		}
	};
}
