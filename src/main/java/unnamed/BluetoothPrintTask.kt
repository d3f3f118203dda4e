/*
 * Bluetooth print target that sends command bytes over the connection BTDeviceManager holds for
 * its device. Two tasks are equal when their device addresses match.
 */
package unnamed

import android.bluetooth.BluetoothDevice
import com.ixterio.suiprinter.bluetooth.BTDeviceManager

class BluetoothPrintTask(val device: BluetoothDevice) : BluetoothPrinter() {

    override fun sendBytes(printCMD: ByteArray, callback: ((Boolean) -> Unit)?) {
        val connection = BTDeviceManager.getInstance().getConnection(device)
        // With no connection the write is skipped and the callback gets false at once.
        if (connection == null) {
            callback?.invoke(false)
        } else {
            connection.write(printCMD, callback)
        }
    }

    override fun equals(other: Any?): Boolean {
        return other is BluetoothPrintTask && device.address == other.device.address
    }

    override fun hashCode(): Int {
        return device.hashCode()
    }
}
