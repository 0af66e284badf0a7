/*
 * Stand-in for the number helper that the obfuscated build put in com.analysys.allgro (see the
 * other stand-ins of this folder): formatAmount(double) writes an amount with at most two decimals
 * ("12.5", "0.33").
 */
package com.analysys.allgro;

import java.math.RoundingMode;
import java.text.DecimalFormat;

public final class NumberFormatter {
    private NumberFormatter() {
    }

    public static String formatAmount(double value) {
        DecimalFormat format = new DecimalFormat("0.##");
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format.format(value);
    }
}
