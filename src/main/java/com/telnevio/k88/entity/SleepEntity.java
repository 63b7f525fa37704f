/*
 * Serializable record of one sleep entry: row id, user_account, sync flag, insert_time, a date
 * string, action_time and mode, all public fields.
 */
package com.telnevio.k88.entity;

import java.io.Serializable;

public class SleepEntity implements Serializable {

	private static final long serialVersionUID = 1L;
	public int id;
	public String user_account;
	public int sync;
	public long insert_time;
	public String date;
	public int action_time;
	public int mode;

	@Override
	public String toString() {
		return "SleepEntity [id=" + id + ", user_account=" + user_account + ", sync=" + sync + ", insert_time=" + insert_time + ", date=" + date + ", action_time="
				+ action_time + ", mode=" + mode + "]";
	}
}
