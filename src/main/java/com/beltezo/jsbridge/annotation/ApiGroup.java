/*
 * Three sensitivity levels, one of which each registered bridge method entry carries.
 */
package com.beltezo.jsbridge.annotation;

public enum ApiGroup {

    // 普通方法
    NORMAL,
    // 重要或敏感方法
    IMPORTANT,
    SENSITIVE

}
