/*
 * Builds one content URI for each table, as a path segment under a shared authority.
 */
package com.telnevio.k88.db;

import android.net.Uri;

/** Content URIs of SmaContentProvider's tables. */
public final class Sma {
	/**
	 * These URIs resolve only if the provider is registered under this exact authority.
	 */
	public static final String AUTHORITY = "com.valrevia.k88.dtm.provider";

	public static final class Users {
		public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/users");
	}

	public static final class Sport {
		public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/sport");
	}

	/**
	 * Each path segment is the table name in DataBaseHelper, here aim_tb, not the class name.
	 */
	public static final class Aim {
		public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/aim_tb");
	}

	public static final class Sleep {
		public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/sleep");
	}

	public static final class Clock {
		public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/clock_tb");
	}

	public static final class Track {
		public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/track");
	}

	public static final class Rate {
		public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/rate");
	}

	public static final class Exercise {
		public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/exercise");
	}
}
