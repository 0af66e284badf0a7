package com.valdavel.basiclibrary.utils;

/**
 * Checks of form input: mainland mobile numbers and e-mail addresses.
 */
public final class ValidateUtils {
    private ValidateUtils() {
    }

    public static boolean isPhoneNumber(String phone) {
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }

    public static boolean isEmail(String email) {
        return email != null && email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
    }
}
