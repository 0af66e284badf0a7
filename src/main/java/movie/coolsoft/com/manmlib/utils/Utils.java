package movie.coolsoft.com.manmlib.utils;

import android.text.TextUtils;

/** Small checks of the ticket pages' values. */
public class Utils {
    /** A price as the sites write it ("¥39.90", "39.9元"): its number, 0 when there is none. */
    public static float parsePrice(String text) {
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        String number = text.replaceAll("[^0-9.]", "");
        try {
            return number.isEmpty() ? 0 : Float.parseFloat(number);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A mainland mobile number: 11 digits starting with 1. */
    public static boolean isPhoneNumber(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }
}
