/*
 * A singleton enum that turns stored preference strings into numbers by comparing them with
 * localized string resources. getComplexityLevel maps the "comlexity" value to 1 through 4, and
 * getDetectTypes splits the whitespace-separated "detectList" value into an array of detection
 * codes.
 */
package library.cdpdata.com.cdplibrary.util;

import android.content.Context;
import android.content.SharedPreferences;

import library.cdpdata.com.cdplibrary.R;

public enum Settings {
    INSTANCE;

    public int getComplexityLevel(Context context, SharedPreferences sharedPreferences) {
        // A missing key falls back to the normal resource text and returns 2; a stored value that
        // matches none of the four resources returns -1.
        String value = sharedPreferences.getString("comlexity", context.getString(R.string.normal));
        if (context.getString(R.string.easy).equals(value)) {
            return 1;
        } else if (context.getString(R.string.normal).equals(value)) {
            return 2;
        } else if (context.getString(R.string.hard).equals(value)) {
            return 3;
        } else if (context.getString(R.string.hell).equals(value)) {
            return 4;
        }
        return -1;
    }

    public int[] getDetectTypes(Context context, SharedPreferences sharedPreferences) {
        String value = sharedPreferences.getString("detectList", "BLINK MOUTH NOD YAW");
        String[] dtects = value.split("\\s+");
        // Each token gets one slot, so three tokens give a three-element array. A token that
        // matches no resource keeps Java's default 0, the same code that blink gets.
        int[] detects = new int[dtects.length];
        for (int i = 0; i < dtects.length; i++) {
            if (context.getString(R.string.blink).equals(dtects[i])) {
                detects[i] = 0;
            } else if (context.getString(R.string.mouth).equals(dtects[i])) {
                detects[i] = 1;
            } else if (context.getString(R.string.yaw).equals(dtects[i])) {
                detects[i] = 2;
            } else if (context.getString(R.string.nod).equals(dtects[i])) {
                detects[i] = 3;
            }
        }
        return detects;
    }
}
