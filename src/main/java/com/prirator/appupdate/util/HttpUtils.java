/*
 * Static helpers for the update module: reading a file into bytes, hex MD5 digests, AES-CBC with
 * PKCS7 padding through the BC provider with one fixed IV and Base64 ciphertext, and a plain HTTP
 * GET returning the body as text. Each method catches its own checked exceptions and signals
 * failure through its return value: null from File2byte and get, and an empty string from the AES
 * methods and from the MD5 methods.
 */
package com.prirator.appupdate.util;

import android.util.Base64;
import android.util.Log;

import com.prirator.appupdate.Constants;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class HttpUtils {

    /**
     * Its UTF-8 bytes serve as the IV for both encryption and decryption, so encryptAES output
     * decrypts with decryptAES under the same key.
     */
    private final static String IVSTRING = "AES_IV_16_BYTES_";

    /**
     * Reads in 1024-byte chunks into memory. Returns null if the file is missing or a read fails.
     */
    public static byte[] File2byte(File file)
    {
        byte[] buffer = null;
        try
        {
            FileInputStream fis = new FileInputStream(file);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] b = new byte[1024];
            int n;
            while ((n = fis.read(b)) != -1)
            {
                bos.write(b, 0, n);
            }
            fis.close();
            bos.close();
            buffer = bos.toByteArray();
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        return buffer;
    }

    /**
     * Returns null for null or empty input. Each digest byte is mapped to 0-255 and written as two
     * lowercase hex digits, giving 32 chars; "16" keeps chars 8 through 23. Example: byte -1
     * becomes 255, written "ff", and byte 5 is written "05". getBytes uses the platform default
     * charset.
     */
    public static String encryptStringToMd5(String origin, String md5Length) {
        if (origin == null || origin.length() == 0) {
            return null;
        }
        String resultString = "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(origin.getBytes());
            byte b[] = md.digest();
            int i;
            StringBuffer buf = new StringBuffer("");
            for (int offset = 0; offset < b.length; offset++) {
                i = b[offset];
                if (i < 0) {
                    i += 256;
                }
                if (i < 16) {
                    buf.append("0");
                }
                buf.append(Integer.toHexString(i));
            }
            if (md5Length != null) {
                if (md5Length.equals("16")) {
                    resultString = buf.toString().substring(8, 24);
                } else {
                    resultString = buf.toString();
                }
            } else {
                resultString = buf.toString();
            }

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return resultString;
    }

    /**
     * Same hex encoding and "16" option as encryptStringToMd5, but over raw bytes and with no
     * empty check. Empty input gives the digest of zero bytes.
     */
    public static String encryptBytesToMd5(byte[] origin, String md5Length) {
        String resultString = "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(origin);
            byte b[] = md.digest();
            int i;
            StringBuffer buf = new StringBuffer("");
            for (int offset = 0; offset < b.length; offset++) {
                i = b[offset];
                if (i < 0)
                    i += 256;
                if (i < 16)
                    buf.append("0");
                buf.append(Integer.toHexString(i));
            }
            if (md5Length != null) {
                if (md5Length.equals("16"))
                    resultString = buf.toString().substring(8, 24);
                else
                    resultString = buf.toString();
            } else
                resultString = buf.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return resultString;
    }

    /**
     * 加密方法
     *
     * @param key
     *            长度为16或32个字节的密钥
     * @param content
     *            明文字符串
     * @return 密文使用Base64加密，返回String
     */

    public static String encryptAES(String key, String content) {
        // Any exception, such as a missing BC provider or null content, is caught and yields "".
        // That is the same value a bad key length gives, so callers cannot tell the cases apart.
        // NO_WRAP keeps the output on one line.
        String sResult = "";
        try {
            byte[] data = content.getBytes("UTF-8");
            byte[] enCodeFormat = key.getBytes("UTF-8");
            if (enCodeFormat.length != 16 && enCodeFormat.length != 32) {
                sResult = "";
            } else {
                SecretKeySpec aESkey = new SecretKeySpec(enCodeFormat, "AES");
                Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding","BC");
                cipher.init(Cipher.ENCRYPT_MODE, aESkey, new IvParameterSpec(
                        IVSTRING.getBytes("UTF-8")));
                byte[] bResult = cipher.doFinal(data);
                sResult = Base64.encodeToString(bResult, Base64.NO_WRAP)
                        .trim();
            }
        } catch (Exception e) {
            e.printStackTrace();
            sResult = "";
        }
        return sResult;
    }

    /**
     * 解密的方法
     *
     * @param key
     *            长度为16或32个字节的密钥
     * @param content
     *            使用base64加密的密文字符串
     * @return 解密后的字符串
     */

    public static String decryptAES(String key, String content) {
        // Reverses encryptAES: Base64 decoding with NO_WRAP, then AES-CBC with the shared IV, then
        // UTF-8 decoding. A wrong key, malformed Base64, bad padding or null content all return
        // "", which CheckUpdateTask treats as an unusable reply.
        String sResult = "";
        try {
            byte[] enCodeFormat = key.getBytes("UTF-8");

            if (enCodeFormat.length != 16 && enCodeFormat.length != 32) {
                sResult = "";
            } else {
                SecretKeySpec aESkey = new SecretKeySpec(enCodeFormat, "AES");
                Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding","BC");
                cipher.init(Cipher.DECRYPT_MODE, aESkey, new IvParameterSpec(
                        IVSTRING.getBytes("UTF-8")));
                byte[] bResult = cipher.doFinal(Base64.decode(content, Base64.NO_WRAP));
                sResult = new String(bResult, "UTF-8");
            }
        } catch (Exception e) {
            e.printStackTrace();
            sResult = "";
        }
        return sResult;
    }


    /**
     * Body lines are joined with their line breaks dropped, since readLine strips them, and read
     * in the platform default charset. Any exception, including an invalid URL or an error status
     * that makes getInputStream throw, is logged and gives null. The finally block closes the
     * reader and stream and disconnects on both paths.
     */
    public static String get(String notifyUrl) {
        URL url = null;
        HttpURLConnection urlConnection = null;
        BufferedReader br = null;
        String resultStr = null;
        InputStream is = null;

        try {
            url = new URL(notifyUrl);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("GET");
            is = urlConnection.getInputStream();

            br = new BufferedReader(new InputStreamReader(is));

            StringBuilder resultSb = new StringBuilder();
            String temp;
            while (null != (temp = br.readLine())) {
                resultSb.append(temp);
            }
            resultStr = resultSb.toString();
        } catch (Exception e) {
            Log.e(Constants.TAG, "http post error");
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    // do nothing
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    // do nothing
                }
            }
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return resultStr;
    }

}
