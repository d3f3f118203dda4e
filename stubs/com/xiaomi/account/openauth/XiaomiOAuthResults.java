// Stand-in for the Xiaomi account OAuth SDK (com.xiaomi.account), which no registry serves: the tokens of an authorization.
package com.xiaomi.account.openauth;

public class XiaomiOAuthResults {
    private String accessToken;
    private String macKey;
    private String macAlgorithm;

    public String getAccessToken() {
        return accessToken;
    }

    public String getMacKey() {
        return macKey;
    }

    public String getMacAlgorithm() {
        return macAlgorithm;
    }
}
