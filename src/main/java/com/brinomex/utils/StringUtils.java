/*
 * Returns the uppercase initial of a string's first character, as a String in getFirstChar and a
 * char in getFirstChar1. A Chinese character goes through pinyin4j, using the shared format set
 * once to uppercase without tones, to the first letter of its first reading; any other character
 * is taken upper-cased in the default locale.
 */
package com.brinomex.utils;

import android.text.TextUtils;

import java.util.Locale;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/** 处理字符串的工具, 有获取汉字首字母的方法 */
public final class StringUtils {
	
	/*************************** 获取汉字的首字母 ****************************************/
	/** 将字符串中的汉字, 转换成首字符的大写, 并把长沙转换成C */
	private static HanyuPinyinOutputFormat format;
	static {
		format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
	}

	public static final String getFirstChar(String str) {
		if (TextUtils.isEmpty(str))
			return "";
		str = str.trim();
		if (str.length() == 0)
			return "";
		if (str.startsWith("长沙"))
			return "C";
		char c = str.charAt(0);
		String c1 = "";
		try {
			// The array is null for a non-Chinese character, so "apple" gives "A"; for a character
			// with several readings only result[0] is used.
			String[] result = PinyinHelper.toHanyuPinyinStringArray(c, format);
			if (result == null) {
				c1 = String.valueOf(str.toUpperCase(Locale.getDefault()).charAt(0));
			} else {
				c1 = String.valueOf(result[0].charAt(0));
			}
		} catch (BadHanyuPinyinOutputFormatCombination e) {
			e.printStackTrace();
		}
		return c1;
	}
	
	public static final char getFirstChar1(String str) {
		if (TextUtils.isEmpty(str))
			return 0xffff;
		str = str.trim();
		if (str.length() == 0)
			return 0xffff;
		if (str.startsWith("长沙"))
			return 'C';
		char c = str.charAt(0);
		char c1 = 0xffff;
		try {
			String[] result = PinyinHelper.toHanyuPinyinStringArray(c, format);
			if (result == null) {
				c1 = str.toUpperCase(Locale.getDefault()).charAt(0);
			} else {
				c1 = result[0].charAt(0);
			}
		} catch (BadHanyuPinyinOutputFormatCombination e) {
			e.printStackTrace();
		}
		return c1;
	}
}
