/*
 * Push config entry that reports the fixed client name "vo" and its description, and reads and
 * writes its token through the Vivo getter and setter of PushConfigPreferences.
 */
package com.beltezo.push.support.config;

import com.beltezo.push.support.PushConfigPreferences;

/**
 * Vivo推送
 */
public class VivoPushAction implements PushConfigAction {

    @Override
    public String getClientName() {
        return "vo";
    }

    @Override
    public String getDescription() {
        return "Vivo 推送";
    }

    @Override
    public String getToken() {
        return PushConfigPreferences.getVivoToken();
    }

    @Override
    public void setToken(String token) {
        PushConfigPreferences.setVivoToken(token);
    }
}
