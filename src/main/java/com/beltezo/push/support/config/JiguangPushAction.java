/*
 * Push config entry that reports the fixed client name "jg" and its description, and reads and
 * writes its token through the Jiguang getter and setter of PushConfigPreferences.
 */
package com.beltezo.push.support.config;

import com.beltezo.push.support.PushConfigPreferences;

/**
 * 极光推送
 */
public class JiguangPushAction implements PushConfigAction {

    @Override
    public String getClientName() {
        return "jg";
    }

    @Override
    public String getDescription() {
        return "极光推送";
    }

    @Override
    public String getToken() {
        return PushConfigPreferences.getJiguangToken();
    }

    @Override
    public void setToken(String token) {
        PushConfigPreferences.setJiguangToken(token);
    }
}
