/*
 * Serializable holder for a long-sit setting: a days array, byte-sized end, start, sit, open and
 * reapte values, and an int step count. It has plain getters and setters and a toString for
 * logging.
 */
package com.telnevio.k88.entity;

import java.io.Serializable;
import java.util.Arrays;

public class LongSitEntity implements Serializable{

	private static final long serialVersionUID = 1L;
	/**
	 * Starts as eight zeros. setDays stores the caller's array by reference and getDays returns
	 * that same array, so a change made on either side shows here, and no length is enforced.
	 */
	private int[] days=new int[8];
	private byte end;
	private byte start;
	private byte sit;
	private int steps;
	private byte open;
	private byte reapte;
	public int[] getDays() {
		return days;
	}
	public void setDays(int[] days) {
		this.days = days;
	}
	public byte getEnd() {
		return end;
	}
	public void setEnd(byte end) {
		this.end = end;
	}
	public byte getStart() {
		return start;
	}
	public void setStart(byte start) {
		this.start = start;
	}
	public byte getSit() {
		return sit;
	}
	public void setSit(byte sit) {
		this.sit = sit;
	}
	public int getSteps() {
		return steps;
	}
	public void setSteps(int steps) {
		this.steps = steps;
	}
	public byte getOpen() {
		return open;
	}
	public void setOpen(byte open) {
		this.open = open;
	}
	public byte getReapte() {
		return reapte;
	}
	public void setReapte(byte reapte) {
		this.reapte = reapte;
	}
	@Override
	public String toString() {
		return "LongSitEntity [days=" + Arrays.toString(days) + ", end=" + end
				+ ", start=" + start + ", sit=" + sit + ", steps=" + steps
				+ ", open=" + open + ", reapte=" + reapte + "]";
	}
	
	
}
