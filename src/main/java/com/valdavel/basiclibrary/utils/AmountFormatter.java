package com.valdavel.basiclibrary.utils;

import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * Formats amounts in yuan: with thousands separators and two decimals for display, plain with two
 * decimals for storing and prices.
 */
public final class AmountFormatter {
    public static final String DISPLAY_FORMAT = "#,##0.00";
    public static final String AMOUNT_FORMAT = "#,##0.00";
    public static final String pattern = "#,##0.00";
    public static final String DEFAULT_FORMAT = "0.00";
    public static final String CONFIG_FORMAT = "0.00";

    private AmountFormatter() {
    }

    public static String format(String pattern, double amount) {
        DecimalFormat format = new DecimalFormat(pattern);
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format.format(amount);
    }

    public static String format(double amount) {
        return format(DISPLAY_FORMAT, amount);
    }

    public static String format(Double amount) {
        return format(amount == null ? 0 : amount);
    }

    public static String formatAmount(double amount) {
        return format(DISPLAY_FORMAT, amount);
    }

    public static String formatPrice(double amount) {
        return format(DEFAULT_FORMAT, amount);
    }
}
