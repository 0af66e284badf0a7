package com.valdavel.framework.utils;

/**
 * Resources of the app context under short names: b is getString.
 */
public final class c_2 {
    private c_2() {
    }

    public static String b(int id) {
        return ResourceUtils.getString(id);
    }
}
