package com.valdavel.dit.application;

import com.valdavel.dit.http.ApiClient;
import com.valdavel.dit.utils.LogUtils;

import java.net.ConnectException;
import java.net.UnknownHostException;

/**
 * Handles the failures of the app's requests: when a host can't be resolved or reached, the
 * client's pooled connections are dropped, so the next request looks the host up again.
 */
public final class DNSManager {
    private static final DNSManager INSTANCE = new DNSManager();

    private DNSManager() {
    }

    public static DNSManager getInstance() {
        return INSTANCE;
    }

    public void dealException(Exception e) {
        LogUtils.debug("request failed: " + e);
        if (e instanceof UnknownHostException || e instanceof ConnectException) {
            ApiClient.getClient().getConnectionPool().evictAll();
        }
    }
}
