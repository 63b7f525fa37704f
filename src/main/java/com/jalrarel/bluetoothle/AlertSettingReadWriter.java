/*
 * Stores named boolean switches in their own preferences file, which LocalPxpFmpController reads.
 */
package com.jalrarel.bluetoothle;

import android.content.Context;

/** On/off switches of the watch alerts, kept in preferences. */
public final class AlertSettingReadWriter {
	/**
	 * This file is separate from SPUtils' "share_data", so the same key can hold different values
	 * in each.
	 */
	private static final String FILE_NAME = "alert_setting";

	/**
	 * defValue is returned only for a key never written.
	 */
	public static boolean getSwitchPreferenceEnabled(Context context, String key, boolean defValue) {
		return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getBoolean(key, defValue);
	}

	public static void setSwitchPreferenceEnabled(Context context, String key, boolean enabled) {
		context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().putBoolean(key, enabled).apply();
	}
}
