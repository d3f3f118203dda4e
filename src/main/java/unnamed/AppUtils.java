/*
 * Static Android helpers that convert dp to pixels using the screen density, split an
 * ampersand-joined query string into a Bundle, hash a package's first signature with Md5Util, and
 * base64-encode bytes. The static block fills decodeTable once when the class loads, and
 * base64Encode reads encodeChars.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public final class AppUtils {

	/**
	 * DP convert into PX
	 */
	public static int dpToPx(int dipValue, Context context) {
		float FONT_SCALE = context.getResources().getDisplayMetrics().density;

		// Adding 0.5 before the cast rounds to nearest for non-negative results: 10 dp at density
		// 2.625 is 26.25, plus 0.5 is 26.75, and the cast gives 26.
		return (int) (dipValue * FONT_SCALE + 0.5f);
	}

	/*
	 * Parses "key=value" pairs joined by '&' into a Bundle,
	 * URL-decoding each key and value.
	 */
	public static Bundle parseUrlParams(String url) {
		Bundle bundle = new Bundle();
		if (url != null) {
			String array[] = url.split("&");
			for (String parameter : array) {
				// split drops trailing empty parts, so "a=" and "a" both store an empty value and
				// "=b" stores under an empty key. "a=b=c" has three parts and is skipped, and a
				// later duplicate key overwrites an earlier one.
				String v[] = parameter.split("=");
				try {
					if (v.length == 2) {
						bundle.putString(URLDecoder.decode(v[0], "UTF-8"), URLDecoder.decode(v[1], "UTF-8"));
					} else if (v.length == 1) {
						bundle.putString(URLDecoder.decode(v[0], "UTF-8"), "");
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		}
		return bundle;
	}

	/**
	 * Hash of the first signature of the given package, or null
	 */
	public static String getSignatureHash(Context appContext, String packageName) {
		String currentSignature = null;
		try {
			PackageInfo pi = appContext.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
			// Any exception, including an unknown package, is printed and leaves the result null.
			if (pi != null && pi.signatures != null && pi.signatures.length > 0) {
				Signature signature = pi.signatures[0];
				byte[] digest = signature.toByteArray();
				currentSignature = Md5Util.md5Hex(digest);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return currentSignature;
	}

	/**
	 * Encoding array
	 */
	public static char[] encodeChars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=".toCharArray();
	/**
	 * The static block fills this table: each alphabet character maps to its 6-bit value, and
	 * every other byte, '=' included, maps to -1.
	 */
	public static byte[] decodeTable = new byte[256];
	static {
		int i;
		for (i = 0; i < 256; i++)
			decodeTable[i] = -1;
		for (i = 'A'; i <= 'Z'; i++)
			decodeTable[i] = (byte) (i - 'A');
		for (i = 'a'; i <= 'z'; i++)
			decodeTable[i] = (byte) (i + 26 - 'a');
		for (i = '0'; i <= '9'; i++)
			decodeTable[i] = (byte) (i + 52 - '0');

		decodeTable['+'] = 62;
		decodeTable['/'] = 63;
	}

	public static byte[] base64Encode(byte[] input) {
		// (length + 2) / 3 rounds up to whole 3-byte groups, so 4 input bytes give 2 groups and 8
		// output bytes, and empty input gives an empty array.
		int devideCount = (input.length + 2) / 3;
		int outputSize = devideCount * 4;
		byte[] output = new byte[outputSize];
		int index = 0;
		int outputIndex = 0;
		while (index < input.length) {
			// Pack up to three bytes into a 24-bit value
			int value = (input[index] & 0xff) << 8;
			boolean hasSecond = false;
			if (index + 1 < input.length) {
				value |= input[index + 1] & 0xff;
				hasSecond = true;
			}
			value <<= 8;
			boolean hasThird = false;
			if (index + 2 < input.length) {
				value |= input[index + 2] & 0xff;
				hasThird = true;
			}

			// Emit four 6-bit characters; index 64 is the '=' padding
			output[outputIndex + 3] = (byte) encodeChars[hasThird ? value & 0x3f : 64];
			value >>= 6;
			output[outputIndex + 2] = (byte) encodeChars[hasSecond ? value & 0x3f : 64];
			value >>= 6;
			output[outputIndex + 1] = (byte) encodeChars[value & 0x3f];
			output[outputIndex] = (byte) encodeChars[(value >> 6) & 0x3f];
			index += 3;
			outputIndex += 4;
		}
		return output;
	}

}
