/*
 * Holds the fields of one user with getters and setters, and is serializable so it can be passed
 * as an intent extra.
 */
package com.telnevio.k88.entity;

import java.io.Serializable;

/**
 * One row of the users table; sex and weight are never null, so a new entity can be read at once.
 */
public class UserEntity implements Serializable {

	/**
	 * The fixed version id lets previously serialized forms still load after compatible field
	 * changes.
	 */
	private static final long serialVersionUID = 1L;
	private String account;
	private String client_id;
	private String nickName;
	private String header_url;
	private String address;
	/**
	 * The spelling matches the hight column in the users table.
	 */
	private int hight;
	private int age;
	private int aim_steps;
	/**
	 * The setters take primitives, so once initialised these boxed fields cannot be set to null.
	 */
	private Integer sex = 0;
	private Float weight = 0f;

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getClient_id() {
		return client_id;
	}

	public void setClient_id(String client_id) {
		this.client_id = client_id;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getHeader_url() {
		return header_url;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public int getHight() {
		return hight;
	}

	public void setHight(int hight) {
		this.hight = hight;
	}

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public int getAim_steps() {
		return aim_steps;
	}

	public Integer getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public Float getWeight() {
		return weight;
	}

	public void setWeight(float weight) {
		this.weight = weight;
	}
}
