/*
 * Whole-string checks for mobile numbers and e-mail addresses; null always gives false.
 */
package com.zt.baseapp.utils;

import java.util.regex.Pattern;

public class RegexUtils {
    /** Mainland mobile number: 11 digits, 1 then 3-9. */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    public static boolean isMobileNumber(String text) {
        return text != null && MOBILE.matcher(text).matches();
    }

    public static boolean isEmail(String text) {
        return text != null && EMAIL.matcher(text).matches();
    }
}
