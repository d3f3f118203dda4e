/*
 * Push config entry that reports the fixed client name "gt" and its description, and reads and
 * writes its token through the Getui getter and setter of PushConfigPreferences.
 */
package com.beltezo.push.support.config;

import com.beltezo.push.support.PushConfigPreferences;

/**
 * 个推推送
 */
public class GetuiPushAction  implements PushConfigAction{

    @Override
    public String getClientName() {
        return "gt";
    }

    @Override
    public String getDescription() {
        return "个推推送";
    }

    @Override
    public String getToken() {
        return PushConfigPreferences.getGetuiToken();
    }

    @Override
    public void setToken(String token) {
        PushConfigPreferences.setGetuiToken(token);
    }
}
