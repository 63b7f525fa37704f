/*
 * Serializable holder for one action entry: its time, its length and its type, with a readable
 * toString for logging.
 */
package com.telnevio.k88.entity2;

import java.io.Serializable;

public class SleepStatusObject implements Serializable {

	private static final long serialVersionUID = 1L;
	private int action_time = 0;
	private int action_long = 0;
	/**
	 * Starts at -1, so an entry whose type was never set differs from one set to 0.
	 */
	private int action_type = -1;

	public int getAction_time() {
		return action_time;
	}

	public void setAction_time(int action_time) {
		this.action_time = action_time;
	}

	public int getAction_long() {
		return action_long;
	}

	public void setAction_long(int action_long) {
		this.action_long = action_long;
	}

	public int getAction_type() {
		return action_type;
	}

	public void setAction_type(int action_type) {
		this.action_type = action_type;
	}

	@Override
	public String toString() {
		return "SleepStatusObject [action_time=" + action_time
				+ ", action_long=" + action_long + ", action_type="
				+ action_type + "]";
	}
}
