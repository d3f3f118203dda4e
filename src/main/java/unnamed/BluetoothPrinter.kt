/*
 * Turns a renderable print job into printer command bytes sized for the configured paper width and
 * hands them to a subclass's byte transport.
 */
package unnamed

import android.bluetooth.BluetoothDevice

import com.ixterio.suiprinter.printer.content.PrinterCmdBuilder

abstract class BluetoothPrinter(var cmdSize:PrinterCmdBuilder.PrinterSize =  PrinterCmdBuilder.PrinterSize.TYPE_58MM) {



    companion object{
        /**
         * Returns null when the helper finds no device for the address; otherwise it builds a
         * BluetoothPrintTask for that device.
         */
        fun createForAddress(address: String): BluetoothPrinter? {
            val device = BluetoothHelper.getDeviceByAddress(address) ?: return null
            return BluetoothPrintTask(device)
        }
    }

    /**
     * Renders the content with the current cmdSize, so changing cmdSize before this call changes
     * the paper width used.
     */
    fun printContent(content: PrinterCommandRenderer, block: ((Boolean) -> Unit)?) {
        val commands = content.renderPrinterCommand(cmdSize)
        sendBytes(commands, block)
    }

    abstract fun sendBytes(bytes: ByteArray, block: ((Boolean) -> Unit)?)
}
