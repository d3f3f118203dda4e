/*
 * Serializable holder for one QQ login's result. openId and nickname default to empty strings and
 * the rest to null. toString leaves out headImageUrl and qqToken.
 */
package com.beltezo.account.biz.login.model;

import com.tencent.connect.auth.QQToken;

import java.io.Serializable;

public class QQResponse implements Serializable {
    public String openId = "";
    public String accessToken;
    public String nickname = "";
    public String headImageUrl;
    public QQToken qqToken;

    @Override
    public String toString() {
        return "QQResponse{" +
                "openId='" + openId + '\'' +
                ", accessToken='" + accessToken + '\'' +
                ", nickname='" + nickname + '\'' +
                '}';
    }
}
