/*
 * Turns a log payload into an upload request. The UTF-8 bytes are XORed with a one-byte token, and
 * that token is sent as a URL query parameter next to the body. Null is returned when the URL or
 * data is empty, or when encoding yields no bytes.
 */
package unnamed;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.util.Random;

public final class UploadRequestBuilder {

    /**
     * 拼接上传请求
     *
     * @param url  上传url
     * @param data 上传数据
     * @return UploadRequest对象, 若上传请求数据非法, 返回null
     */
    public static UploadRequest buildUploadRequest(String url, String data) {
        if (TextUtils.isEmpty(data) || TextUtils.isEmpty(url)) {
            return null;
        }
        // With token 0 every byte stays unchanged; a random token from 0 to 126 replaces it only
        // when the upload-encryption preference is on.
        byte token = 0x0;
        //非debug环境，需要根据token加密
        if (CommonPreferences.isEncryptUploadLog() && !DebugConfig.isDebug()) {
            token = (byte) new Random().nextInt(127);
        }
        LogHelper.logMessage("", "base", "UploadRequestBuilder", "upload data:" + data);
        // Each byte is XORed with the token; for example, token 5 turns 0x41 into 0x44, and XORing
        // again with 5 restores 0x41.
        byte[] content = xorEncode(data, token);
        // content can be empty only if xorEncode caught an exception, since data was already
        // checked non-empty above.
        if (content.length > 0) {
            StringBuilder urlBuilder = new StringBuilder(url)
                    .append("?em=")
                    .append("s")
                    .append("&token=")
                    .append(String.valueOf(token));
            return new UploadRequest(urlBuilder.toString(), content, "content");
        }
        return null;
    }

    /**
     * Returns an empty array, never null, for empty input or when an exception is caught; the
     * bytes are changed in place on a fresh array from getBytes.
     */
    public static byte[] xorEncode(String data, byte token) {
        try {
            if (!TextUtils.isEmpty(data)) {
                byte[] bytes = data.getBytes("utf-8");
                for (int i = 0; i < bytes.length; i++) {
                    bytes[i] ^= token;
                }
                return bytes;
            }
        } catch (UnsupportedEncodingException ex) {
            LogHelper.logCaught("", "base", "UploadRequestBuilder", ex);
        } catch (Exception ex) {
            LogHelper.logCaught("", "base", "UploadRequestBuilder", ex);
        }
        return new byte[0];
    }

    /**
     * Holds the final URL, the encoded body and the form field name; isValid needs a non-empty URL
     * and a non-empty body.
     */
    public static class UploadRequest {
        public String url;
        public byte[] body;
        public String name;

        public UploadRequest(String requestUrl, byte[] requestBody, String contentName) {
            url = requestUrl;
            body = requestBody;
            name = contentName;
        }

        public byte[] getBody() {
            return body;
        }

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }

        public boolean isValid() {
            return !TextUtils.isEmpty(url) && body != null && body.length != 0;
        }
    }
}
