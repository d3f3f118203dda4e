/*
 * Push config entry that reports the fixed client name "op" and its description, and reads and
 * writes its token through the Oppo getter and setter of PushConfigPreferences.
 */
package com.beltezo.push.support.config;

import com.beltezo.push.support.PushConfigPreferences;

/**
 * Oppo推送
 */
public class OppoPushAction implements PushConfigAction {

    @Override
    public String getClientName() {
        return "op";
    }

    @Override
    public String getDescription() {
        return "Oppo推送";
    }

    @Override
    public String getToken() {
        return PushConfigPreferences.getOppoToken();
    }

    @Override
    public void setToken(String token) {
        PushConfigPreferences.setOppoToken(token);
    }
}
