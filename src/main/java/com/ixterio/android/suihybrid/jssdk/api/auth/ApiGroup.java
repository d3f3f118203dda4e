/*
 * Three permission levels that decide how freely a web page may call an API.
 */
package com.ixterio.android.suihybrid.jssdk.api.auth;

public enum ApiGroup {

    /**
     * 普通：任何站点都能使用
     */
    NORMAL,
    /**
     * 重要：需鉴权，域名白名单内可直接使用
     */
    IMPORTANT,
    /**
     * 敏感：需鉴权，域名白名单不适用
     */
    SENSITIVE
}
