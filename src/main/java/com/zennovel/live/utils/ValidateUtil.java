package com.zennovel.live.utils;

import java.util.regex.Pattern;

/**
 * Input checks.
 */
public class ValidateUtil {
    private static final Pattern MOBILE_NO = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * Whether s is a mainland China mobile number: 11 digits starting 13 to 19.
     */
    public static boolean isValidMobileNo(String s) {
        return s != null && MOBILE_NO.matcher(s).matches();
    }
}
