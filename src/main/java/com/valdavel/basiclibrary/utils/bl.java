package com.valdavel.basiclibrary.utils;

/**
 * ToastUtil under its short name: a shows a text.
 */
public final class bl {
    private bl() {
    }

    public static void a(String msg) {
        ToastUtil.show(msg);
    }
}
