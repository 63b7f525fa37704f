/*
 * Serializable holder for five byte values: repeat, open, a period time and a start and end hour.
 * They are read and written through plain accessors, with no checks.
 */
package com.telnevio.k88.entity2;

import java.io.Serializable;

public class RateSetEntity implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Being bytes, all five values hold only -128 to 127, and the setters do not check them.
	 */
	private byte repeat;
	private byte open;
	private byte periodTime;
	private byte end_hour;
	private byte start_hour;

	public byte getRepeat() {
		return repeat;
	}

	public void setRepeat(byte repeat) {
		this.repeat = repeat;
	}

	public byte getOpen() {
		return open;
	}

	public void setOpen(byte open) {
		this.open = open;
	}

	public byte getPeriodTime() {
		return periodTime;
	}

	public void setPeriodTime(byte periodTime) {
		this.periodTime = periodTime;
	}

	public byte getEnd_hour() {
		return end_hour;
	}

	public void setEnd_hour(byte end_hour) {
		this.end_hour = end_hour;
	}

	public byte getStart_hour() {
		return start_hour;
	}

	public void setStart_hour(byte start_hour) {
		this.start_hour = start_hour;
	}

	/**
	 * repeat is left out of this text form.
	 */
	@Override
	public String toString() {
		return "RateSetEntity [open=" + open + ", periodTime=" + periodTime
				+ ", end_hour=" + end_hour + ", start_hour=" + start_hour + "]";
	}
}
