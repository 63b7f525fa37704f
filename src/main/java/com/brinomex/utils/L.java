package com.brinomex.utils;

import android.util.Log;

/** Log lines under one tag. */
public final class L {
	/**
	 * Every line uses this tag, so one log filter shows them all.
	 */
	private static final String TAG = "dtm";

	public static void i(String msg) {
		Log.i(TAG, msg);
	}

	public static void d(String msg) {
		Log.d(TAG, msg);
	}
}
