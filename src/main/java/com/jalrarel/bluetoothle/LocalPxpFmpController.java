package com.jalrarel.bluetoothle;

import android.content.Context;

import com.mediatek.leprofiles.PxpFmStatusRegister;
import com.mediatek.wearable.WearableManager;

/** Anti-lost (proximity) and find-me settings, applied to the watch link. */
public final class LocalPxpFmpController {

	/** Applies the anti-lost switch to the link's out-of-range alert. */
	public static void updatePxpParams(Context context) {
		// Stays off until the switch has been stored.
		PxpFmStatusRegister.getInstance().setRangeAlertEnabled(
				AlertSettingReadWriter.getSwitchPreferenceEnabled(context, "alert_set_preference", false));
	}

	/** Level 2 starts the watch's find-me alert and 0 stops it; only a connected watch hears it. */
	public static void findTargetDevice(int level) {
		// When no watch is available the request is dropped and not retried.
		if (WearableManager.getInstance().isAvailable()) {
			PxpFmStatusRegister.getInstance().setFindMeStatus(level);
		}
	}
}
