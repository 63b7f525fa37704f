package com.brinomex.baseactivity;

import android.app.Activity;

import com.readystatesoftware.systembartint.SystemBarTintManager;

/** Tints the translucent status bar, through SystemBarTintManager. */
public class SystemStatusManager extends SystemBarTintManager {

	/**
	 * Takes the activity whose window's status bar is tinted.
	 */
	public SystemStatusManager(Activity activity) {
		super(activity);
	}
}
