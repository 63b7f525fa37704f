/*
 * Serializable value object for a goal record holding an account, an id and targets for distance,
 * calories, steps and sleeplong. Its fields are public and also reachable through matching getters
 * and setters, which read and write them without checks.
 */
package com.telnevio.k88.entity;

import java.io.Serializable;

/**
 * One account's goal; each instance holds its own values.
 */
public class AimEntity implements Serializable{

	private static final long serialVersionUID = 1L;
	/**
	 * Returns the fixed serialization version 1L. Changing the constant makes instances serialized
	 * earlier fail to deserialize.
	 */
	public long getSerialVersionUID() {
		return serialVersionUID;
	}
	public String account;
	public String id;
	public float distance;
	public float calories;
	public int steps;
	public float sleeplong;
	public String getAccount() {
		return account;
	}
	public void setAccount(String account) {
		this.account = account;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public float getDistance() {
		return distance;
	}
	public void setDistance(float distance) {
		this.distance = distance;
	}
	public float getCalories() {
		return calories;
	}
	public void setCalories(float calories) {
		this.calories = calories;
	}
	public int getSteps() {
		return steps;
	}
	public void setSteps(int steps) {
		this.steps = steps;
	}
	public float getSleeplong() {
		return sleeplong;
	}
	public void setSleeplong(float sleeplong) {
		this.sleeplong = sleeplong;
	}
	
	

}
