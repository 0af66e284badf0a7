package com.valdavel.dit.utils;

import java.math.BigDecimal;
import java.util.Locale;

/** Amounts of money as the screens show them. */
public final class MoneyUtils {
    private MoneyUtils() {
    }

    /** Two decimals: 168 gives "168.00". */
    public static String format(double amount) {
        return String.format(Locale.US, "%.2f", amount);
    }

    /** At most two decimals, without trailing zeros: 168.0 gives "168", 89.90 gives "89.9". */
    public static String formatPrice(double amount) {
        return new BigDecimal(format(amount)).stripTrailingZeros().toPlainString();
    }
}
