/*
 * Turns prepared receipt sections into printer bytes by driving one PrinterCmdBuilder in a fixed
 * order: shop name, item table with totals, payments, order info, centred QR code with footer,
 * then a three-line feed. Empty sections are skipped.
 */
package com.ixterio.suiprinter.template

import com.ixterio.suiprinter.printer.content.IPrintable
import com.ixterio.suiprinter.printer.content.PrinterCmdBuilder

data class PrintableImpl(
    //门店名称
    var shopName: String = "",
    //门店二维码
    var qrCode: String = "",
    //页尾信息
    var footer: String = "",

    var transNameList: List<String> = emptyList(),
    var transValueList: List<List<String>> = emptyList(),

    var totalLineList: List<Pair<String, String>> = emptyList(),
    var paymentLineList: List<Pair<String, String>> = emptyList(),
    var orderInfoLineList: List<String> = emptyList(),
) : IPrintable {
    override fun render(printerSize: PrinterCmdBuilder.PrinterSize): ByteArray {
        return PrinterCmdBuilder(printerSize).run {
            //初始化
            initialize()
            //店名
            printShopName(shopName)
            //商品列表
            val newTransValueList = transValueList.mapNotNull { if (it.size == transNameList.size) it else null }
            // Rows not matching the header count are dropped first; the table, and with it the
            // totals, needs four headers and at least one kept row.
            if (newTransValueList.isNotEmpty() && transNameList.size == 4) {
                // 四列等宽
                val weights = intArrayOf(1, 1, 1, 1)
                printDivider('-').printColumns(transNameList.toTypedArray(), weights).printDivider('-')
                newTransValueList.toList().forEach { transValue ->
                    printColumns(transValue.toTypedArray(), weights)
                }
                //合计
                printDivider('-')
                totalLineList.forEach {
                    printKeyValue(it.first, it.second)
                }
            }

            //支付方式
            if (paymentLineList.isNotEmpty()) {
                printDivider('-')
                paymentLineList.forEach {
                    printKeyValue(it.first, it.second)
                }
            }

            //订单信息
            if (orderInfoLineList.isNotEmpty()) {
                printDivider('-')
                orderInfoLineList.forEach {
                    printText(it)
                }
                // Closes the order info with a divider; each earlier section only opens with one.
                printDivider('-')
            }

            //二维码
            if (qrCode.isNotEmpty()) {
                // The footer prints only when a QR code is set; alignment is put back to left
                // after it.
                setAlign(align = PrinterCmdBuilder.Align.CENTER).printQrCode(qrCode).printText(footer)
                    .setAlign(align = PrinterCmdBuilder.Align.LEFT)
            }

            //结束
            feedLines(3)
            // The result of build is the value of run, so it is what render returns.
            build()
        }
    }
}
