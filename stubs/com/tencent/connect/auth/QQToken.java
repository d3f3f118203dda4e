// Stand-in for the QQ open SDK (com.tencent.tauth / com.tencent.connect), which no registry serves: the sign-in token (app id, open id, access token).
package com.tencent.connect.auth;

public class QQToken {
    private final String appId;
    private String openId;
    private String accessToken;
    private long expireTimeInSecond;

    public QQToken(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        this.accessToken = accessToken;
        this.expireTimeInSecond = expiresIn == null ? 0 : Long.parseLong(expiresIn);
    }

    public long getExpireTimeInSecond() {
        return expireTimeInSecond;
    }
}
