/*
 * Serializable holder pairing a step count with an action time and a day key, through plain
 * accessors.
 */
package com.telnevio.k88.entity2;

import java.io.Serializable;

public class SportPoint implements Serializable {
	private static final long serialVersionUID = 1L;
	private int steps;
	private int action_time;
	private int day_key;

	public int getSteps() {
		return steps;
	}

	public void setSteps(int steps) {
		this.steps = steps;
	}

	public int getAction_time() {
		return action_time;
	}

	public void setAction_time(int action_time) {
		this.action_time = action_time;
	}

	public int getDay_key() {
		return day_key;
	}

	public void setDay_key(int day_key) {
		this.day_key = day_key;
	}

}
