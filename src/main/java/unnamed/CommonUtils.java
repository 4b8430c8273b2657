/*
 * Static helpers that fetch text over HTTP GET, decrypt Base64 input with AES-CBC, read a whole
 * file into memory and build hex MD5 digests. Each method catches its own exceptions and reports
 * failure through its return value. fetchText and readFileBytes return null, and decryptAes
 * returns an empty string, as does md5Hex when MD5 is unavailable. The methods share no state.
 */
package unnamed;

import android.util.Base64;
import android.util.Log;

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

public class CommonUtils {

    /**
     * 以GET方式获取网络上的资源，按文本返回；失败时返回null
     */
    public static String fetchText(String url) {
        HttpURLConnection conn = null;
        InputStream is = null;
        BufferedReader brd = null;
        try {
            URL httpUrl = new URL(url); // 指定访问的URL
            conn = (HttpURLConnection) httpUrl.openConnection(); // 获得连接对象
            conn.setRequestMethod("GET");
            is = conn.getInputStream(); // 获得输入流
            // No charset is given to the reader, so the platform default is used.
            brd = new BufferedReader(new InputStreamReader(is));
            StringBuilder sb = new StringBuilder();
            for (String line = brd.readLine(); line != null; line = brd
                    .readLine()) {
                // readLine strips line terminators, so a body of "a\nb" comes back as "ab".
                sb.append(line);
            }
            return sb.toString();
        } catch (Exception e) {
            // Any failure ends here and the method returns null, for example a malformed URL or an
            // error response code that makes getInputStream throw.
            Log.e("UPDATECHECKER",
                    "http post error");
        } finally {
            // Each resource is closed on its own and close errors are ignored, so one failing
            // close does not skip the others.
            if (brd != null) {
                try {
                    brd.close();
                } catch (IOException e) {
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        return null;
    }

    /**
     * AES解密，密钥须为16或32字节
     */
    public static String decryptAes(String seed, String cleartext) {
        try {
            // The key is the seed's UTF-8 bytes with no derivation. A 16-byte seed gives AES-128
            // and a 32-byte seed gives AES-256; any other length returns "" without trying to
            // decrypt.
            byte[] rawKey = seed.getBytes("UTF-8");
            if (rawKey.length != 16 && rawKey.length != 32) {
                return "";
            }
            SecretKeySpec key = new SecretKeySpec(rawKey, "AES");
            // Asks for the Bouncy Castle provider by name ("BC"). If that provider is missing,
            // getInstance throws and the method returns "".
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding", "BC");
            // The IV is the fixed UTF-8 bytes of this constant, so the encrypting side must use
            // the same IV.
            IvParameterSpec ip = new IvParameterSpec("YOUR_16_BYTE_IV_".getBytes("UTF-8"));
            cipher.init(Cipher.DECRYPT_MODE, key, ip);
            // The second argument is treated as Base64 ciphertext without line breaks. Bad padding
            // or a wrong key throws inside doFinal and yields "".
            byte[] decrypted = cipher.doFinal(android.util.Base64.decode(cleartext, android.util.Base64.NO_WRAP));
            String result = new String(decrypted, "UTF-8");
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }


    /**
     * 读取文件数据
     */
    public static byte[] readFileBytes(File dataFile) {
        byte[] databyte = null;
        FileInputStream fileinputstream = null;
        try {
            fileinputstream = new FileInputStream(dataFile);
            ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
            // Copies in 1024-byte chunks until read returns -1, and the output stream grows as
            // needed.
            byte abyte0[] = new byte[1024];
            int i = 0;
            while ((i = fileinputstream.read(abyte0)) != -1) {
                bytearrayoutputstream.write(abyte0, 0, i);
            }
            fileinputstream.close();
            bytearrayoutputstream.close();
            // Reached only when reading finishes, so a read that fails partway leaves the result
            // null.
            databyte = bytearrayoutputstream.toByteArray();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fileinputstream != null) {
                try {
                    fileinputstream.close();
                } catch (IOException e) {
                }
            }
        }
        return databyte;
    }

    /**
     * 计算字符串的MD5值
     *
     * @param inputText 输入文本
     * @param bitCount  16位，32位
     */
    public static String md5Hex(String inputText, String bitCount) {
        // Null or empty input returns null before any hashing.
        if (inputText == null || inputText.length() == 0) return null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // getBytes without a charset uses the platform default, so non-ASCII text can hash
            // differently on different platforms.
            md.update(inputText.getBytes());

            byte[] md5bytes = md.digest();
            int tmp = 0;
            StringBuffer md5sb = new StringBuffer("");
            for (int i = 0; i < md5bytes.length; i++) {
                // Bytes are signed, so a negative value gets 256 added: -1 becomes 255 and prints
                // as "ff".
                tmp = md5bytes[i];
                if (tmp < 0)
                    tmp += 256;

                // Pads single hex digits, so 10 prints as "0a"; every byte takes two characters,
                // 32 in total.
                if (tmp < 16)
                    md5sb.append("0");

                md5sb.append(Integer.toHexString(tmp));
            }

            // "16" returns the middle 16 characters, indexes 8 to 23; null or any other value
            // returns all 32.
            if (bitCount != null) {
                if (bitCount.equals("16")) {
                    return md5sb.toString().substring(8, 24);
                }
            } else {
                return md5sb.toString();
            }

            return md5sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 计算字节数据的MD5值
     *
     * @param inputData 输入文本数据
     * @param bitCount  16位，32位
     */
    public static String md5Hex(byte[] inputData, String bitCount) {
        // Uses the same hex encoding as the String overload, but has no empty check, so an empty
        // array is still hashed.
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(inputData);

            byte[] md5bytes = md.digest();
            int tmp = 0;
            StringBuffer md5sb = new StringBuffer("");
            for (int i = 0; i < md5bytes.length; i++) {
                tmp = md5bytes[i];
                if (tmp < 0)
                    tmp += 256;

                if (tmp < 16)
                    md5sb.append("0");

                md5sb.append(Integer.toHexString(tmp));
            }

            if (bitCount != null) {
                if (bitCount.equals("16")) {
                    return md5sb.toString().substring(8, 24);
                }
            } else {
                return md5sb.toString();
            }

            return md5sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }
}
