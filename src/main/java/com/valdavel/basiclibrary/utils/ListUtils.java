package com.valdavel.basiclibrary.utils;

import java.util.Collection;

/**
 * Null-safe list checks.
 */
public class ListUtils {
    protected ListUtils() {
    }

    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> list) {
        return !isEmpty(list);
    }

    public static boolean isNotNull(Collection<?> list) {
        return isNotEmpty(list);
    }

    /** The size, 0 for null. */
    public static int size(Collection<?> list) {
        return list == null ? 0 : list.size();
    }

    public static int getSize(Collection<?> list) {
        return size(list);
    }
}
