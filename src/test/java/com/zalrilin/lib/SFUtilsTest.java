/*
 * Checks that SFUtils.MD5 gives lowercase hex, using the known digest of "hello". Also checks that
 * getLocalTimestamp gives whole seconds, within one second of the clock.
 */
package com.zalrilin.lib;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SFUtilsTest {
	@Test
	public void md5IsLowerCaseHexAndTimestampIsInSeconds() {
		assertEquals("5d41402abc4b2a76b9719d911017c592", SFUtils.getInstance().MD5("hello"));
		long before = System.currentTimeMillis() / 1000;
		long stamp = Long.parseLong(SFUtils.getInstance().getLocalTimestamp());
		assertEquals(before, stamp, 1);
	}
}
