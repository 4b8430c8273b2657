/*
 * Encrypts and decrypts strings with AES in ECB mode with PKCS5 padding, carrying the ciphertext
 * as Base64 without line breaks. Both directions derive the key the same way in keySpec, so a
 * value only decrypts with the key string that encrypted it. Any failure, such as bad Base64 or a
 * wrong key, returns null.
 */
package cn.yohoutils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES for values the app keeps on the device (the saved password). A null key means the
 * default key.
 */
public class SafetyUtil {

    private static final String DEFAULT_KEY = "YOUR_AES_KEY_16B";

    public static String encryptAES(String content, String key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, keySpec(key));
            return Base64.encodeToString(cipher.doFinal(content.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    public static String decryptAES(String content, String key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, keySpec(key));
            return new String(cipher.doFinal(Base64.decode(content, Base64.NO_WRAP)), "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The key is the first 16 UTF-8 bytes of the string, zero-filled when shorter: a 5-byte key
     * becomes those 5 bytes and 11 zeros, and a 20-byte key loses its last 4 bytes.
     */
    private static SecretKeySpec keySpec(String key) throws Exception {
        byte[] raw = new byte[16];
        byte[] given = (key == null ? DEFAULT_KEY : key).getBytes("UTF-8");
        System.arraycopy(given, 0, raw, 0, Math.min(given.length, raw.length));
        return new SecretKeySpec(raw, "AES");
    }
}
