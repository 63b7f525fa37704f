/*
 * Serializable record of one sport session for a user account and a device MAC address, holding
 * date, duration, offset, speeds, distances, calories, steps, type, sync flag and id. All fields
 * are private and are reached only through getters and setters that copy values in and out without
 * checks. toString gathers them into one line for logging.
 */
package com.telnevio.k88.entity;

import java.io.Serializable;

public class SportEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	private String countDate;
	private String userAccount;
	private int sportTime;
	private String macAddress;
	/**
	 * The field name is capitalised, so setOffSet assigns it without this, because its parameter
	 * offSet has a different name.
	 */
	private int OffSet;
	private float speedAvg;
	private float speedMax;
	private float distance; // 距离
	/**
	 * The explicit zero initialisers on calorie, totalDis, steps and sync match Java's defaults,
	 * so a fresh instance reports zero for each.
	 */
	private float calorie = 0;// 卡路里
	/**
	 * totalDis is separate from distance. Nothing here derives one from the other, so both must be
	 * set on their own.
	 */
	private float totalDis = 0;
	private int steps = 0;
	private int sport_type;// 运动类型
	private int sync = 0;
	/**
	 * A long, unlike the int id fields of the other entity classes.
	 */
	private long sport_id;

	/**
	 * @return the sport_id
	 */
	public long getSport_id() {
		return sport_id;
	}

	/**
	 * @param sport_id
	 *            the sport_id to set
	 */
	public void setSport_id(long sport_id) {
		this.sport_id = sport_id;
	}

	/**
	 * @return the sync
	 */
	public int getSync() {
		return sync;
	}

	/**
	 * @param sync
	 *            the sync to set
	 */
	public void setSync(int sync) {
		this.sync = sync;
	}

	public String getMacAddress() {
		return macAddress;
	}

	public void setMacAddress(String macAddress) {
		this.macAddress = macAddress;
	}

	public int getOffSet() {
		return OffSet;
	}

	public void setOffSet(int offSet) {
		OffSet = offSet;
	}

	public String getCountDate() {
		return countDate;
	}

	public void setCountDate(String countDate) {
		this.countDate = countDate;
	}

	public int getSport_type() {
		return sport_type;
	}

	public void setSport_type(int sport_type) {
		this.sport_type = sport_type;
	}

	/**
	 * 手机用户账号
	 * 
	 * @return
	 */
	public String getUserAccount() {
		return userAccount;
	}

	public void setUserAccount(String userAccount) {
		this.userAccount = userAccount;
	}

	/**
	 * 运动时间
	 * 
	 * @return
	 */
	public int getSportTime() {
		return sportTime;
	}

	public void setSportTime(int sportTime) {
		this.sportTime = sportTime;
	}

	/**
	 * 运动步数
	 * 
	 * @return
	 */
	public int getSteps() {
		return steps;
	}

	public void setSteps(int steps) {
		this.steps = steps;
	}

	/**
	 * 运动距离
	 * 
	 * @return
	 */
	public float getDistance() {
		return distance;
	}

	public void setDistance(float distance) {
		this.distance = distance;
	}

	/**
	 * 运动平均速度
	 * 
	 * @return
	 */
	public float getSpeedAvg() {
		return speedAvg;
	}

	public void setSpeedAvg(float speedAvg) {
		this.speedAvg = speedAvg;
	}

	/**
	 * 最大速度
	 * 
	 * @return
	 */
	public float getSpeedMax() {
		return speedMax;
	}

	public void setSpeedMax(float speedMax) {
		this.speedMax = speedMax;
	}

	/**
	 * 消耗的卡路里
	 * 
	 * @return
	 */
	public float getCalorie() {
		return calorie;
	}

	public void setCalorie(float calorie) {
		this.calorie = calorie;
	}

	public float getTotalDis() {
		return totalDis;
	}

	public void setTotalDis(float totalDis) {
		this.totalDis = totalDis;
	}

	/**
	 * Lists every field, but in a different order from the declarations, starting with userAccount
	 * and macAddress.
	 */
	@Override
	public String toString() {
		return "SportEntity [userAccount=" + userAccount + ", macAddress=" + macAddress + ", countDate=" + countDate + ", distance=" + distance + ", sportTime=" + sportTime + ", OffSet=" + OffSet + ", speedAvg=" + speedAvg + ", speedMax=" + speedMax + ", calorie=" + calorie + ", totalDis="
				+ totalDis + ", steps=" + steps + ", sport_type=" + sport_type + ", sync=" + sync + ", sport_id=" + sport_id + "]";
	}
}
