package com.brinomex.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** String and Integer values in one SharedPreferences file. */
public final class SPUtils {
	private static final String FILE_NAME = "share_data";

	/** Returns the stored value, of the default's type, or the default. */
	public static Object get(Context context, String key, Object defaultObject) {
		SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		// Only Integer and String defaults are handled; any other default is cast to String and
		// throws ClassCastException.
		if (defaultObject instanceof Integer) {
			return sp.getInt(key, (Integer) defaultObject);
		}
		return sp.getString(key, (String) defaultObject);
	}

	public static void put(Context context, String key, Object object) {
		SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
		if (object instanceof Integer) {
			editor.putInt(key, (Integer) object);
		} else {
			// Every other value is stored as its string form; a null value is stored as "null".
			editor.putString(key, String.valueOf(object));
		}
		// apply() writes to disk later, but get() in the same process sees the value at once.
		editor.apply();
	}
}
