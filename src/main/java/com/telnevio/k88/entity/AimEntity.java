package com.telnevio.k88.entity;

import java.io.Serializable;

/**
 * All fields are static, so every AimEntity instance shares a single set of values; a setter on
 * one instance changes what getters on all instances return. Static fields are also not part of
 * Java serialization, so they are lost when an instance is serialized and restored.
 */
public class AimEntity implements Serializable{

	private static final long serialVersionUID = 1L;
	public long getSerialVersionUID() {
		return serialVersionUID;
	}
	public static String account;
	public static String id;
	public static float distance;
	public static float calories;
	public static int steps;
	public static float sleeplong;
	public String getAccount() {
		return account;
	}
	public void setAccount(String account) {
		AimEntity.account = account;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		AimEntity.id = id;
	}
	public float getDistance() {
		return distance;
	}
	public void setDistance(float distance) {
		AimEntity.distance = distance;
	}
	public float getCalories() {
		return calories;
	}
	public void setCalories(float calories) {
		AimEntity.calories = calories;
	}
	public int getSteps() {
		return steps;
	}
	public void setSteps(int steps) {
		AimEntity.steps = steps;
	}
	public float getSleeplong() {
		return sleeplong;
	}
	public void setSleeplong(float sleeplong) {
		AimEntity.sleeplong = sleeplong;
	}
	
	

}
