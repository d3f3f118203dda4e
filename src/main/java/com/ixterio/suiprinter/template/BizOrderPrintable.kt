/*
 * Maps an order's business fields onto the generic receipt layout of PrintableImpl: items become
 * four text columns, discounts and payments become label-value pairs, and order details become
 * text lines, then renders it at the requested paper size.
 */
package com.ixterio.suiprinter.template

import com.ixterio.suiprinter.printer.content.IPrintable
import com.ixterio.suiprinter.printer.content.PrinterCmdBuilder

import java.text.SimpleDateFormat
import java.util.Locale

/**
 * 业务层打印模板
 */
class BizOrderPrintable(
    //门店名称
    var shopName: String = "",
    //门店二维码
    var qrCode: String = "",
    //页尾信息
    var footer: String = "",
    //商品表头
    var productTypeName: String = "商品",
    //商品列表
    var transList: List<PrintOrderTrans> = emptyList(),
    //订单合计
    var totalAmount: String = "",
    //会员优惠
    var vipAmount: String = "",
    //卡券优惠
    var couponAmount: String = "",
    //应收金额
    var checkoutAmount: String = "",
    //付款列表
    var payments: List<PrintOrderPayment> = emptyList(),
    //开单时间
    var orderTime: Long = 0,
    //订单号
    var orderNo: String = "",
    //开单人
    var operator: String = "",
) : IPrintable {
    override fun render(printerSize: PrinterCmdBuilder.PrinterSize): ByteArray {
        // The order time is read as epoch milliseconds, so the default 0 prints the epoch moment.
        return PrintableImpl(
            shopName = shopName,
            qrCode = qrCode,
            footer = footer,
            transNameList = listOf(productTypeName, "数量", "单价", "小计"),
            transValueList = transList.map {
                // Quantity drops trailing zeros: 2.0 gives "2.00", then "2.0", then "2"; 2.5 gives
                // "2.5". Price and subtotal keep two decimals, e.g. 1.5 × 3.0 gives "4.50".
                listOf(
                    it.productName,
                    "%.2f".format(it.count).removeSuffix("0").removeSuffix(".0"),
                    "%.2f".format(it.price),
                    "%.2f".format(it.count * it.price)
                )
            },
            totalLineList = mutableListOf("订单合计" to totalAmount).apply {
                //卡券抵扣
                if (couponAmount.isNotBlank())
                    // Discount amounts get a leading minus, so "5.00" prints as "-5.00"; blank
                    // amounts leave the line out.
                    add("卡券优惠" to "-$couponAmount")
                //会员抵扣
                if (vipAmount.isNotBlank())
                    add("会员优惠" to "-$vipAmount")
            },
            paymentLineList = mutableListOf("应收" to checkoutAmount).apply {
                //付款
                payments.forEach {
                    // The amount due always heads this list, and each payment follows in the given
                    // order.
                    add(it.name to it.amount)
                }
            },
            orderInfoLineList = mutableListOf(
                SimpleDateFormat("时间：yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(orderTime),
                "订单号：$orderNo"
            ).apply {
                //开单人
                if (operator.isNotBlank())
                    add("开单人：$operator")
            },
        ).render(printerSize)
    }
}
