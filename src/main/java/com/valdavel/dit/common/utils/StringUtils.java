package com.valdavel.dit.common.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

/** Checks of what people type: names, ID card numbers, other certificates, phone numbers. */
public final class StringUtils {
    private static final Pattern SPECIAL = Pattern.compile("[^\\u4e00-\\u9fa5a-zA-Z/]");
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String ID_CHECKS = "10X98765432";

    private StringUtils() {
    }

    public static boolean isEmpty(CharSequence text) {
        return TextUtils.isEmpty(text);
    }

    public static boolean isNotEmpty(CharSequence text) {
        return !isEmpty(text);
    }

    /** Whether a name holds anything but Chinese, Latin letters and "/" (as in "ZHANG/SAN"). */
    public static boolean hasSpecialChars(String name) {
        return SPECIAL.matcher(name).find();
    }

    public static String removeSpecialChars(String name) {
        return SPECIAL.matcher(name).replaceAll("");
    }

    /** A certificate number holds 5 to 18 letters and digits. */
    public static boolean isInvalidCertNo(String certNo) {
        return !certNo.matches("[0-9a-zA-Z]{5,18}");
    }

    /** An 18-digit ID card number whose last character is its check digit. */
    public static boolean isValidCertNo(String certNo) {
        if (certNo == null || !certNo.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (certNo.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        return Character.toUpperCase(certNo.charAt(17)) == ID_CHECKS.charAt(sum % 11);
    }

    public static boolean isValidPhone(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    /** "110101199001011234" gives "1101**********1234"; a short number stays as it is. */
    public static String hideCertNo(String certNo) {
        if (certNo == null || certNo.length() < 8) {
            return certNo;
        }
        StringBuilder hidden = new StringBuilder(certNo.substring(0, 4));
        for (int i = 4; i < certNo.length() - 4; i++) {
            hidden.append('*');
        }
        return hidden.append(certNo.substring(certNo.length() - 4)).toString();
    }
}
