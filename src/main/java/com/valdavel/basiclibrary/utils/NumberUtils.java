package com.valdavel.basiclibrary.utils;

/**
 * Reads the number in a text: the digits in it, so that "V2" and "2" are 2; 0 when there are none.
 */
public final class NumberUtils {
    private NumberUtils() {
    }

    public static int parse(String text) {
        String digits = text == null ? "" : text.replaceAll("[^0-9]", "");
        try {
            return digits.isEmpty() ? 0 : Integer.parseInt(digits);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
