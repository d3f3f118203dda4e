/*
 * Sends a one-off activation report: subclasses supply the network check, the enable flag, the URL
 * and the parameters, and reportActive combines them into one HTTP request on the IO scheduler
 * before calling onReportSent. The final helpers turn a string into AES-encrypted hex and build a
 * short SHA-1 signature from content and a timestamp.
 */
package unnamed;

import com.beltezo.util.AESEncryptUtil;

import java.util.Map;

public abstract class ActiveReportBase {
    public abstract boolean isNetworkReady();
    
    /**
     * 激活上报接口地址
     */
    public abstract String getReportUrl();
    
    /**
     * 获取上报参数
     */
    public abstract Map<String, Object> getReportParams();
    
    /**
     * 是否可以上报
     */
    public abstract boolean isReportEnabled();
    
    /**
     * 上报激活
     */
    public void reportActive() {
        // Both checks must pass; if either fails, no request is made and onReportSent is not
        // called.
        if (isNetworkReady() && isReportEnabled()) {
            String reportUrl = getReportUrl();
            Map<String, Object> reportParams = getReportParams();

            LogHelper.logDebug("ActiveReport", "reportUrl: " + reportUrl +
                    ", reportParams: " + reportParams);

            HttpRequests.requestWithParams(reportUrl, reportParams)
                    .subscribeOn(Schedulers.getIo())
                    .subscribe(result -> {
                    }, throwable -> LogHelper.logDebug("ActiveReport", "report failed: " + throwable));

            // This runs as soon as the request is subscribed, not when it completes. Its result
            // is not observed here, and errors are only logged.
            onReportSent();
        }
    }
    
    /**
     * 上报请求发出后调用
     */
    public abstract void onReportSent();
    
    /**
     * The UTF-8 bytes are AES-encrypted with the given key and rendered by toHex; any exception is
     * logged and turned into an empty string, so callers get "" rather than an exception.
     */
    public final String encryptToHex(final String source, final String key) {
        try {
            final byte[] sourceBytes = source.getBytes("UTF-8");
            final byte[] encryptBytes = AESEncryptUtil.encryptAes(sourceBytes, key);
            return toHex(encryptBytes);
        } catch (Exception e) {
            LogHelper.logCaught("", "MyMoney", "ActiveReport", e);
            return "";
        }
    }
    
    public String getUdidToken() {
        final String str = "UDID:" + CommonUtil.getUuid();
        return encryptToHex(str, "YOUR_AES_KEY");
    }
    
    /**
     * The salt is hashed first, then placed between the content and the timestamp, and that whole
     * string is hashed again; only the ten characters at indices 8 through 17 of the second hash
     * are returned.
     */
    public final String buildSign(String content, long now) {
        String encryptedMinSign = DigestUtils.sha1("YOUR_SIGN_SALT");
        String signParam = content + encryptedMinSign + now;
        String encryptedSignParam = DigestUtils.sha1(signParam);
        return encryptedSignParam.substring(8, 18);
    }

    /**
     * Each byte becomes exactly two lowercase hex digits: 0x0A gives "0a" and -1 gives "ff". The
     * capacity of three per byte is only an initial size.
     */
    public final String toHex(byte[] input) {
        StringBuffer output = new StringBuffer(input.length * 3);
        for (int i = 0; i < input.length; i++) {
            // Masking turns a negative byte into 0 to 255, so toHexString never sees a
            // sign-extended int.
            int current = input[i] & 0xFF;
            if (current < 16) {
                output.append("0");
            }
            output.append(Integer.toHexString(current));
        }
        return output.toString();
    }
}
