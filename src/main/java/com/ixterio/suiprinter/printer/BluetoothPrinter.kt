/*
 * Sends rendered print bytes to one Bluetooth device through its managed connection; printers with
 * the same device address are equal.
 */
package com.ixterio.suiprinter.printer

import android.bluetooth.BluetoothDevice

import com.ixterio.suiprinter.bluetooth.BTDeviceManager

class BluetoothPrinter(val device: BluetoothDevice) : PrinterDevice() {
    override fun sendCommand(printCMD: ByteArray, printRes: ((Boolean) -> Unit)?) {
        BTDeviceManager.getInstance().getConnection(device)?.write(printCMD, printRes)
            ?: run {
                // Without a connection nothing is written and the callback, if given, gets false.
                printRes?.invoke(false)
            }
    }

    override fun equals(other: Any?): Boolean {
        return other is BluetoothPrinter && device.address == other.device.address
    }

    override fun hashCode(): Int {
        return device.hashCode()
    }


}
