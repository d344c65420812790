/*
 * isNullOrEmpty is true for null or zero-length strings; a string of only whitespace counts as
 * non-empty.
 */
package com.norvonex.moyosdk.common.utils;

public class StringUtility {
    public static boolean isNullOrEmpty(String string) {
        return string == null || string.length() == 0;
    }
}
