package com.velratra.util;

/**
 * String helpers of the maker's library.
 */
public class AuStrUtil {

    /**
     * True for null and for strings that hold only whitespace.
     */
    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }
}
