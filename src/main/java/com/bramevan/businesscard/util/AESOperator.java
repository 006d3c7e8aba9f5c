/*
 * Encrypts strings with AES in CBC mode with PKCS7 padding and returns Base64 text. One lazily
 * created shared instance holds the fixed key and IV strings. Callers get it through getInstance
 * and then call encrypt.
 */
package com.bramevan.businesscard.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESOperator {
    private static AESOperator instance = null;
    /**
     * The key bytes come from getBytes() in the platform default charset. AES accepts only 16, 24
     * or 32 bytes, and any other length makes cipher.init throw.
     */
    private String secretKey ="YOUR_AES_KEY_16B";
    private String initVector = "YOUR_AES_IV_16B_";

    private AESOperator() {

    }

    public static AESOperator getInstance() {
        if (instance == null) {// 第一个没有同步的判断，主要是为了不必要的同步
            synchronized (AESOperator.class) {// 创建的时候同步
                if (instance == null) {
                    instance = new AESOperator();
                }
            }
        }
        return instance;
    }

    /**
     * Encodes value as UTF-8 and encrypts it. The ciphertext is Base64-encoded with NO_WRAP, so
     * the result is a single line. A null value throws NullPointerException, and cipher failures
     * propagate as Exception.
     */
    public String encrypt(String value) throws Exception {

        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
        byte[] raw = secretKey.getBytes();
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        IvParameterSpec iv = new IvParameterSpec(initVector.getBytes());

        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);

        byte[] encrypted = cipher.doFinal(value.getBytes("utf-8"));

        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }
}
