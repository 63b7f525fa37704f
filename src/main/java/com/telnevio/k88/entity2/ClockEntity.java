/*
 * Serializable data holder for one clock record: a name, a time string, the owning account and a
 * MAC address. It also keeps a calendar date split into year, month and day, an on/off value, a
 * repeat value, one int flag per weekday and a sync value. Every field is read and written only
 * through plain getters and setters, with no checks, so callers own the meaning and range of each
 * value.
 */
package com.telnevio.k88.entity2;

import java.io.Serializable;

public class ClockEntity implements Serializable {

	/**
	 * Fixed at 1L, so Java serialization keeps treating older streams as compatible even when the
	 * fields change.
	 */
	private static final long serialVersionUID = 1L;

	public String getMacAddress() {
		return macAddress;
	}

	public void setMacAddress(String macAddress) {
		this.macAddress = macAddress;
	}

	public int getSync() {
		return sync;
	}

	public void setSync(int sync) {
		this.sync = sync;
	}

	private String clockName;
	private String macAddress;
	private String clock_time;
	private String account;
	/**
	 * Starts at -1, so a record whose id was never set can be told apart from one given a real id
	 * through set_id.
	 */
	private int _id = -1;
	private int year;
	private int month;
	private int day;
	private int openOrClose;
	/**
	 * Each weekday flag is a separate int that starts at 0; nothing ties the seven flags to repeat
	 * or checks their values.
	 */
	private int sun_day = 0;
	private int sta_day = 0;
	private int frid_day = 0;
	private int thur_day = 0;
	private int wes_day = 0;
	private int tues_day = 0;
	private int mon_day = 0;
	/**
	 * Starts at 0 and is changed only through setSync.
	 */
	private int sync = 0;
	private int repeat;

	public int getSun_day() {
		return sun_day;
	}

	public void setSun_day(int sun_day) {
		this.sun_day = sun_day;
	}

	public int getSta_day() {
		return sta_day;
	}

	public void setSta_day(int sta_day) {
		this.sta_day = sta_day;
	}

	public int getFrid_day() {
		return frid_day;
	}

	public void setFrid_day(int frid_day) {
		this.frid_day = frid_day;
	}

	public int getThur_day() {
		return thur_day;
	}

	public void setThur_day(int thur_day) {
		this.thur_day = thur_day;
	}

	public int getWes_day() {
		return wes_day;
	}

	public void setWes_day(int wes_day) {
		this.wes_day = wes_day;
	}

	public int getTues_day() {
		return tues_day;
	}

	public void setTues_day(int tues_day) {
		this.tues_day = tues_day;
	}
	
	public int getMon_day() {
		return mon_day;
	}

	public void setMon_day(int mon_day) {
		this.mon_day = mon_day;
	}

	public String getClockName() {
		return clockName;
	}

	public void setClockName(String clockName) {
		this.clockName = clockName;
	}

	public String getClock_time() {
		return clock_time;
	}

	public void setClock_time(String clock_time) {
		this.clock_time = clock_time;
	}

	public int getOpenOrClose() {
		return openOrClose;
	}

	public void setOpenOrClose(int openOrClose) {
		this.openOrClose = openOrClose;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public int get_id() {
		return _id;
	}

	public void set_id(int _id) {
		this._id = _id;
	}

	public int getYear() {
		return year;
	}

	public void setYear(int year) {
		this.year = year;
	}

	public int getMonth() {
		return month;
	}

	public void setMonth(int month) {
		this.month = month;
	}

	public int getDay() {
		return day;
	}

	public void setDay(int day) {
		this.day = day;
	}

	public int getRepeat() {
		return repeat;
	}

	public void setRepeat(int repeat) {
		this.repeat = repeat;
	}
}
