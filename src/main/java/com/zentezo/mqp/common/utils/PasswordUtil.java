/*
 * Checks password strength. Private helpers classify single characters as ASCII letters, digits or
 * punctuation. The getIs methods report whether a string contains at least one character of a
 * class, and isAvailablePassword combines all three with a length range.
 */
package com.zentezo.mqp.common.utils;

public class PasswordUtil {
	private static boolean isChar(char Char) {// checkout the char
		// Codes 65–90 are A–Z and 97–122 are a–z; non-ASCII letters are not counted.
		if (Char >= 65 && Char <= 90 || Char >= 97 && Char <= 122) {
			return true;            
		} else {
			return false;
		}
	}

	private static boolean isNum(char Num) {// checkout the num
		// Codes 48–57 are the digits 0–9.
		if (Num >= 48 && Num <= 57) {
			return true;
		} else {
			return false;
		}
	}

	private static boolean isPunChar(char Char) {// check the Pun Char
		// Covers all 32 printable ASCII punctuation characters; space and non-ASCII symbols do not
		// count.
		if (Char == '!' || Char == '\\' || Char == '"' || Char == '#' || Char == '$' || Char == '%'
				|| Char == '&' || Char == '\'' || Char == '(' || Char == ')' || Char == '*' || Char == '+'
				|| Char == ',' || Char == '-' || Char == '.' || Char == '/' || Char == ':' || Char == ';'
				|| Char == '<' || Char == '=' || Char == '>' || Char == '?' || Char == '@' || Char == '[' || Char == ']'
				|| Char == '^' || Char == '_' || Char == '{' || Char == '|' || Char == '`' || Char == '}'
				|| Char == '~') {
			return true;
		} else {
			return false;
		}
	}

	public static boolean getIsPunChar(String str) {
		boolean isCorrect = false;
		StringBuffer sb = new StringBuffer(1000);
		// Returns true at the first matching character, and null or empty input gives false;
		// getIsChar and getIsnum follow the same pattern.
		if (str != null) {
			char[] arr = str.toCharArray();
			int len = arr.length;
			for (int i = 0; i < len; i++) {
				sb.append(arr[i]);
				if (isPunChar(arr[i])) {
					isCorrect = true;
					return isCorrect;
				}
			}
		}
		return isCorrect;
	}

	// 判断手机密码是否为字母+其它所有字符
	public static boolean getIsChar(String str) {
		boolean isCorrect = false;
		StringBuffer sb = new StringBuffer(1000);
		if (str != null) {
			char[] arr = str.toCharArray();
			int len = arr.length;
			for (int i = 0; i < len; i++) {
				sb.append(arr[i]);
				if (isChar(arr[i])) {
					isCorrect = true;
					return isCorrect;
				}				
			}
		} 
		return isCorrect;
	}

	// 判断手机密码是否为数字+其它所有字符
	public static boolean getIsnum(String str) {
		boolean isCorrect = false;
		StringBuffer sb = new StringBuffer(1000);
		if (str != null) {
			char[] arr = str.toCharArray();
			int len = arr.length;
			for (int i = 0; i < len; i++) {
				sb.append(arr[i]);
				if (isNum(arr[i])) {
					isCorrect = true;
					return isCorrect;
				}
			}
		} 
		return isCorrect;
	}

	// 判断密码是否为6-16位，且含字母、数字和符号
	public static boolean isAvailablePassword(String password) {
		// Length counts UTF-16 chars and must be 6 to 16 inclusive, with at least one letter, one
		// digit and one punctuation mark. "abc123!" passes, "abc1234" fails for lacking
		// punctuation, and "a1!" fails for being too short.
		return password.length() >= 6 && password.length() <= 16 && getIsPunChar(password) && getIsChar(password)
				&& getIsnum(password);
	}

}
