package com.evtanix.android.bank.util.businuss;

/** Told whether the web login cookie was refreshed, and the cookie. */
public interface CookieUpdateListener {
    void cookieUpdated(boolean success, String cookie);
}
