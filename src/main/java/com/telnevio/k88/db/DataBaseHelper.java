/*
 * Keeps one SQLiteOpenHelper for the process and creates every table the first time the database
 * is opened. No upgrade steps exist, so the schema stays as first created.
 */
package com.telnevio.k88.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's one database, shared by SmaDao and SmaContentProvider; column names are the ones they
 * read and write.
 */
public class DataBaseHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "sma.db";
	/**
	 * Android calls onUpgrade when this number is raised on an existing install.
	 */
	private static final int DB_VERSION = 1;
	private static DataBaseHelper mInstance;

	private DataBaseHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	/**
	 * The method is synchronized so two threads cannot create two helpers. The application context
	 * keeps the singleton from holding an activity.
	 */
	public static synchronized DataBaseHelper getDataHelperInstance(Context context) {
		if (mInstance == null) {
			mInstance = new DataBaseHelper(context.getApplicationContext());
		}
		return mInstance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Readers look up columns by these exact names, spellings included, so renaming one here
		// breaks those queries.
		db.execSQL("create table users (_id integer primary key autoincrement, user_account text, client_id text,"
				+ " hight integer, weight real, sex integer, age integer, nickName text, header_url text,"
				+ " steps_Aim integer, Adrress text)");
		// Rows inserted without sync_status get 0.
		db.execSQL("create table sport (_id integer primary key autoincrement, sport_id integer, user_account text,"
				+ " mac_Address text, offset integer, distance real, count_date text, steps integer, calorie real,"
				+ " sync_status integer default 0)");
		db.execSQL("create table aim_tb (_id integer primary key autoincrement, userAccount text, distance real,"
				+ " calories real, steps integer, sleep_long real)");
		db.execSQL("create table sleep (_id integer primary key autoincrement, user_account text, action_time integer,"
				+ " time_type integer, sleep_date text, insert_time integer)");
		// This table's key is clock_id; the other tables use _id.
		db.execSQL("create table clock_tb (clock_id integer primary key autoincrement, user_account text, name text,"
				+ " clockOpen integer, clock_time text, mon_day integer, tues_day integer, wes_day integer,"
				+ " thur_day integer, frid_day integer, sta_day integer, sun_day integer, year integer, month integer,"
				+ " day integer, repeat integer, sync integer, mac_Address text)");
		db.execSQL("create table rate (_id integer primary key autoincrement, user_account text, rate_time integer,"
				+ " rate_value integer, sync_status integer default 0)");
		db.execSQL("create table track (_id integer primary key autoincrement, user_account text, track_id integer,"
				+ " track_date text, track_time text)");
		db.execSQL("create table exercise (_id integer primary key autoincrement, exercise_ID integer)");
	}

	/**
	 * With no statements here, tables or columns added later in onCreate reach only fresh
	 * installs.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
