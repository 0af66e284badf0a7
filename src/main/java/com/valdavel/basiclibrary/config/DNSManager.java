package com.valdavel.basiclibrary.config;

import com.valdavel.basiclibrary.http.HttpCancelManager;

import java.net.ConnectException;
import java.net.UnknownHostException;

/**
 * Handles the failures of the libraries' requests as the host's DNSManager does its own: when a host
 * can't be resolved or reached, the pooled connections are dropped, so the next request looks the
 * host up again.
 */
public final class DNSManager {
    private static final DNSManager INSTANCE = new DNSManager();

    private DNSManager() {
    }

    public static DNSManager getInstance() {
        return INSTANCE;
    }

    public void dealException(Exception e) {
        com.valdavel.dit.application.DNSManager.getInstance().dealException(e);
        if (e instanceof UnknownHostException || e instanceof ConnectException) {
            HttpCancelManager.getInstance().getClient().connectionPool().evictAll();
        }
    }
}
