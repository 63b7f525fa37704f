/*
 * Converts kilometres to miles and pounds to kilograms, each by one fixed multiplication factor.
 */
package com.telnevio.k88.tools;

/** Metric to English units. */
public final class UnitUtils {

	public static float convertToMile(float km) {
		return km * 0.621371f;
	}

	public static float convertToKg(float pounds) {
		return pounds * 0.4535924f;
	}
}
