package com.prirator.yhlogger.utils;

import android.util.Base64;
import android.util.Log;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-128 helpers for the log service request and reply: the 16-byte key is used as it is, the
 * cipher text travels as Base64.
 */
public class Tools {

    /**
     * Returns the Base64 cipher text of content, or null when it can't be encrypted.
     */
    public static String encryptAES(String key, String content) {
        if (key == null || content == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
            byte[] result = cipher.doFinal(content.getBytes("UTF-8"));
            return Base64.encodeToString(result, Base64.NO_WRAP);
        } catch (Exception e) {
            Log.d("error", "YHLogger: encryptAES failed:" + e.getMessage());
            return null;
        }
    }

    /**
     * Returns the plain text of the Base64 cipher text content, or null when it can't be decrypted
     * (a failed request passes null).
     */
    public static String decryptAES(String key, String content) {
        if (key == null || content == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
            byte[] result = cipher.doFinal(Base64.decode(content, Base64.NO_WRAP));
            return new String(result, "UTF-8");
        } catch (Exception e) {
            Log.d("error", "YHLogger: decryptAES failed:" + e.getMessage());
            return null;
        }
    }
}
