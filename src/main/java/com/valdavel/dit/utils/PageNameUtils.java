package com.valdavel.dit.utils;

/** The page name under which analytics count a screen: its simple class name. */
public final class PageNameUtils {
    private PageNameUtils() {
    }

    public static String getPageName(Object page) {
        return page.getClass().getSimpleName();
    }
}
