package com.ixraren.libra.util;

import java.util.regex.Pattern;

public class PhoneUtils {
    /**
     * The same rule as the log-on and register screens: "1", one of 3, 4, 5 or 8, then nine digits.
     */
    public static boolean isValidPhoneNumber(String phoneNumber) {
        return Pattern.compile("^[1][3,4,5,8][0-9]{9}$").matcher(phoneNumber).matches();
    }
}
