package com.valdavel.basiclibrary.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The login password as the gateway takes it (parameter "encrypt" = "1"): its MD5 digest in
 * lower-case hex, so that the password itself is never sent.
 */
public final class CryptoUtils {
    private CryptoUtils() {
    }

    public static String encrypt(String text) {
        return md5(text);
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
