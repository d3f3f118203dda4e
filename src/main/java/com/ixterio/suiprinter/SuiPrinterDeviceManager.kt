package com.ixterio.suiprinter

import android.app.Application
import android.content.Context
import com.ixterio.suiprinter.printer.PrinterDevice
import unnamed.BluetoothHelper

/** Entry of the printer module: holds the application context the Bluetooth parts register with. */
object SuiPrinterDeviceManager {

    private var application: Application? = null

    @JvmStatic
    fun init(app: Application) {
        application = app
    }

    @JvmStatic
    fun getContext(): Context? = application

    /** A printer can be used when it resolves to a device and this phone has Bluetooth. */
    @JvmStatic
    fun isSupported(device: PrinterDevice?): Boolean = device != null && BluetoothHelper.isBluetoothSupported()
}
