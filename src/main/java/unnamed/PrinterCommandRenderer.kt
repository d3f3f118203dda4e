/*
 * Turns an object into printer command bytes for a given printer width setting.
 */
package unnamed

import com.ixterio.suiprinter.printer.content.PrinterCmdBuilder

interface PrinterCommandRenderer {
    /**
     * 转成打印命令
     *
     * [printerSize] 打印机打印宽度配置
     */
    fun renderPrinterCommand(printerSize: PrinterCmdBuilder.PrinterSize): ByteArray
}
