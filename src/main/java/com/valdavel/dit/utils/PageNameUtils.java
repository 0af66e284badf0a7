package com.valdavel.dit.utils;

/** The page name under which analytics count a screen: its simple class name. */
public final class PageNameUtils {
    private PageNameUtils() {
    }

    public static String getPageName(Object page) {
        return page.getClass().getSimpleName();
    }

    /** A typed text without its surrounding blanks (empty when nothing is left). */
    public static String clean(String text) {
        return text == null ? "" : text.trim();
    }
}
