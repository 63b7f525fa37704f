/*
 * Static helpers that format numbers with DecimalFormat patterns and convert between dates, epoch
 * milliseconds and strings with SimpleDateFormat, building a new formatter on every call so
 * nothing is shared between calls.
 */
package com.brinomex.utils;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** 格式化数字和时间 */
public final class FormatUtils {

	/*********************** 将数字格式化为小数点后的位数 *************************/
	public static final String formatDecimal(float number, int bitCount) {
		// For bitCount 2 the pattern is "#######.00", so 3.14159f gives "3.14" and 0.5f gives
		// ".50" because optional integer digits drop the leading zero; bitCount below 1 returns
		// the plain float text.
		if (bitCount >= 1) {
			StringBuilder mFormat = new StringBuilder("#######.");
			for (int i = 0; i < bitCount; i++) {
				mFormat.append("0");
			}
			return new DecimalFormat(mFormat.toString()).format(number);
		} else {
			return String.valueOf(number);
		}
	}

	/*********************** 将数字格式化为整数的位数 *************************/
	public static final String formatInteger(int number, int bitCount) {
		// For bitCount 3 the pattern "000" pads to at least three digits: 7 gives "007" and 12345
		// stays "12345".
		if (bitCount >= 1) {
			StringBuilder mFormat = new StringBuilder("");
			for (int i = 0; i < bitCount; i++) {
				mFormat.append("0");
			}
			return new DecimalFormat(mFormat.toString()).format(number);
		} else {
			return String.valueOf(number);
		}
	}

	/*********************** 将时间按指定格式转换为字符串 *************************/
	public static final String formatDate(Date date, String FORMAT_TIME) {
		return new SimpleDateFormat(FORMAT_TIME, Locale.getDefault()).format(date);
	}

	/*********************** 将时间按指定格式转换为字符串 *************************/
	public static final String formatDate(long date, String FORMAT_TIME) {
		return new SimpleDateFormat(FORMAT_TIME, Locale.getDefault()).format(new Date(date));
	}

	/************************** 将String时间转换为long时间 **********************************/
	public static final long parseDate(String date, String FORMAT_TIME) {
		// On a ParseException the stack trace is printed and 0 is returned.
		long time = 0;
		try {
			SimpleDateFormat mFormat = new SimpleDateFormat(FORMAT_TIME);
			time = mFormat.parse(date).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return time;
	}
}
