package com.valdavel.basiclibrary.utils;

import android.text.TextUtils;

import com.valdavel.basiclibrary.base.PageFragmentInterface;

/**
 * Text checks for form input, and the tag a page is tracked under.
 */
public final class PageUtils {
    private PageUtils() {
    }

    public static boolean isEmpty(String text) {
        return TextUtils.isEmpty(text);
    }

    /** Empty or only white space. */
    public static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }

    /** The text without surrounding white space; "" for null. */
    public static String trim(String text) {
        return text == null ? "" : text.trim();
    }

    /** The text without any white space; "" for null. */
    public static String trimText(String text) {
        return text == null ? "" : text.replaceAll("\\s", "");
    }

    /** The page's tag, or its class name when it has none. */
    public static String getPageTag(PageFragmentInterface page) {
        String tag = page.getPagetag();
        return TextUtils.isEmpty(tag) ? page.getClass().getSimpleName() : tag;
    }
}
