package com.evtanix.android.bank.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/** Encrypts a text for the fund server with its RSA public key (PKCS#1 padding), as Base64. */
public final class RSA {
    /** The fund server's public key (X.509, Base64). */
    static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCW6AHGpANrBMpvdWkp6hMiP+gU/vXtn/cl5SHIxBo21BqeEyAB87orp6FX6JWQE3FvSQ6MgPtabkgAcwyuElyX6PVZvJeIpu8sWzbiCizSnte3jqlhD2aS1aLfN8MrdXeAt2ABHhatOPbT7e524WPetHhWsxKEldOXOiz4SL5dyQIDAQAB";

    private RSA() {
    }

    public static String getEncryptText(String text) throws Exception {
        byte[] der = Base64.decode(PUBLIC_KEY, Base64.NO_WRAP);
        PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(der));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        byte[] data = cipher.doFinal((text == null ? "" : text).getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
