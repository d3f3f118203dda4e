/*
 * Renders a receipt as printer command bytes: the shop name, an optional four-column item table
 * with totals, payment lines, order info, and a centred QR code with footer, separated by lines of
 * '-' and followed by three fed lines. Each section is appended in that fixed order to one
 * builder, whose bytes are returned.
 */
package unnamed

import com.ixterio.suiprinter.printer.content.PrinterCmdBuilder

data class PrintableReceipt(
    val shopName: String = "",
    val qrCode: String = "",
    val footer: String = "",
    val transNameList: List<String> = emptyList(),
    val transValueList: List<List<String>> = emptyList(),
    val totalLineList: List<Pair<String, String>> = emptyList(),
    val paymentLineList: List<Pair<String, String>> = emptyList(),
    val orderInfoLineList: List<String> = emptyList()
): PrinterCommandRenderer {
    override fun renderPrinterCommand(printerSize: PrinterCmdBuilder.PrinterSize): ByteArray {
        val cmdBuilder = PrinterCmdBuilder(printerSize).reset()
        cmdBuilder.printShopName(shopName)

        // Rows whose length differs from the header count are dropped: with four headers, rows of
        // sizes 4, 3, 4 print two rows.
        val finalTransValueList = transValueList.filter { it.size == transNameList.size }
        // The table needs exactly four headers and at least one matching row; otherwise the totals
        // are skipped too, even when present.
        if (finalTransValueList.isNotEmpty() && transNameList.size == 4) {
            val defStyle = intArrayOf(1, 1, 1, 1)
            cmdBuilder.fillLine('-')
                .printColumns(transNameList.toTypedArray(), defStyle)
                .fillLine('-')
            finalTransValueList.forEach {
                cmdBuilder.printColumns(it.toTypedArray(), defStyle)
            }
            cmdBuilder.fillLine('-')
            totalLineList.forEach {
                cmdBuilder.printTwoColumns(it.first, it.second)
            }
        }

        if (paymentLineList.isNotEmpty()) {
            cmdBuilder.fillLine('-')
            paymentLineList.forEach {
                cmdBuilder.printTwoColumns(it.first, it.second)
            }
        }

        if (orderInfoLineList.isNotEmpty()) {
            cmdBuilder.fillLine('-')
            orderInfoLineList.forEach {
                cmdBuilder.writeTextLine(it)
            }
            cmdBuilder.fillLine('-')
        }

        // The footer prints only with a QR code, and alignment returns to left afterwards.
        if (qrCode.isNotEmpty()) {
            cmdBuilder.setAlign(PrinterCmdBuilder.Align.CENTER)
                .printQrCode(qrCode)
                .writeTextLine(footer)
                .setAlign(PrinterCmdBuilder.Align.LEFT)
        }

        cmdBuilder.feedLines(3)

        return cmdBuilder.toByteArray()
    }

    override fun toString(): String =
        "PrintableImpl(shopName=$shopName, qrCode=$qrCode, footer=$footer, transNameList=$transNameList" +
            ", transValueList=$transValueList, totalLineList=$totalLineList, paymentLineList=$paymentLineList" +
            ", orderInfoLineList=$orderInfoLineList)"
}
