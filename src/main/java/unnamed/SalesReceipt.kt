/*
 * Holds a sales order's printable fields and converts them into a PrintableReceipt, then delegates
 * the printer-command rendering to it. The receipt has a four-column item table, a totals block, a
 * payments block headed by the amount due, and a time/order/operator block.
 */
package unnamed

import com.ixterio.suiprinter.printer.content.PrinterCmdBuilder
import java.text.SimpleDateFormat
import java.util.Locale

class SalesReceipt(
    var shopName: String = "",
    var qrCode: String = "",
    var footer: String = "",
    var productTypeName: String = "商品",
    var transList: List<PrintOrderTrans> = emptyList(),
    var totalAmount: String = "",
    var vipAmount: String = "",
    var couponAmount: String = "",
    var checkoutAmount: String = "",
    var payments: List<PrintOrderPayment> = emptyList(),
    var orderTime: Long = 0,
    var orderNo: String = "",
    var operator: String = ""
) : PrinterCommandRenderer {

    /**
     * Quantity keeps two decimals and then drops trailing zeros: 2.0 becomes "2.00", then "2.0",
     * then "2"; 1.5 gives "1.50", then "1.5"; 1.25 stays "1.25". Subtotal is count times price,
     * formatted to two decimals.
     */
    override fun renderPrinterCommand(printerSize: PrinterCmdBuilder.PrinterSize) = PrintableReceipt(
        shopName,
        qrCode,
        footer,
        listOf(productTypeName, "数量", "单价", "小计"),
        transList.map { listOf(it.productName, "%.2f".format(it.count).removeSuffix("0").removeSuffix(".0"), "%.2f".format(it.price), "%.2f".format(it.count * it.price)) },
        mutableListOf("订单合计" to totalAmount).apply {
            // Discount rows appear only when the amount is non-blank. They are prefixed with a
            // minus sign, coupon first and member discount second.
            if (couponAmount.isNotBlank()) add("卡券优惠" to "-$couponAmount")
            if (vipAmount.isNotBlank()) add("会员优惠" to "-$vipAmount")
        },
        mutableListOf("应收" to checkoutAmount).apply {
            payments.forEach { add(it.name to it.amount) }
        },
        mutableListOf(
            SimpleDateFormat("时间：yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(orderTime),
            "订单号：$orderNo"
        ).apply {
            // The operator line is omitted for a blank operator. Time and order number are always
            // printed, and time uses the default time zone.
            if (operator.isNotBlank()) {
                this += "开单人：$operator"
            }
        }
    ).renderPrinterCommand(printerSize)

}
