package com.lorritor.util;

import android.util.Base64;

import com.lorritor.api.AuthBuilder;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** Encrypts what the SDK sends in confidence (AES, keyed by the partner's sign), Base64 for transport. */
public class CipherUtil {
    public static String encrypt(String text) {
        try {
            byte[] key = MessageDigest.getInstance("MD5").digest(String.valueOf(AuthBuilder.SIGN).getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
            return Base64.encodeToString(cipher.doFinal(String.valueOf(text).getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException("AES unavailable", e);
        }
    }
}
