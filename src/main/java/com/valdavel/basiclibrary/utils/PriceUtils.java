package com.valdavel.basiclibrary.utils;

/**
 * Reads a price text ("¥1,280.50", "1280") as a number; 0 when it has none.
 */
public final class PriceUtils {
    private PriceUtils() {
    }

    public static double parsePrice(String price) {
        String number = price == null ? "" : price.replaceAll("[^0-9.\\-]", "");
        try {
            return number.isEmpty() ? 0 : Double.parseDouble(number);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
