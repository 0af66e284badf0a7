package com.valdavel.dit.utils;

/** The host app's name for the screen measures of basiclibrary's ScreenUtils. */
public class ScreenUtils extends com.valdavel.basiclibrary.utils.ScreenUtils {
    protected ScreenUtils() {
    }
}
