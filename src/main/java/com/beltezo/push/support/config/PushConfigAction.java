package com.beltezo.push.support.config;

/**
 * 推送服务配置项
 */
public interface PushConfigAction {

    /**
     * 推送客户端名称
     */
    String getClientName();

    /**
     * 配置项名称
     */
    String getDescription();

    /**
     * 获取Token
     */
    String getToken();

    /**
     * 配置Token
     */
    void setToken(String token);
}
