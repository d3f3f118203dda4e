/*
 * Push config entry that reports the fixed client name "hs" and its description, and reads and
 * writes its token through the Huawei HMS getter and setter of PushConfigPreferences.
 */
package com.beltezo.push.support.config;

import com.beltezo.push.support.PushConfigPreferences;

/**
 * 华为HMS推送
 */
public class HuaweiHMSAction implements PushConfigAction {

    @Override
    public String getClientName() {
        return "hs";
    }

    @Override
    public String getDescription() {
        return "华为HMS推送";
    }

    @Override
    public String getToken() {
        return PushConfigPreferences.getHuaweiHmsToken();
    }

    @Override
    public void setToken(String token) {
        PushConfigPreferences.setHuaweiHmsToken(token);
    }
}
