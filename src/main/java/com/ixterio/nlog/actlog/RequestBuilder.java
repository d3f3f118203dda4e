/*
 * Builds upload request parameters. The JSON text is UTF-8 encoded and each byte is XORed with a
 * one-byte mask. The mask travels in the URL's token query parameter, so XORing again with it
 * restores the bytes.
 */
package com.ixterio.nlog.actlog;

import android.text.TextUtils;

import com.ixterio.nlog.LogSettings;
import com.ixterio.nlog.NLogger;

import java.io.UnsupportedEncodingException;
import java.util.Random;

final class RequestBuilder {
    private RequestBuilder() {
    }

    public static RequestParams build(String _url, String _content) {
        if (TextUtils.isEmpty(_url) || TextUtils.isEmpty(_content)) {
            return null;
        }
        // nextInt(127) gives 0 to 126, so the mask fits a non-negative byte; with ENABLE_ENCRYPT
        // off it is 0.
        final byte mask = LogSettings.ENABLE_ENCRYPT ? ((byte) new Random().nextInt(127)) : 0;
        byte[] content = encrypt(_content, mask);
        // An empty array means encoding failed, and build returns null instead of a request with
        // no body.
        if (content.length <= 0) {
            return null;
        }
        StringBuilder url = new StringBuilder(_url)
                .append("?em=s")
                .append("&token=").append(String.valueOf(mask));

        return new RequestParams(url.toString(), content, "content");
    }


    private static byte[] encrypt(String _encrypt, byte _mask) {
        if (!TextUtils.isEmpty(_encrypt)) {
            try {
                byte[] chars = _encrypt.getBytes("utf-8");
                for (int i = 0; i < chars.length; i++) {
                    // E.g. byte 0x41 with mask 0x05 becomes 0x44.
                    chars[i] ^= _mask;
                }
                return chars;
            } catch (UnsupportedEncodingException e) {
                NLogger.debug().e().setThrowable(e).print();
            } catch (Exception e) {
                NLogger.debug().e().setThrowable(e).print();
            }
        }
        return new byte[0];
    }
}
