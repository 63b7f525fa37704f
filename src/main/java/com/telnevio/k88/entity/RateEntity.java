/*
 * Serializable record of one rate reading, with its owner, time, value and sync flag, plus a
 * status helper.
 */
package com.telnevio.k88.entity;

import java.io.Serializable;

public class RateEntity implements Serializable {

	private static final long serialVersionUID = 1L;
	public int id;
	public String user_count;
	public long time;
	public int value;
	public int sync;

	/**
	 * Classifies value: 60 to 100 inclusive gives 0, below 60 gives -1, and above 100 gives 1. For
	 * example, 59 gives -1, 100 gives 0 and 101 gives 1.
	 */
	public int getStatus() {
		if (value >= 60 && value <= 100) {
			return 0;
		} else if (value < 60) {
			return -1;
		} else {
			return 1;
		}
	}

	@Override
	public String toString() {
		return "RateEntity [id=" + id + ", user_count=" + user_count + ", time=" + time + ", value=" + value + ", sync=" + sync + "]";
	}
}
