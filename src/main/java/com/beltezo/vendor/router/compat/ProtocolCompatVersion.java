package com.beltezo.vendor.router.compat;

/**
 * 定义协议兼容的版本号
 */
public interface ProtocolCompatVersion {

    // 协议兼容的版本 1，协议内的 schema 为 fdmoneyall 的协议
    int VERSION_1 = 1;

    // 协议兼容的版本 2，按 host 匹配的协议
    int VERSION_2 = 2;

}
