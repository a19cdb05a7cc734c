package com.zennovel.live.utils;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;

/**
 * Date checks.
 */
public class JudgeDate {

    /**
     * Whether the whole of date is a real date in the given pattern; "2020-02-30" is not.
     */
    public static boolean isDate(String date, String pattern) {
        if (date == null) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        format.setLenient(false);
        ParsePosition position = new ParsePosition(0);
        return format.parse(date, position) != null && position.getIndex() == date.length();
    }
}
