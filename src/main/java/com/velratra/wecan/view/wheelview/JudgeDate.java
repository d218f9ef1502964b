/*
 * Checks that a string parses completely as a strict date in the given pattern.
 */
package com.velratra.wecan.view.wheelview;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期格式判断
 */
public class JudgeDate {

    /**
     * 判断字符串是否是指定格式的合法日期, 如 "2000-02-30" 不合法
     *
     * @param date    日期字符串
     * @param pattern 格式, 如 yyyy-MM-dd
     */
    public static boolean isDate(String date, String pattern) {
        if (date == null || date.length() == 0) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        // Strict parsing rejects out-of-range fields instead of rolling them over.
        format.setLenient(false);
        ParsePosition position = new ParsePosition(0);
        Date result = format.parse(date, position);
        // parse returns null on failure, and the index check rejects trailing text such as
        // "2000-02-01x".
        return result != null && position.getIndex() == date.length();
    }
}
