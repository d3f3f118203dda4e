/*
 * Polls a remote service for the result of an import task and decrypts each encrypted reply.
 * pollImportResult fetches the reply for a key and decrypts it through decryptWithFixedKey, then
 * decryptBase64, then decryptAes, before reading status fields from the JSON. Decryption failures
 * surface as RuntimeBizException, and the poll turns every failure into one checked exception.
 */
package com.beltezo.loan.biz.api;

import com.beltezo.loan.R;

import java.io.UnsupportedEncodingException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BaseApplication;
import unnamed.LoanApi;
import unnamed.Base64Utils;
import unnamed.LogHelper;

public class ImportCardNiuDataService {

	public boolean pollImportResult(String key) throws Exception {
		// Each pending reply (code "1") lowers this count, so at most 29 waits happen and the 30th
		// pending reply gives up.
		int pollCount = 30;
		boolean bComplete = true;

		while (bComplete) {
			try {
				String aesData = LoanApi.factory.create().getEbankMonthlyBillData(key).b0().string();
				// The first 16 characters of the key become the IV, so a key shorter than 16
				// characters throws here and ends the poll with the generic error.
				String jsonStr = decryptWithFixedKey(aesData, key.substring(0, 16));

				JSONObject statusJson = new JSONObject(jsonStr);
				String resultSuccess = statusJson.getString("resultSuccess");
				String resultCode = statusJson.getString("resultCode");

				String resultCodeDescription = statusJson.getString(
						"resultCodeDescription");

				if (!"true".equalsIgnoreCase(resultSuccess)) {
					throw new Exception(resultCodeDescription);
				}

				// Code "0" ends the loop and returns true, code "1" waits and polls again, and any
				// other code fails.
				if ("0".equalsIgnoreCase(resultCode)) {
					bComplete = false;
				} else if ("1".equalsIgnoreCase(resultCode)) {
					pollCount--;
					if (pollCount <= 0) {
						String errorDesc = BaseApplication.application.getString(
								R.string.ImportCardNiuDataService_res_id_0);
						throw new JSONException(
								errorDesc);
					}
					// The server picks the delay in seconds; for example, 5 becomes 5000 ms.
					long waitTime = statusJson.getInt("nextRequestDelayInSeconds") * 1000;
					try {
						Thread.sleep(waitTime);
					} catch (InterruptedException e) {
						LogHelper.logCaught("贷款","loan","ImportCardNiuDataService", e);
						// Sets the interrupt flag again before rethrowing, so the thread's
						// interrupted state survives even though the outer catch replaces the
						// exception.
						Thread.currentThread().interrupt();
						throw e;
					}
				} else {
					throw new Exception(resultCodeDescription);
				}
			} catch (Exception e) {
				// Every failure inside the poll is reported with the same generic message
				String errorMsg = BaseApplication.application.getString(
						R.string.ImportCardNiuDataService_res_id_1);
				throw new Exception(errorMsg);
			}
		}
		return true;
	}

	public static class RuntimeBizException extends RuntimeException {
		private static final long serialVersionUID = 1L;
		/**
		 * Never reassigned, so getCode returns "9999" for every wrapped failure.
		 */
		private String _code = "9999";
		public RuntimeBizException(Throwable e) {
			super(e);
		}
		public String getCode() {
			return _code;
		}
	}

	public static String decryptWithFixedKey(String aesData, String key) {
		String fixedAesKey = "AES_KEY_PLACEHOLDER";
		String bwIV = key;
		return decryptBase64(aesData, fixedAesKey, bwIV);
	}

	public static String decryptBase64(String b64AesData, String aesKey, String iv) {
		String dec;
		try {
			byte[] aesData = Base64Utils.decode(b64AesData);

			// Base64 decoding yields raw ciphertext, and the bytes are read as UTF-8 text only
			// after AES decryption.
			dec = new String(decryptAes(aesData, aesKey, iv), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeBizException(e);
		}
		return dec;
	}

	public static byte[] decryptAes(byte[] data, String key, String iv) {
		Cipher cipher;
		try {
			cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			SecretKeySpec skey = new SecretKeySpec(buildAesKey(key), "AES");
			// AES/CBC needs a 16-byte IV, so the IV string must encode to exactly 16 UTF-8 bytes,
			// or init fails and the failure is wrapped.
			IvParameterSpec ivspec = new IvParameterSpec(iv.getBytes("UTF-8"));
			cipher.init(Cipher.DECRYPT_MODE, skey, ivspec);
			return cipher.doFinal(data);
		} catch (Exception e) {
			throw new RuntimeBizException(e);
		}
	}

	// Truncates or right-pads the key with '0' to exactly 16 characters
	public static byte[] buildAesKey(String key) throws UnsupportedEncodingException {
		if (key.length() > 16) {
			key = key.substring(0, 16);
		} else if (key.length() < 16) {
			// For example, a 10-character key gets six '0' characters appended. The result has 16
			// characters, which gives a 128-bit key when all characters are single-byte.
			int num = 16 - key.length();
			for (int i = 0; i < num; i++) {
				key = key + '0';
			}
		}

		return key.getBytes("UTF-8");
	}

}
