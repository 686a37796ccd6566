package com.norveza.pinche.utils;

import java.util.regex.Pattern;

/**
 * Checks of typed values.
 */
public class RegexUtils {

    private static final Pattern MOBILE_PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * A mainland mobile number: 11 digits starting with 13 to 19.
     */
    public static boolean isMobilePhoneNumber(String phone) {
        return phone != null && MOBILE_PHONE.matcher(phone).matches();
    }
}
