/*
 * Push config entry that reports the fixed client name "mz" and its description, and reads and
 * writes its token through the Meizu getter and setter of PushConfigPreferences.
 */
package com.beltezo.push.support.config;

import com.beltezo.push.support.PushConfigPreferences;

/**
 * 魅族推送
 */
public class MeizuPushAction implements PushConfigAction {
    @Override
    public String getClientName() {
        return "mz";
    }

    @Override
    public String getDescription() {
        return "魅族推送";
    }

    @Override
    public String getToken() {
        return PushConfigPreferences.getMeizuToken();
    }

    @Override
    public void setToken(String token) {
        PushConfigPreferences.setMeizuToken(token);
    }
}
