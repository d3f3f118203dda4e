/*
 * Whether the phone has Bluetooth at all, and whether it is switched on.
 */
package com.ixterio.suiprinter.bean

enum class DeviceBTState {
    /**
     * 设备不支持蓝牙
     */
    NOT_SUPPORT,

    /**
     * 设备的蓝牙是关闭的
     */
    DISABLE,

    /**
     * 设备的蓝牙是开启的
     */
    ENABLE
}
