/*
 * Tests strings for blankness; an empty argument list gives false, since no value is blank.
 */
package com.pritatix.sdk.util;

public class PreCheck {

	/** True when any of the values is null, empty or only whitespace. */
	public static boolean isAnyBlank(String... values) {
		for (String value : values) {
			if (value == null || value.trim().isEmpty()) {
				return true;
			}
		}
		return false;
	}
}
