/*
 * Sets up the watch link when the process starts and keeps a static handle to itself. The static
 * add methods and MainService rely on that handle for a Context. Screens send bytes by
 * broadcasting an intent, and parsed records are saved under the stored account.
 */
package com.jalrarel.main;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.brinomex.utils.SPUtils;
import com.jalrarel.app.thirdparty.EXCDController;
import com.telnevio.k88.db.SmaDao;
import com.telnevio.k88.entity.RateEntity;
import com.telnevio.k88.entity.SleepEntity;
import com.telnevio.k88.entity.SportEntity;

/**
 * Joins the screens to the watch: command bytes broadcast by the screens go out through
 * EXCDController, and what it parses from the watch is stored for the current account.
 */
public class BTNotificationApplication extends Application {
	/**
	 * A broadcast with this action must carry the bytes under EXCDController.EXTRA_DATA.
	 */
	public static final String ACTION_BLUETOOTH_SEND_EXCD_CMD = "com.jalrarel.ACTION_BLUETOOTH_SEND_EXCD_CMD";

	/**
	 * Null until onCreate runs, and every static method here depends on it.
	 */
	private static BTNotificationApplication sInstance;

	private final BroadcastReceiver mSendReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			byte[] data = intent.getByteArrayExtra(EXCDController.EXTRA_DATA);
			// Broadcasts without the byte extra are ignored.
			if (data != null) {
				EXCDController.getInstance().send("", data, false, false, 0);
			}
		}
	};

	public static BTNotificationApplication getInstance() {
		return sInstance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set before the service starts, because MainService.getInstance gets its Context from
		// here.
		sInstance = this;
		// The controller is initialised before the receiver is registered, so no broadcast can
		// arrive before it is ready.
		EXCDController.getInstance().init();
		registerReceiver(mSendReceiver, new IntentFilter(ACTION_BLUETOOTH_SEND_EXCD_CMD));
		startService(new Intent(this, MainService.class));
	}

	private static String getAccount() {
		// Without a stored account, records go under "welcome".
		return (String) SPUtils.get(sInstance, "user_account", "welcome");
	}

	public static void addSportData(SportEntity se) {
		new SmaDao(sInstance).addSportData(se, getAccount());
	}

	public static void addSleepData(SleepEntity se) {
		new SmaDao(sInstance).addSleepData(se, getAccount());
	}

	public static void addRateData(RateEntity re) {
		new SmaDao(sInstance).addRateData(re, getAccount());
	}
}
