/*
 * Holds one fixed iv and key, built from the strings' bytes in the platform charset, and uses them
 * for every encrypt and decrypt. The output of encrypt, the bytes of lowercase hex text, is what
 * decrypt takes back as a string.
 */
package com.example.hmo.bns.tools;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES (CBC, PKCS5 padding) with an iv and a key given as 16-character strings. encrypt gives the
 * cipher text as hex digits (so that new String(..) keeps it), decrypt takes that hex text back.
 */
public class MCrypt {

    private final IvParameterSpec ivspec;
    private final SecretKeySpec keyspec;

    public MCrypt(String iv, String key) {
        ivspec = new IvParameterSpec(iv.getBytes());
        keyspec = new SecretKeySpec(key.getBytes(), "AES");
    }

    public byte[] encrypt(String text) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, keyspec, ivspec);
        StringBuilder hex = new StringBuilder();
        // Padding rounds up to whole 16-byte blocks, so a 5-byte text gives 16 cipher bytes and 32
        // hex digits.
        for (byte b : cipher.doFinal(text.getBytes("UTF-8"))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString().getBytes();
    }

    public byte[] decrypt(String code) throws Exception {
        // Two digits make each byte. A trailing odd digit is dropped, and upper-case digits parse
        // too.
        byte[] data = new byte[code.length() / 2];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) Integer.parseInt(code.substring(2 * i, 2 * i + 2), 16);
        }
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, keyspec, ivspec);
        // Throws to the caller when the padding cannot be removed, which can happen with a wrong
        // key or iv or with damaged text.
        return cipher.doFinal(data);
    }
}
