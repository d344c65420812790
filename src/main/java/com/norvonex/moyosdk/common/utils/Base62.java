/*
 * Converts non-negative longs to and from base-62 text, most significant digit first, using 0-9
 * for 0-9, a-z for 10-35 and A-Z for 36-61.
 */
package com.norvonex.moyosdk.common.utils;

import java.util.ArrayList;
import java.util.List;

public class Base62 {
	
	public static String alphaNumeric = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
	
	public static String encode(long num) {
		if (num < 0) {
			throw new RuntimeException("Do not give negative input");
		}
		
		// Digits are collected least significant first and emitted in reverse, so 3843 = 61*62 +
		// 61 gives [61, 61] and "ZZ"; 0 skips the loop and yields an empty string.
		List<Integer> digits = new ArrayList<Integer>();
		while (num != 0) {
			int mod = (int)(num % 62);
			digits.add(mod);
			num = num / 62;
		}

		StringBuilder sb = new StringBuilder();
		for (int i = digits.size() - 1; i >= 0; i--) {
			int digit = digits.get(i);
			if (digit < 10) {
				sb.append(digit);
			} else if (digit >= 10 && digit < 36) {
				char lowerCaseDigit = 'a';
				lowerCaseDigit += digit - 10;
				sb.append(lowerCaseDigit);
			} else if (digit >= 36 && digit < 62) {
				char upperCaseDigit = 'A';
				upperCaseDigit += digit - 36;
				sb.append(upperCaseDigit);
			} else {
				throw new RuntimeException("Something went wrong :(");
			}
		}
		return sb.toString();
	}
	
	/**
	 * Accumulates left to right as num*62 + digit, so "10" decodes to 62; an empty string returns
	 * 0.
	 */
	public static long decode(String base62str) {
		long num = 0;
		for (int i = 0; i < base62str.length(); i++) {
			num *= 62;
			char digit = base62str.charAt(i);
			if (Character.isDigit(digit)) {
				num += digit - '0';
			} else if (Character.isLowerCase(digit)) {
				num += digit - 'a' + 10;
			} else if (Character.isUpperCase(digit)) {
				num += digit - 'A' + 10 + 26;
			} else {
				throw new RuntimeException("Something went wrong :(");
			}
		}
		return num;
	}

}
