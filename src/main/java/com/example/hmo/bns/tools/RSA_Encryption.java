/*
 * Supplies the client half of a hybrid scheme. random() draws a fresh 16-character string from a
 * 62-symbol alphabet with SecureRandom, for use as an AES key or iv, and encrypt() wraps such a
 * string with RSA under the embedded public key so that only the key's holder can read it. No
 * state is kept between calls, and the public key is parsed again on every encrypt.
 */
package com.example.hmo.bns.tools;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * The backend's RSA public key, which wraps the per-request AES iv and key, and the default AES iv
 * and key of Tools.encrypt(String) / Tools.decrypt(String).
 */
public class RSA_Encryption {

    public static final String defaultIV = "r44ZzCOITUWUcMf1";
    public static final String defaultKey = "iUywd9kSdgHCAKAO";

    // X.509 (SubjectPublicKeyInfo) form of the 2048-bit public key, Base64
    private static final String publicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAv/YHrhMg7tOgxVjHGPshn0hKOvdZdTDc4Cup+Vu24qEIhDhC9+4SEq1ew6mzJg3B8T7lal+CUEP3XAdkJcG+nedHpzsu7tBT6T5UFqloUy4zvoJrL7FVGVunZpikfOd5vtM4kLLw/afK3BU+29c7jd5O8qkb5Wn7gx/OgUfFiRHiyljfXxF/08sg//ZnF9oFNB0axQnVkEhPglcKrn+TVXhqEkr5YzMJraO5TiIq8gG6UaNAaSMXjRxlB0sofi1nSpx+C+QZVHEyAKX5vbnJfpm3+PCZ1Dh34wo2Xypwfop4VhcYip4go+PaABfN/HPYrfFg8xKfDxdFhc8jYgN44QIDAQAB";

    /**
     * Each of random()'s 16 positions is drawn independently from these 62 symbols, so there are
     * 62^16 possible results.
     */
    private static final String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

    /**
     * 16 random letters and digits: a fresh AES-128 key or CBC iv for MCrypt.
     */
    public static String random() {
        // A new SecureRandom on each call; nextInt(62) picks every position uniformly.
        SecureRandom random = new SecureRandom();
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < 16; i++) {
            s.append(chars.charAt(random.nextInt(chars.length())));
        }
        return s.toString();
    }

    /**
     * RSA (PKCS#1 v1.5 padding) with the public key, as Base64 text.
     */
    public static String encrypt(String text) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        // Nothing is cached: the key text is decoded and parsed on every call, and any failure
        // (bad key text, missing algorithm) is thrown out of encrypt as an Exception.
        cipher.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT))));
        // getBytes() uses the platform default charset; PKCS#1 v1.5 with a 2048-bit key fits at
        // most 256 - 11 = 245 bytes, ample for a 16-character key or iv; the padding is random, so
        // the same text gives a different Base64 string each time.
        return Base64.encodeToString(cipher.doFinal(text.getBytes()), Base64.NO_WRAP);
    }
}
