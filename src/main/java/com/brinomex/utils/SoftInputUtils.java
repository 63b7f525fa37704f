/*
 * Opens or closes the soft keyboard for an EditText through the InputMethodManager system service.
 */
package com.brinomex.utils;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public final class SoftInputUtils {
	/** 强制开启软键盘 */
	public static void openKeybord(final EditText edt, final Context context) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(edt, InputMethodManager.SHOW_FORCED);
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
	}

	/** 强制关闭软键盘 */
	public static void closeKeybord(final EditText mEditText, final Context context) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hiding goes by the EditText's window token, so the field must be attached to a window;
		// flags 0 hide the keyboard however it was shown.
		imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
	}
}
