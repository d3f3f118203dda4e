/*
 * Base for printers: print renders content at the printer's paper size, 58 mm by default, and
 * passes the bytes and callback to the subclass's sendCommand.
 */
package com.ixterio.suiprinter.printer

import unnamed.BluetoothHelper
import com.ixterio.suiprinter.printer.content.IPrintable
import com.ixterio.suiprinter.printer.content.PrinterCmdBuilder

/**
 * 打印机设备
 */
abstract class PrinterDevice(
    var cmdSize: PrinterCmdBuilder.PrinterSize = PrinterCmdBuilder.PrinterSize.TYPE_58MM,
) {
    fun print(content: IPrintable, printRes: ((Boolean) -> Unit)?) {
        sendCommand(content.render(cmdSize), printRes)
    }

    abstract fun sendCommand(printCMD: ByteArray, printRes: ((Boolean) -> Unit)?)


    companion object {
        // Null when no Bluetooth device matches the address; otherwise always a BluetoothPrinter.
        fun fromAddress(address: String): PrinterDevice? {
            return BluetoothHelper.getDeviceByAddress(address)?.let { BluetoothPrinter(it) }
        }
    }
}
