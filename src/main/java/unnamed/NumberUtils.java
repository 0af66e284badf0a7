package unnamed;

import java.math.BigDecimal;

/** Numbers from the server's texts ("1,234.50", "12.3%", "--") and their display forms. */
public final class NumberUtils {
    private NumberUtils() {
    }

    /** The number in the text (separators, units and signs of percent left out), or 0. */
    public static double parseDouble(String text) {
        if (text == null) {
            return 0;
        }
        String clean = text.replace(",", "").replace("%", "").replace("元", "").replace("份", "").trim();
        try {
            return clean.isEmpty() ? 0 : Double.parseDouble(clean);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static double toDouble(String t) { return parseDouble(t); }
    public static double parseAmount(String t) { return parseDouble(t); }
    public static double parseVolume(String t) { return parseDouble(t); }
    public static double parseNumber(String t) { return parseDouble(t); }
    public static float parseFloat(String t) { return (float) parseDouble(t); }
    public static float toFloat(String t) { return (float) parseDouble(t); }
    public static int parseInt(String t) { return (int) parseDouble(t); }
    public static int toInt(String t) { return (int) parseDouble(t); }

    /** Two decimals, rounded half up ("1234.50"): the cash-out box takes it as typed. */
    public static String formatAmount(double value) {
        return new BigDecimal(String.valueOf(value)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    public static String formatAmount(float value) { return formatAmount(Double.parseDouble(String.valueOf(value))); }

    /** Two decimals, rounded half up ("12.35"). */
    public static String formatTwoDecimals(double value) {
        return new BigDecimal(String.valueOf(value)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    public static String format(Double value) { return value == null ? "--" : formatTwoDecimals(value); }
    public static String format(String text) { return formatTwoDecimals(parseDouble(text)); }
    public static String formatNumber(double value) { return formatTwoDecimals(value); }

    /** A rate with two decimals and a percent sign. */
    public static String formatRate(double value) {
        return formatTwoDecimals(value) + "%";
    }

    /** The number in the text as plain digits ("1,234.5" gives "1234.5", none gives "0"). */
    public static String normalize(String text) { return new BigDecimal(String.valueOf(parseDouble(text))).stripTrailingZeros().toPlainString(); }
    public static String formatNumber(String text) { return formatTwoDecimals(parseDouble(text)); }
}
