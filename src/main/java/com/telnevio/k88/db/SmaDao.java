/*
 * Stores and reads the app's sport records, user profiles, step goals, sleep entries, alarms,
 * tracks, exercises and heart-rate readings in a local database. Most writes go through the Sma
 * content URIs via the ContentResolver, while several reads and bulk updates use the
 * SQLiteDatabase from the DataBaseHelper singleton directly. Most writers return quietly on a null
 * entity or a null or empty account. The one-day sleep and rate reads turn a yyyy-M-d date into a
 * millisecond window one day long. The only state kept between calls is the Context, the helper,
 * the slist field and a lazily built Calendar.
 */
package com.telnevio.k88.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.brinomex.utils.FormatUtils;
import com.brinomex.utils.L;
import com.telnevio.k88.entity.AimEntity;
import com.telnevio.k88.entity.RateEntity;
import com.telnevio.k88.entity.SleepEntity;
import com.telnevio.k88.entity.SportEntity;
import com.telnevio.k88.entity.UserEntity;
import com.telnevio.k88.entity2.ClockEntity;
import com.telnevio.k88.entity2.SleepStatusObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;

/**
 * Each method gets its resolver or database per call, and every method that opens a cursor closes
 * it before returning.
 */
public class SmaDao {
	private Context mContext;
	DataBaseHelper dbHelper;
	/**
	 * Replaced wholesale by setSlist; nothing else in this class reads it.
	 */
	private ArrayList<SleepStatusObject> slist = new ArrayList<SleepStatusObject>();

	public SmaDao(Context context) {
		this.mContext = context;
		dbHelper = DataBaseHelper.getDataHelperInstance(mContext);
	}

	/**
	 * Deleting any row with the same account, offset and count_date before inserting makes a
	 * repeated upload of one slot replace the earlier values instead of adding a second row. For
	 * example, saving offset 3 of a day twice leaves one row holding the second call's values.
	 */
	public void addSportData(SportEntity sport,String User_Account) {
		if(sport==null||User_Account==null||"".equals(User_Account))
			return;
		ContentResolver contentResolver=mContext.getContentResolver();
		contentResolver.delete(Sma.Sport.CONTENT_URI,"user_account = ? and offset = ? and count_date = ? ", 
				new String[]{User_Account,String.valueOf(sport.getOffSet()),sport.getCountDate()});
		ContentValues values=new ContentValues();
		// A null MAC is stored as an empty string, so this column never receives null from here.
		String mac=sport.getMacAddress();
		if(mac==null)
			mac="";
		values.put("sport_id", sport.getSport_id());
		values.put("user_account", User_Account);
		values.put("mac_Address", mac);
		values.put("offset", sport.getOffSet());
		values.put("distance", sport.getDistance());
		values.put("count_date", sport.getCountDate().toString());
		values.put("steps", sport.getSteps());
		values.put("calorie", sport.getCalorie());
		// The entity's own sync flag is stored; SyncSportList later sets it to 1 for uploaded
		// rows.
		values.put("sync_status", sport.getSync());
		contentResolver.insert(Sma.Sport.CONTENT_URI,values);
	}

	/**
	 * Marks each listed record as synced by setting sync_status to 1. Rows are matched on the
	 * account held in each entity together with its sport_id, not on the user_account parameter.
	 * All updates run inside one transaction, so they commit together.
	 */
	public void SyncSportList(List<SportEntity> sportlist, String user_account) {
		if (sportlist == null || ((sportlist.size() < 0) && user_account.equals("")) || user_account == null)
			return;
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.beginTransaction();
		for (SportEntity sportData : sportlist) {
			String sql = "update sport set sync_status = 1 where user_account = ? and sport_id = ?";
			db.execSQL(sql, new Object[]{sportData.getUserAccount(), sportData.getSport_id()});
		}
		// Without this call, endTransaction would roll back every update made in the loop.
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
	}
	
	/**
	 * Returns null when either date is null or empty; otherwise it returns a list, which may be
	 * empty. BETWEEN includes both end dates, and rows from all accounts are returned. The
	 * entities built here carry no offset, unlike those from getTodaySportListData.
	 */
	public ArrayList<SportEntity> getPeriodData(String start_date, String end_date) {
		ArrayList<SportEntity> splist=null;
		if (end_date!=null&&!"".equals(end_date)&&start_date!=null&&!start_date.equals("")) {
			ContentResolver contentResolver=mContext.getContentResolver();
			Cursor cursor=contentResolver.query(Sma.Sport.CONTENT_URI, null, "count_date BETWEEN ? AND ? ",
					new String[]{start_date,end_date},null);
			splist=new ArrayList<SportEntity>();
			if (cursor != null&&cursor.getCount()>0) {
				// The count check guarantees a first row, so the do-while reads it before
				// moveToNext advances.
				cursor.moveToFirst();
				SportEntity sport;
				String dateString;
				do {
					sport = new SportEntity();
					sport.setCalorie(cursor.getFloat(cursor.getColumnIndex("calorie")));
					sport.setSteps(cursor.getInt(cursor.getColumnIndex("steps")));
					sport.setUserAccount(cursor.getString(cursor.getColumnIndex("user_account")));
					// The type is forced to 0 whatever the row holds.
					sport.setSport_type(0);
					dateString=cursor.getString(cursor.getColumnIndex("count_date"));
					sport.setCountDate(dateString);
					sport.setDistance(cursor.getFloat(cursor.getColumnIndex("distance")));
					splist.add(sport);
				}while (cursor.moveToNext());
				}
			if (cursor != null)
				cursor.close();
			}
		return splist;
	}

	/**
	 * Same mapping as getPeriodData, but for one exact count_date, for all accounts, and with each
	 * row's offset copied so callers can tell the day's slots apart.
	 */
	public ArrayList<SportEntity> getTodaySportListData(String today_date) {
		ArrayList<SportEntity> splist=null;
		if (today_date!=null&&!"".equals(today_date)) {
			ContentResolver contentResolver=mContext.getContentResolver();
			Cursor cursor=contentResolver.query(Sma.Sport.CONTENT_URI, null, "count_date= ? ",
					new String[]{today_date},null);
			splist=new ArrayList<SportEntity>();
			if (cursor != null&&cursor.getCount()>0) {
				cursor.moveToFirst();
				SportEntity sport;
				String dateString;
				do {
					sport = new SportEntity();
					sport.setCalorie(cursor.getFloat(cursor.getColumnIndex("calorie")));
					sport.setSteps(cursor.getInt(cursor.getColumnIndex("steps")));
					sport.setOffSet(cursor.getInt(cursor.getColumnIndex("offset")));
					sport.setUserAccount(cursor.getString(cursor.getColumnIndex("user_account")));
					sport.setSport_type(0);
					dateString=cursor.getString(cursor.getColumnIndex("count_date"));
					sport.setCountDate(dateString);
					sport.setDistance(cursor.getFloat(cursor.getColumnIndex("distance")));
					splist.add(sport);
				}while (cursor.moveToNext());
				}
			if (cursor != null)
				cursor.close();
			}
		return splist;
	}
	
	/**
	 * Always returns a non-null entity; when no row matches, its fields keep the SportEntity
	 * defaults. If several rows share the date and account, moveToLast takes the last one in the
	 * provider's default order.
	 */
	public SportEntity getCurDaySportData(String dayString,String userAccount) {
		SportEntity se=new SportEntity();
		ContentResolver contentResolver=mContext.getContentResolver();
		Cursor cursor=contentResolver.query(Sma.Sport.CONTENT_URI, null, "count_date= ? and "+
		"user_account = ?",new String[]{dayString,userAccount},null);
		if (cursor.getCount()>0) {
			cursor.moveToLast();
			se.setCalorie(cursor.getFloat(cursor.getColumnIndex("calorie")));
			se.setSteps(cursor.getInt(cursor.getColumnIndex("steps")));
			se.setUserAccount(cursor.getString(cursor.getColumnIndex("user_account")));
			se.setSport_type(0);
			String dateString=cursor.getString(cursor.getColumnIndex("count_date"));
			se.setCountDate(dateString);
			se.setOffSet(cursor.getInt(cursor.getColumnIndex("offset")));
			se.setDistance(cursor.getFloat(cursor.getColumnIndex("distance")));
		}
		cursor.close();
		return se;
	}
	
	/**
	 * Inserts without looking for an existing row, so calling it twice for one account adds two
	 * rows; checkUserExist reports whether a row is already there.
	 */
	public void addUser(UserEntity user) {
		if (user != null) {
			ContentResolver contentResolver=mContext.getContentResolver();
			ContentValues values = new ContentValues();
			values.put("user_account", user.getAccount());
			values.put("client_id", user.getClient_id());
			values.put("hight", user.getHight());
			values.put("weight", user.getWeight());
			values.put("sex", user.getSex());
			values.put("age", user.getAge());
			values.put("nickName", user.getNickName());
			values.put("header_url", user.getHeader_url());
			values.put("steps_Aim", user.getAim_steps());
			contentResolver.insert(Sma.Users.CONTENT_URI,values);
		}
	}
	/**
	 * Returns null for a null or empty account, and an empty UserEntity when no row matches.
	 * Otherwise it fills the entity from the first row of the users table, read directly rather
	 * than through the provider. The account comes from the parameter; header_url and steps_Aim
	 * are not read back.
	 */
	public UserEntity getUserInfo(String userAccount) {
		UserEntity user=null;
		if (userAccount!=null&&!"".equals(userAccount)) {
			user = new UserEntity();
			DataBaseHelper dbHelper = DataBaseHelper.getDataHelperInstance(mContext);
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			Cursor cursor = db.query("users", null, "user_account"
					+ "= ? ", new String[]{userAccount }, null, null, null);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				user.setAccount(userAccount);
				user.setNickName(cursor.getString(cursor
						.getColumnIndex("nickName")));
				user.setClient_id(cursor.getString(cursor
						.getColumnIndex("client_id")));
				user.setHight(cursor.getInt(cursor.getColumnIndex("hight")));
				user.setWeight(cursor.getFloat(cursor.getColumnIndex("weight")));
				user.setAge(cursor.getInt(cursor.getColumnIndex("age")));
				user.setSex(cursor.getInt(cursor.getColumnIndex("sex")));
				user.setAddress(cursor.getString(cursor
						.getColumnIndex("Adrress")));
			}
			if (cursor != null)
				cursor.close();
		}
		return user;
	}

	/**
	 * Selects the row by the userAccount parameter but also writes user_account from
	 * user.getAccount(), so a differing value renames the stored account. nickName is written only
	 * when type is 0; any other type leaves the stored nickname unchanged. Returns true when at
	 * least one row was updated.
	 */
	public boolean modifyUserInfo(String userAccount, UserEntity user,int type) {
		if (user == null||userAccount==null||"".equals(userAccount))
			return false;
		ContentResolver contentResolver=mContext.getContentResolver();
		ContentValues values = new ContentValues();
		values.put("user_account", user.getAccount());
		values.put("client_id", user.getClient_id());
		values.put("hight", user.getHight());
		values.put("weight", user.getWeight());
		values.put("sex", user.getSex());
		values.put("age", user.getAge());
		values.put("header_url", user.getHeader_url());
		if (type==0)
		values.put("nickName", user.getNickName());
		int rt=contentResolver.update(Sma.Users.CONTENT_URI, values, "user_account" + "= ? ",
				new String[] {userAccount});
		if(rt>0)
			return true;
		else
			return false;
	}
	/**
	 * Returns the _id of the first row for the account, or -1 when the account is null or empty or
	 * no row matches.
	 */
	public int checkUserExist(String userAccount) {
		int id=-1;
		if (userAccount!=null&&!"".equals(userAccount)) {
			DataBaseHelper dbHelper = DataBaseHelper.getDataHelperInstance(mContext);
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			Cursor cursor = db.query("users", new String[]{"_id"}, "user_account" + " = ? ",
					new String[] { userAccount }, null, null, null);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				id = cursor.getInt(0);
			}
			if (cursor != null)
				cursor.close();
		}
		return id;
	}
	
	/**
	 * Inserts a new goal row unconditionally; syncAimStep calls this only after finding no row for
	 * the account.
	 */
	public void addAim(String userAccount,AimEntity aim) {
		if (aim == null||userAccount==null||"".equals(userAccount))
			return;
		ContentResolver contentResolver=mContext.getContentResolver();
		ContentValues values = new ContentValues();
		values.put("userAccount", userAccount);
		values.put("distance", aim.getDistance());
		values.put("calories", aim.getCalories());
		values.put("steps", aim.getSteps());
		values.put("sleep_long", aim.getSleeplong());
		contentResolver.insert(Sma.Aim.CONTENT_URI,values);
	}

	
	/**
	 * The aim must be non-null, because its getters run unguarded. Rows are matched on the user
	 * parameter, while userAccount is rewritten from aim.getAccount(). Returns true when any row
	 * changed.
	 */
	public boolean modifyAim(String user,AimEntity aim) {
		ContentResolver contentResolver=mContext.getContentResolver();
		ContentValues values = new ContentValues();
		values.put("userAccount", aim.getAccount());
		values.put("distance", aim.getDistance());
		values.put("calories", aim.getCalories());
		values.put("steps", aim.getSteps());
		values.put("sleep_long", aim.getSleeplong());
		int rt=contentResolver.update(Sma.Aim.CONTENT_URI,values, "userAccount=?", 
				new String[]{user});
		if(rt>0)
			return true;
		else
			return false;
	}

	/**
	 * If a goal row exists for the account, only its steps column is updated. Otherwise, when a
	 * user is given, a new goal is built with calories and distance derived from the steps and
	 * inserted through addAim; with a null user nothing is stored. getSex and getWeight are
	 * unboxed, so both must be non-null.
	 */
	public void syncAimStep(String user_account, int steps,UserEntity user) {
		ContentResolver contentResolver=mContext.getContentResolver();
		ContentValues values = new ContentValues();
		values.put("steps", steps);
		Cursor cursor=contentResolver.query(Sma.Aim.CONTENT_URI, null, "userAccount= ? ", new String[]{user_account}, null);
		// The count is read before the cursor is closed, so the cursor is released before either
		// write happens.
		int count = cursor != null ? cursor.getCount() : 0;
		if (cursor != null)
			cursor.close();
		if (count>0) {
			contentResolver.update(Sma.Aim.CONTENT_URI,values, "userAccount=?", 
					new String[]{user_account});
		}else {
			AimEntity entity=new AimEntity();
			float mcalories,mdistance;
				if(user!=null){
					// For sex 1, weight 60 and 10000 steps: calories = 0.00055*60*10000 = 330 and
					// distance = 0.75*10000/1000 = 7.5. Because 0.75*steps is a double before the
					// division, 1500 steps gives 1.125 rather than a truncated value.
					if (user.getSex().intValue()==1) {
						mcalories=(float) (0.00055* user.getWeight().floatValue()*steps);
						mdistance=(float)(0.75*steps/1000);
						entity.setCalories(mcalories);
						entity.setDistance(mdistance);
						entity.setSteps(steps);
					}else {
						mcalories=(float) (0.00046 * user.getWeight().floatValue()*steps);
						mdistance=(float) (0.65 * steps/1000);
						entity.setCalories(mcalories);
						entity.setDistance(mdistance);
						entity.setSteps(steps);
					}
					addAim(user_account,entity);
					}
		}
	}
	/**
	 * Returns null for a null or empty account or when aim_tb has no row; otherwise it builds the
	 * goal from the first matching row.
	 */
	public AimEntity getAim(String userAccount) {
		if (userAccount==null||userAccount.equals(""))
			return null;
		AimEntity aim = null;
		DataBaseHelper dbHelper = DataBaseHelper.getDataHelperInstance(mContext);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Cursor cursor = db.query("aim_tb", null, "userAccount"
				+ "= ? ", new String[]{userAccount}, null, null, null);
		if (cursor != null&&cursor.getCount()>0) {
			aim = new AimEntity();
			cursor.moveToFirst();
			aim.setAccount(userAccount);
			aim.setSteps(cursor.getInt(cursor.getColumnIndex("steps")));
			aim.setDistance(cursor.getFloat(cursor.getColumnIndex("distance")));
			aim.setCalories(cursor.getFloat(cursor.getColumnIndex("calories")));
			aim.setSleeplong(cursor.getFloat(cursor.getColumnIndex("sleep_long")));
		}
		if (cursor != null)
			cursor.close();
		return aim;
	}
	
	/**
	 * Upserts on the pair of insert_time and account. An existing row is updated only when
	 * action_time differs, and the update also rewrites time_type and sleep_date. With a stored
	 * action_time of 5, a new value of 5 writes nothing, while 7 updates the row. A missing row is
	 * inserted.
	 */
	public void addSleepData(SleepEntity sleep, String userAccount) {
		if (userAccount == null || "".equals(userAccount) || sleep == null)
			return;
		
		ContentResolver contentResolver=mContext.getContentResolver();
		Cursor cs = contentResolver.query(Sma.Sleep.CONTENT_URI,  null,"insert_time = ? and user_account = ?", 
				new String[]{sleep.insert_time+"",userAccount}, null);
		ContentValues values=new ContentValues();
		values.put("user_account", userAccount);
		values.put("action_time", sleep.action_time);
		values.put("time_type", sleep.mode);
		values.put("sleep_date", sleep.date);
		values.put("insert_time", sleep.insert_time);
		// On a fresh cursor, moveToNext moves to the first row; the cursor is closed on both
		// branches before any write.
		if(cs.moveToNext()){
			int oldActionTime=cs.getInt(cs.getColumnIndex("action_time"));
			cs.close();
			if(sleep.action_time!=oldActionTime){
				contentResolver.update(Sma.Sleep.CONTENT_URI, values, "insert_time = ? and user_account = ?", 
						new String[]{sleep.insert_time+"",userAccount});
			}
		}else {
			cs.close();
			L.i("addSleepData >>>> "+sleep.toString());
			contentResolver.insert(Sma.Sleep.CONTENT_URI,values);
		}
			
	}
	
	/**
	 * Parses a yyyy-M-d string to the start millisecond, then adds 24*60*60*1000 = 86,400,000,
	 * which fits in an int without overflow. Both bounds are inclusive, so an entry stamped
	 * exactly at the next midnight also belongs to the next day's query. Results come back oldest
	 * first, and the list is never null.
	 */
	public ArrayList<SleepEntity> getOneDaySleepData(String userAccount, String dtString) {
		DataBaseHelper dbHelper = DataBaseHelper.getDataHelperInstance(mContext);
		
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		
		long start = FormatUtils.parseDate(dtString, "yyyy-M-d");
		long end = start + 24 * 60 * 60 * 1000;
		
		L.i("getOneDaySleepData >>>>" + dtString+","+userAccount+","+start+","+end);
		Cursor cs = db.query("sleep", null, "user_account= ? and insert_time >= ? and insert_time <= ?", 
				new String[]{userAccount, start+"",end+""}, null, null, "insert_time asc");
		
		ArrayList<SleepEntity> list = new ArrayList<SleepEntity>();
		
		SleepEntity se = null;
		
		while(cs.moveToNext()){
			se = new SleepEntity();
					
			se.action_time = cs.getInt(cs.getColumnIndex("action_time"));
			se.insert_time = cs.getLong(cs.getColumnIndex("insert_time"));
			se.mode = cs.getInt(cs.getColumnIndex("time_type"));
			se.date = cs.getString(cs.getColumnIndex("sleep_date"));

			list.add(se);	
		}
		cs.close();
		
		return list;
	}
	
	/**
	 * Inserts a new alarm row without any duplicate check, storing the weekday flags, date parts,
	 * repeat and sync values; a null MAC becomes an empty string.
	 */
	public void addNewClock(String userAccount,ClockEntity clock) {
		if (userAccount==null||"".equals(userAccount)||clock == null)
			return;
		ContentResolver contentResolver=mContext.getContentResolver();
		ContentValues values=new ContentValues();
		values.put("user_account", userAccount);
		values.put("name",clock.getClockName());
		values.put("clockOpen", clock.getOpenOrClose());
		values.put("clock_time", clock.getClock_time());
		values.put("mon_day", clock.getMon_day());
		values.put("tues_day", clock.getTues_day());
		values.put("wes_day", clock.getWes_day());
		values.put("thur_day", clock.getThur_day());
		values.put("frid_day", clock.getFrid_day());
		values.put("sta_day", clock.getSta_day());
		values.put("sun_day", clock.getSun_day());
		values.put("year", clock.getYear());
		values.put("month", clock.getMonth());
		values.put("day", clock.getDay());
		values.put("repeat", clock.getRepeat());
		values.put("sync", clock.getSync());
		String mac=clock.getMacAddress();
		if (mac == null)
			mac = "";
		values.put("mac_Address", mac);
		contentResolver.insert(Sma.Clock.CONTENT_URI,values);
	}

	/**
	 * Returns null for a null or empty account, otherwise a list that may be empty. clock_id is
	 * copied into each entity's id so modifyClock and delClock can target that row. The sync
	 * column is only logged and is not set on the entity.
	 */
	public ArrayList<ClockEntity> queryClockList(String userAccount) {
		if (userAccount==null||userAccount.equals(""))
			return null;
		ArrayList<ClockEntity> clist = new ArrayList<ClockEntity>();
		DataBaseHelper dbHelper = DataBaseHelper.getDataHelperInstance(mContext);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Cursor cursor = db.query("clock_tb", null, "user_account"
				+ "= ? ", new String[] { userAccount }, null, null, null);
		if (cursor != null&&cursor.getCount()>0) {
			ClockEntity entity;
			cursor.moveToFirst();
			do {
				entity = new ClockEntity();
				entity.set_id(cursor.getInt(cursor.getColumnIndex("clock_id")));
				entity.setAccount(cursor.getString(cursor.getColumnIndex("user_account")));
				entity.setClockName(cursor.getString(cursor.getColumnIndex("name")));
				entity.setOpenOrClose(cursor.getInt(cursor.getColumnIndex("clockOpen")));
				entity.setClock_time(cursor.getString(cursor.getColumnIndex("clock_time")));
				entity.setMon_day(cursor.getInt(cursor.getColumnIndex("mon_day")));
				entity.setTues_day(cursor.getInt(cursor.getColumnIndex("tues_day")));
				entity.setWes_day(cursor.getInt(cursor.getColumnIndex("wes_day")));
				entity.setThur_day(cursor.getInt(cursor.getColumnIndex("thur_day")));
				entity.setFrid_day(cursor.getInt(cursor.getColumnIndex("frid_day")));
				entity.setSta_day(cursor.getInt(cursor.getColumnIndex("sta_day")));
				entity.setSun_day(cursor.getInt(cursor.getColumnIndex("sun_day")));
				entity.setYear(cursor.getInt(cursor.getColumnIndex("year")));
				entity.setMonth(cursor.getInt(cursor.getColumnIndex("month")));
				entity.setDay(cursor.getInt(cursor.getColumnIndex("day")));
				entity.setRepeat(cursor.getInt(cursor.getColumnIndex("repeat")));
				Log.i("ljh", "clock_id: "+cursor.getInt(cursor
						.getColumnIndex("clock_id"))+"/sync : "+cursor.getInt(cursor
								.getColumnIndex("sync")));
				clist.add(entity);
			} while (cursor.moveToNext());
		}
		if (cursor != null)
			cursor.close();
		return clist;
	}
	
	
	/**
	 * Rewrites every column except sync and mac_Address for the row whose clock_id equals _id, and
	 * returns the number of rows updated, which is 0 when the id is absent. user_account is
	 * overwritten from the entity, so a different account moves the alarm.
	 */
	public int modifyClock(int _id,ClockEntity clock) {
		ContentResolver resolver=mContext.getContentResolver();
		ContentValues values=new ContentValues();
		values.put("user_account", clock.getAccount());
		values.put("name", clock.getClockName());
		values.put("clock_time", clock.getClock_time());
		values.put("clockOpen",clock.getOpenOrClose());
		values.put("mon_day", clock.getMon_day());
		values.put("tues_day", clock.getTues_day());
		values.put("wes_day", clock.getWes_day());
		values.put("thur_day", clock.getThur_day());
		values.put("frid_day", clock.getFrid_day());
		values.put("sta_day", clock.getSta_day());
		values.put("sun_day", clock.getSun_day());
		values.put("year", clock.getYear());
		values.put("month", clock.getMonth());
		values.put("day", clock.getDay());
		values.put("repeat", clock.getRepeat());
		return resolver.update(Sma.Clock.CONTENT_URI, values, "clock_id= ? ",
				new String[] {String.valueOf(_id)});
	}

	
	/**
	 * Returns the number of rows removed, 0 when no alarm has that id.
	 */
	public int delClock(long id) {
		ContentResolver resolver=mContext.getContentResolver();
		return resolver.delete(Sma.Clock.CONTENT_URI,"clock_id = ? ",
				new String[]{String.valueOf(id)});
	}
	
	/**
	 * Removes every alarm stored for the account and returns how many were deleted.
	 */
	public int delAllClocks(String userAccount) {
		ContentResolver resolver=mContext.getContentResolver();
		return resolver.delete(Sma.Clock.CONTENT_URI,"user_account = ? ",
				new String[] { userAccount});
	}
	
	/**
	 * A non-static inner class, so each instance needs an enclosing SmaDao instance; it only holds
	 * three int values with accessors.
	 */
	public class SleepObject{
		
		
		private int sleep_type;
		private int action_time;
		private int action_type;
		
		public int getAction_type() {
			return action_type;
		}
		public void setAction_type(int action_type) {
			this.action_type = action_type;
		}
		public int getAction_time() {
			return action_time;
		}
		public void setAction_time(int action_time) {
			this.action_time = action_time;
		}
		public int getSleep_type() {
			return sleep_type;
		}
		public void setSleep_type(int sleep_type) {
			this.sleep_type = sleep_type;
		}
	}

	
	public ArrayList<SleepStatusObject> getSlist(String account,String date) {
		return null;

	}

	public void setSlist(ArrayList<SleepStatusObject> slist) {
		this.slist = slist;
	}
	

	/**
	 * Runs the update straight on the users table; when no row has the account, nothing changes
	 * and nothing is reported.
	 */
	public void updateHeaderIcon(String url, String userAccount) {
		DataBaseHelper dbHelper = DataBaseHelper.getDataHelperInstance(mContext);
		String sql = "update users set header_url = ? where user_account = ?";
		dbHelper.getWritableDatabase().execSQL(sql, new Object[]{url, userAccount});
	}

	/**
	 * Keeps only the account's tracks whose id lies inside the inclusive range and deletes the
	 * rest. With a start of 10 and an end of 20, ids 9 and 21 are deleted while 10 through 20
	 * remain. Other accounts' tracks are untouched.
	 */
	public void deleteTracks(String userAccount,long startTrack_ID,long endTrack_ID) {
		if (userAccount==null||"".equals(userAccount))
			return;
		ContentResolver resolver=mContext.getContentResolver();
		resolver.delete(Sma.Track.CONTENT_URI, 
				"user_account= ? and (track_id < ? or track_id > ?)", 
				new String[]{userAccount,String.valueOf(startTrack_ID), String.valueOf(endTrack_ID)});
	}

	/**
	 * Deletes the account's tracks on that date whose track_time falls within the inclusive range
	 * from start_time to end_time.
	 */
	public void deleteOneTrack(String userAccount, String track_date, String start_time, String end_time) {
		if (userAccount==null||"".equals(userAccount))
			return;
		ContentResolver resolver=mContext.getContentResolver();
		resolver.delete(Sma.Track.CONTENT_URI, 
				"user_account= ? and track_date= ? and track_time BETWEEN ? AND ? ", 
				new String[]{userAccount,track_date,start_time, end_time});
	}


	public void SyncRateList(List<RateEntity> ratelist, String user_account) {

	}

	/**
	 * A reading with the same rate_time and account is never updated here, unlike addSleepData,
	 * which rewrites a changed action_time.
	 */
	public void addRateData(RateEntity entity, String userAccount) {
		if (entity == null || userAccount == null || "".equals(userAccount))
			return;
		ContentResolver contentResolver=mContext.getContentResolver();
		Cursor cs = contentResolver.query(Sma.Rate.CONTENT_URI, null, "rate_time = ? and user_account = ?",
				new String[]{entity.time+"",userAccount}, null);
		//数据插入前先进行轮插，若库中有则不插入
		int count = cs.getCount();
		cs.close();
		if (count<=0){
			ContentValues values=new ContentValues();
			values.put("user_account", userAccount);
			values.put("rate_time", entity.time);
			values.put("rate_value", entity.value);
			contentResolver.insert(Sma.Rate.CONTENT_URI,values);
		}
	}

	public ArrayList<RateEntity> getExerciseRateLists(String userAccount,
			String date,long startTime,long endTime) {
		if (userAccount == null || "".equals(userAccount))
			return null;
		ArrayList<RateEntity> lists = new ArrayList<RateEntity>();

		return lists;
	}
	

	/**
	 * Uses the same inclusive one-day window as getOneDaySleepData, but returns newest first and
	 * also carries each row's sync_status. Returns null for a null or empty account; otherwise the
	 * list may be empty but is never null.
	 */
	public ArrayList<RateEntity> getOneDayRateLists(String userAccount, String dtString) {
		if (userAccount == null || "".equals(userAccount))
			return null;
		DataBaseHelper dbHelper = DataBaseHelper.getDataHelperInstance(mContext);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		
		long start = FormatUtils.parseDate(dtString, "yyyy-M-d");
		final long end_date=start+24 * 60 * 60 * 1000;
		L.i("getOneDayRateLists >>>>"+dtString+","+userAccount+","+start+","+end_date);
		Cursor cs = db.query("rate", null, "user_account= ? and rate_time >= ? and rate_time <= ?",
				new String[]{userAccount,start+"",end_date+""}, null, null, "rate_time desc");
		ArrayList<RateEntity> lists = new ArrayList<RateEntity>();
		RateEntity re = null;
		while (cs.moveToNext()) {
			re = new RateEntity();
			re.sync=cs.getInt(cs.getColumnIndex("sync_status"));
			re.time=cs.getLong(cs.getColumnIndex("rate_time"));
			re.user_count=cs.getString(cs.getColumnIndex("user_account"));
			re.value=cs.getInt(cs.getColumnIndex("rate_value"));
			lists.add(re);
		}
		cs.close();
		return lists;
	}

	public ArrayList<RateEntity> getPeriodRateLists(String userAccount,
			String start_date, String end_date) {
		if (userAccount == null || "".equals(userAccount))
			return null;
		ArrayList<RateEntity> lists = new ArrayList<RateEntity>();
		return lists;
	}
	

	/**
	 * Deletes the exercise row or rows whose exercise_ID equals the given id.
	 */
	public void deleteOneExercise(long id) {
		ContentResolver resolver=mContext.getContentResolver();
		resolver.delete(Sma.Exercise.CONTENT_URI, "exercise_ID= ? ", 
				new String[]{String.valueOf(id)});
	}

	/**
	 * Created on first use and then reused by every later call on this instance.
	 */
	private Calendar cal;

	/**
	 * Returns the minutes since midnight in the default time zone. For 14:35 it returns 14*60+35 =
	 * 875, and midnight gives 0.
	 */
	private int getMinutesOffset4Date(long date) {
		if(cal == null) {
			cal = Calendar.getInstance();
		}
		cal.setTimeInMillis(date);
		final int h = cal.get(Calendar.HOUR_OF_DAY);
		final int m = cal.get(Calendar.MINUTE);
		return h * 60 + m;
	}
	
	/**
	 * Sorts in descending order: compare(3, 5) returns 1, so 5 comes before 3.
	 */
	Comparator<Integer> timeComparator = new Comparator<Integer>() {

		@Override
		public int compare(Integer pre, Integer next) {
			// intValue is used for the equality test because == on two Integer objects compares
			// references, not values.
			return next > pre ? 1 : ((next.intValue() == pre.intValue()) ? 0 : -1);
		}
		
	};
}
