/*
 * Holds string helpers for blank checks, integer and float parsing with defaults, amount checks
 * and stack-trace text. It also offers AES encryption and decryption whose key generateAes128Key
 * derives from a seed string, with failures reported through EventTracker.
 */
package unnamed;

import android.util.Base64;

import java.security.Key;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.SecretKeySpec;

public class StringUtil {

	private static String defaultKey = "DEFAULT_KEY_PLACEHOLDER";

	public static boolean isBlank(String input) {
		if (input == null || input.length() == 0) {
			return true;
		}

		// Only spaces, newlines, carriage returns and tabs are stripped, so " \t\n" is blank but a
		// string of other whitespace is not.
		String str = input.replaceAll(" ", "");
		if (str == null || str.length() == 0) {
			return true;
		}

		String newstr = str.replaceAll("\n", "");
		newstr = newstr.replaceAll("\r", "");
		newstr = newstr.replaceAll("\t", "");
		if (newstr == null || newstr.length() == 0) {
			return true;
		}

		return false;
	}

	public static int parseIntOrDefault(String input, int intDefault) {
		if (input == null || input.length() == 0) {
			return intDefault;
		} else {
			int iValue = intDefault;
			try {
				// No trimming is done: " 12", "12a" and an overflowing "3000000000" each print a
				// stack trace and yield the default.
				iValue = Integer.parseInt(input);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			return iValue;
		}
	}

	public static boolean isEmpty(String input) {
		return input == null || input.length() == 0;
	}

	/**
	 * These five methods just forward to parseIntOrDefault.
	 */
	public static int parseInt(String input, int intDefault) {
		return parseIntOrDefault(input, intDefault);
	}

	public static int parseIntOr(String input, int intDefault) {
		return parseIntOrDefault(input, intDefault);
	}

	public static int toInt(String input, int intDefault) {
		return parseIntOrDefault(input, intDefault);
	}

	public static int parse(String input, int intDefault) {
		return parseIntOrDefault(input, intDefault);
	}

	public static int parseId(String input, int intDefault) {
		return parseIntOrDefault(input, intDefault);
	}

	public static float parseFloat(String input, float floatDefault) {
		if (input == null || input.length() == 0) {
			return floatDefault;
		}
		try {
			// Unlike the integer parser, this stays silent on bad input and accepts forms such as
			// "1e3", giving 1000.
			return Float.parseFloat(input);
		} catch (NumberFormatException e) {
			return floatDefault;
		}
	}

	public static float toFloat(String input, float floatDefault) {
		return parseFloat(input, floatDefault);
	}

	/**
	 * True for a non-empty string of the digits 0-9 only.
	 */
	public static boolean isNumeric(String input) {
		if (isEmpty(input)) {
			return false;
		}
		for (int i = 0; i < input.length(); i++) {
			// Character.isDigit also accepts digits from other Unicode scripts.
			if (!Character.isDigit(input.charAt(i))) {
				return false;
			}
		}
		return true;
	}

	/**
	 * True when the amount is missing or is zero ("0", "0.00", "¥0").
	 */
	public static boolean isEmptyAmount(String amount) {
		if (isBlank(amount)) {
			return true;
		}
		// Everything but digits and dots is dropped, so "¥0.00" gives 0 and counts as empty; text
		// with no digits, or an unparseable "1.2.3", also falls back to 0.
		String digits = amount.replaceAll("[^0-9.]", "");
		return parseFloat(digits, 0f) == 0f;
	}

	public static String getStackTraceString(Throwable e) {
		String ret = "";
		try {
			int count = 0;
			StringBuilder sb = null;
			StackTraceElement[] stackElements = e.getStackTrace();
			if (stackElements != null) {
				count = stackElements.length;
			}
			sb = new StringBuilder(e.toString());
			for (int i = 0; i < count; i++) {
				// Frames are appended with no separator after the exception text; any throwable
				// while building yields the empty string.
				sb.append(stackElements[i].toString());
			}
			ret = sb.toString();
		} catch (Throwable ex) {
		}
		return ret;
	}

	private static Key generateAes128Key(String sSeed) throws NoSuchAlgorithmException {
		if (sSeed == null || sSeed.length() == 0) {
			sSeed = defaultKey;
		}

		KeyGenerator kgen;
		try {
			kgen = KeyGenerator.getInstance("AES");

			try {
				SecureRandom secureRandom = SecureRandom.getInstance("SHA1PRNG", "Crypto");
				secureRandom.setSeed(sSeed.getBytes());
				// The key comes from a SHA1PRNG seeded with the seed bytes, so it repeats for the
				// same seed only where the "Crypto" provider exists.
				kgen.init(128, secureRandom);
			} catch (NoSuchProviderException e) {
				e.printStackTrace();
				// Without that provider the key is the first 16 bytes of the seed's SHA-256, a
				// different key, so text encrypted on one path will not decrypt on the other.
				return new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(sSeed.getBytes()), 16), "AES");
			}
			byte[] enCodeFormat = kgen.generateKey().getEncoded();
			SecretKeySpec key = new SecretKeySpec(enCodeFormat, "AES");
			return key;

		} catch (NoSuchAlgorithmException e1) {
			throw new NoSuchAlgorithmException();
		}

	}

	public static String encryptAes128Key(String content, String key) {
		if (key == null || key.length() == 0) {
			key = defaultKey;
		}

		String strRet = null;
		try {
			SecretKeySpec realkey = (SecretKeySpec) generateAes128Key(key);
			// The bare "AES" transformation takes the provider's default mode and padding.
			Cipher cipher = Cipher.getInstance("AES");// 创建密码器
			byte[] byteContent = content.getBytes("utf-8");
			cipher.init(Cipher.ENCRYPT_MODE, realkey);// 初始化
			byte[] result = cipher.doFinal(byteContent);
			// NO_WRAP keeps the Base64 output on one line; a null content or any failure leaves
			// null as the result.
			strRet = Base64.encodeToString(result, Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
			// The report masks the key but carries the content.
			String errContent = "key:***&data:" + content;
			EventTracker.reportLpocError(EventTracker.appContext, "cn.prirator.analytics.utils.StringUtil.encryptAes128KeyWithTrack", "-1", "encryptAes128KeyWithTrack", errContent, e.getMessage());
		}
		return strRet;
	}

	public static String decryptAes128Key(String content, String key) {
		if (key == null || key.length() == 0) {
			key = defaultKey;
		}

		String strRet = null;
		try {
			SecretKeySpec realkey = (SecretKeySpec) generateAes128Key(key);
			Cipher cipher = Cipher.getInstance("AES");// 创建密码器
			cipher.init(Cipher.DECRYPT_MODE, realkey);// 初始化
			byte[] result = cipher.doFinal(Base64.decode(content, Base64.NO_WRAP));
			// Decodes with the platform default charset, which matches the UTF-8 used by
			// encryptAes128Key on Android.
			strRet = new String(result);
		} catch (Exception e) {
			e.printStackTrace();
			String errContent = "key:***&data:" + content;
			EventTracker.reportLpocError(EventTracker.appContext, "cn.prirator.analytics.utils.StringUtil.decryptAes128KeyWithTrack", "-1", "decryptAes128KeyWithTrack", errContent, e.getMessage());
		}
		return strRet;
	}
}
