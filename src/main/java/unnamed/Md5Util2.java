/*
 * Turns a string or byte array into a lowercase hex MD5 digest, optionally cut to 16 characters;
 * both md5Hex overloads share the same hex and trimming steps.
 */
package unnamed;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * md5
 * 
 */
public class Md5Util2 {
	
	private static String salt = "SALT_PLACEHOLDER";

	/**
	 * md5
	 */
	public static String md5Hex(String val, String sign) {
		String retMessageDigest = "";
		// Null or empty text returns null, while a missing MD5 algorithm returns an empty string.
		if (null == val || val.length() == 0) {
			retMessageDigest = null;
		} else {
			try {
				MessageDigest md5 = MessageDigest.getInstance("MD5");
				md5.update(val.getBytes());
				byte[] tmpValue = md5.digest();
				StringBuffer sb = new StringBuffer("");
				for (int i = 0; i < tmpValue.length; i++) {
					int tmp = tmpValue[i];
					if (tmp < 0) {
						// Digest bytes are signed, so -1 becomes 255 and prints as "ff"; 10 is
						// padded to "0a" to keep two digits per byte.
						tmp += 256;
					}
					if (tmp < 16) {
						sb.append("0");
					}
					sb.append(Integer.toHexString(tmp));
				}

				// sign
				if (null != sign) {
					if (sign.equals("16")) {
						// The full digest is 32 hex characters; sign "16" keeps characters 8 to
						// 23, and any other sign keeps all 32.
						sb = new StringBuffer(sb.toString().substring(8, 24));
					}
				}
				retMessageDigest = sb.toString();
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
				retMessageDigest = "";
			}
		}

		return retMessageDigest;
	}

	public static String md5Hex(byte[] input, String sign) {
		String retMessageDigest = "";
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			md5.update(input);
			byte[] tmpValue = md5.digest();
			StringBuffer sb = new StringBuffer("");
			for (int i = 0; i < tmpValue.length; i++) {
				int tmp = tmpValue[i];
				if (tmp < 0) {
					tmp += 256;
				}
				if (tmp < 16) {
					sb.append("0");
				}
				sb.append(Integer.toHexString(tmp));
			}

			// sign
			if (null != sign) {
				if (sign.equals("16")) {
					sb = new StringBuffer(sb.toString().substring(8, 24));
				}
			}
			retMessageDigest = sb.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			retMessageDigest = "";
		}

		return retMessageDigest;
	}
}
