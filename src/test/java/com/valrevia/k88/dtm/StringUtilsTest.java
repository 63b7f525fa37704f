package com.valrevia.k88.dtm;

import static org.junit.Assert.assertEquals;

import com.brinomex.utils.StringUtils;

import org.junit.Test;

public class StringUtilsTest extends AppTest {

	@Test
	public void firstCharRules() {
		// A Chinese initial through its pinyin, upper case.
		assertEquals("B", StringUtils.getFirstChar("北京"));
		// getFirstChar1 returns a char and skips the leading blank.
		assertEquals('B', StringUtils.getFirstChar1(" 北京"));
		// 长沙 is C whatever the pinyin of 长 says.
		assertEquals("C", StringUtils.getFirstChar("长沙市"));
		assertEquals('C', StringUtils.getFirstChar1("长沙"));
		// A Latin letter has no pinyin: its upper case stands.
		assertEquals("A", StringUtils.getFirstChar("apple"));
		assertEquals('Z', StringUtils.getFirstChar1("zoe"));
		// Empty or blank input: "" and 0xffff, which sorts last.
		assertEquals("", StringUtils.getFirstChar(""));
		// A blank string counts as empty.
		assertEquals("", StringUtils.getFirstChar("   "));
		// getFirstChar1 accepts null.
		assertEquals((char) 0xffff, StringUtils.getFirstChar1(null));
		assertEquals((char) 0xffff, StringUtils.getFirstChar1("  "));
	}
}
