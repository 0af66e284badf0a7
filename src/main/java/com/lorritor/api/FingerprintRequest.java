package com.lorritor.api;

/** A request with the device's fingerprint: the encrypted conversation id and the request itself. */
public class FingerprintRequest {
    public final String cipherData;
    public final String request;

    public FingerprintRequest(String cipherData, String request) {
        this.cipherData = cipherData;
        this.request = request;
    }
}
