/*
 * Shows short toasts through one static Toast, so a new message replaces the text of the one on
 * screen instead of queueing another; the Toast keeps the context given on the first call.
 */
package com.brinomex.utils;

import android.content.Context;
import android.widget.Toast;

public final class T {

	/*********************** Toast *************************/
	private static Toast mToast;

	public static final void show(Context context, String string) {
		if (mToast == null) {
			mToast = Toast.makeText(context, string, Toast.LENGTH_SHORT);
		} else {
			mToast.setText(string);
			mToast.setDuration(Toast.LENGTH_SHORT);
		}
		mToast.show();
	}

	public static final void show(Context context, int R_String) {
		if (mToast == null) {
			mToast = Toast.makeText(context, context.getResources().getString(R_String), Toast.LENGTH_SHORT);
		} else {
			mToast.setText(context.getResources().getString(R_String));
			mToast.setDuration(Toast.LENGTH_SHORT);
		}
		mToast.show();
	}
}
