/*
 * Stages of one device connection, which BTDeviceManager posts paired with that device.
 */
package com.ixterio.suiprinter.bean

enum class ConnectEvent {
    /**
     * 正在连接
     */
    CONNECTING,

    /**
     * 连接失败
     */
    CONNECT_FAIL,

    /**
     * 连接成功
     */
    CONNECT_SUCCESS,

    /**
     * 连接断开
     */
    DISCONNECT
}
