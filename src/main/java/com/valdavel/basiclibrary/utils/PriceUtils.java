package com.valdavel.basiclibrary.utils;

/**
 * Reads a price text ("¥1,280.50", "1280") as whole yuan (rounded); 0 when it has none.
 */
public final class PriceUtils {
    private PriceUtils() {
    }

    public static int parsePrice(String price) {
        String number = price == null ? "" : price.replaceAll("[^0-9.\\-]", "");
        try {
            return number.isEmpty() ? 0 : (int) Math.round(Double.parseDouble(number));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
