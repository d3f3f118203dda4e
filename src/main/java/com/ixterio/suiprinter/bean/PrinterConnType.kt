package com.ixterio.suiprinter.bean

/**
 * 打印机连接方式
 */
enum class PrinterConnType {
    /**
     * 蓝牙连接
     */
    BLUETOOTH,

    /**
     * USB连接
     */
    USB,

    /**
     * 网络连接
     */
    NET,

    /**
     * 内置打印机
     */
    INNER
}
