/*
 * Masks the first character of a name with an asterisk, so "abc" becomes "*bc"; empty input
 * returns an empty string.
 */
package com.zentezo.mqp.common.utils;

public class HideNameUtil {

	public static String hideName(String name) {
		String newName = "";
		if (!"".equals(name)) {
			newName = "*" + name.substring(1);
		}
		return newName;
	}
}
