package com.beltezo.model;

/**
 * 账号绑定的第三方平台（qq、sina、wechat 等）及其昵称。
 */
public class BindInfo {

    public String from;

    public String nickname;

    public BindInfo() {
    }

    public BindInfo(String from, String nickname) {
        this.from = from;
        this.nickname = nickname;
    }
}
