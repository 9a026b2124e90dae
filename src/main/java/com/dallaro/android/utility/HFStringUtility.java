package com.dallaro.android.utility;

import org.androidannotations.annotations.EBean;

/**
 * Text helpers for the service's values, which send flags and phone numbers as free text.
 */
@EBean
public class HFStringUtility {

    /**
     * True for the flag texts "true", "yes", "y", "t" and "1", in any case and ignoring
     * surrounding blanks; false for anything else, null included.
     */
    public static boolean isTrue(String value) {
        if (value == null) {
            return false;
        }
        String flag = value.trim().toLowerCase();
        return "true".equals(flag) || "yes".equals(flag) || "y".equals(flag) || "t".equals(flag) || "1".equals(flag);
    }

    /**
     * Keeps the digits, and a leading "+", so the number can be dialled: "(555) 123-4567" gives
     * "5551234567". Null gives "".
     */
    public static String sanitizePhoneNumber(String phoneNumber) {
        if (phoneNumber == null) {
            return "";
        }
        String trimmed = phoneNumber.trim();
        StringBuilder sb = new StringBuilder();
        if (trimmed.startsWith("+")) {
            sb.append('+');
        }
        for (int i = 0; i < trimmed.length(); i++) {
            char c = trimmed.charAt(i);
            if (c >= '0' && c <= '9') {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
