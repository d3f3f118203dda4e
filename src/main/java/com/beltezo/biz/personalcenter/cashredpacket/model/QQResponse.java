/*
 * Public-field holder for an open id, access token, nickname, avatar URL and the Tencent Connect
 * SDK's QQToken. openId and nickname start empty rather than null.
 */
package com.beltezo.biz.personalcenter.cashredpacket.model;

import com.tencent.connect.auth.QQToken;

import java.io.Serializable;

public class QQResponse implements Serializable {
    public String openId = "";
    public String accessToken;
    public String nickname = "";
    public String headImageUrl;//头像
    /**
     *
     * 原生QQToken类，请不要随便改动
     */
    public QQToken qqToken;

    /**
     * Prints only openId, accessToken and nickname, leaving out headImageUrl and qqToken.
     */
    @Override
    public String toString() {
        return "QQResponse{" +
                "openId='" + openId + '\'' +
                ", accessToken='" + accessToken + '\'' +
                ", nickname='" + nickname + '\'' +
                '}';
    }
}
