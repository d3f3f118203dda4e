/*
 * Contract for content that turns itself into printer command bytes for a paper size.
 */
package com.ixterio.suiprinter.printer.content

/**
 * 打印内容
 */
interface IPrintable {
    fun render(printerSize: PrinterCmdBuilder.PrinterSize): ByteArray
}
