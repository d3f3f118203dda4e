/*
 * Holds account credentials and phone verification fields, with two checks over which of them are
 * filled.
 */
package unnamed;

import android.text.TextUtils;

/**
 * 广告核销信息
 *
 */

public class AdCheckInfo {
    public String accountId;
    public String accountSecret;
    public String phone;
    public String code;
    public String extraInfo;

    /**
     * @return true:已经获取到账号信息
     */
    public boolean hasCredentials() {
        return !TextUtils.isEmpty(accountId) && !TextUtils.isEmpty(accountSecret);
    }

    /**
     * True when either phone or code is null or empty, even if both credentials are present.
     */
    public boolean isIncomplete() {
        return TextUtils.isEmpty(phone) || TextUtils.isEmpty(code);
    }

}
