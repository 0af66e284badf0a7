package com.valdavel.dit.privilegednumber;

import com.valdavel.dit.prefs.PreferenceUtils;

/**
 * The privilege numbers' message state: reset marks them all read (the time they were last
 * opened, in the store) as the messages page opens.
 */
public final class PrivilegeNumberHelper {
    static final String KEY_READ_TIME = "privilege_number_read_time";

    private PrivilegeNumberHelper() {
    }

    public static void reset() {
        PreferenceUtils.put(KEY_READ_TIME, System.currentTimeMillis());
    }
}
