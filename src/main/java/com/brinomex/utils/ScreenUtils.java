package com.brinomex.utils;

import android.content.Context;

public final class ScreenUtils {

	/** The status bar's height in pixels, 0 where the system names none. */
	public static int getStatusHeight(Context context) {
		// getIdentifier returns 0 when the framework has no such dimension.
		int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
	}
}
