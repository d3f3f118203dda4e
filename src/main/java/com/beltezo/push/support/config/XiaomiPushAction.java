/*
 * Push config entry that reports the fixed client name "mi" and its description, and reads and
 * writes its token through the Xiaomi getter and setter of PushConfigPreferences.
 */
package com.beltezo.push.support.config;

import com.beltezo.push.support.PushConfigPreferences;

/**
 *小米推送
 */
public class XiaomiPushAction implements PushConfigAction {

    @Override
    public String getClientName() {
        return "mi";
    }

    @Override
    public String getDescription() {
        return "小米推送";
    }

    @Override
    public String getToken() {
        return PushConfigPreferences.getXiaomiToken();
    }

    @Override
    public void setToken(String token) {
        PushConfigPreferences.setXiaomiToken(token);
    }
}
