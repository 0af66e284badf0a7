/*
 * Stand-in for the obfuscated number helper pz of com.analysys.allgro (see the other stand-ins of
 * this folder): a(double) writes an amount with at most two decimals ("12.5", "0.33").
 */
package com.analysys.allgro;

import java.math.RoundingMode;
import java.text.DecimalFormat;

public final class pz {
    private pz() {
    }

    public static String a(double value) {
        DecimalFormat format = new DecimalFormat("0.##");
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format.format(value);
    }
}
