/*
 * Holds a checkout order and renders it as a receipt for a thermal printer. The fields with
 * serialized names map JSON keys for Gson, and the rest are filled in by code. The amounts are
 * kept as display strings. `renderPrinterCommand` prints the item table, then the totals, the
 * payments and the footer into one `PrinterCmdBuilder` and returns its bytes.
 */
package unnamed

import com.google.gson.annotations.SerializedName
import com.beltezo.data.bean.ChooseItem
import com.beltezo.helper.BizBookHelper
import com.ixterio.suiprinter.printer.content.PrinterCmdBuilder
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Date

data class BizOrderInfo(
    /**订单号**/
    @SerializedName("order_number")
    var orderNo: String = "",
    /**订单名称**/
    @SerializedName("order_name")
    var orderTitle: String = "",
    @SerializedName("trade_amount")
    var amount: Double = 0.0,
    /**账单时间,单位毫秒**/
    @SerializedName("trade_date")
    var tradeDate: Long = 0L,
    /**图标名称**/
    @SerializedName("icon_name")
    var iconName: String = "",

    /**经办人**/
    var orderOperator: String = "",
    /**用户**/
    var customer: CheckoutShopMember? = null,
    /**商品列表**/
    var transList: List<ChooseItem> = emptyList(),
    /**订单合计**/
    var orderPrice: String = "",
    /**会员优惠**/
    var memberDiscount: String = "",
    /**卡券优惠**/
    var couponDiscount: String = "",
    /**应收**/
    var orderRealPrice: String = "",
    /**备注**/
    var remark: String = "",
    /** 0 会员卡，1 现金，其他 扫码  **/
    var payment: Map<Int, String> = mapOf()
) : PrinterCommandRenderer {
    override fun renderPrinterCommand(printerSize: PrinterCmdBuilder.PrinterSize): ByteArray {
        val builder = PrinterCmdBuilder(printerSize).setAlign(PrinterCmdBuilder.Align.LEFT)
            .setFontStyle(PrinterCmdBuilder.FontStyle.NORMAL)

        // The first column header depends on whether the current book is a beauty book.
        val colNames = if (BizBookHelper.isBeautyBook()) "服务名" else "商品"
        // Equal weights split the line into four columns of the same width.
        val weight = intArrayOf(1,1,1,1)
        transList.forEachIndexed { index, chooseItem ->
            if (index == 0) {
                builder.fillLine('-')
                    .printColumns(arrayOf(colNames, "数量", "单价","小计"), weight)
                    .fillLine('-')
            }

            chooseItem.run {
                var qtyStr = count.trimTrailingZeros()
                val price = product.price
                var priceStr = price.toShortString()
                // The product uses string forms to avoid binary double error, so "0.1" × "3" gives
                // 0.3, then "0.30". HALF_EVEN rounds 2.345 to 2.34.
                val singleTotal = BigDecimal(price.toString()).multiply(BigDecimal(count.toString())).setScale(2, RoundingMode.HALF_EVEN).toString()
                builder.printColumns(arrayOf(product.name, qtyStr, priceStr,singleTotal), weight)
            }
        }

        // The order total and the discounts appear only when there are items. Each discount is
        // printed only if its string is non-empty.
        if (transList.isNotEmpty()){
            builder.fillLine('-')
                .printTwoColumns("订单合计",orderPrice)
            if (memberDiscount.isNotEmpty()) {
                builder.printTwoColumns("会员优惠",memberDiscount)
            }
            if (couponDiscount.isNotEmpty()) {
                builder.printTwoColumns("卡券优惠", couponDiscount)
            }
        }
        builder.fillLine('-')
        builder.printTwoColumns("应收",orderRealPrice)

        // One line is printed per payment entry, in the map's iteration order.
        payment.forEach {
            val name = when (it.key) {
                0 -> "会员支付"
                1 -> "现金支付"
                else -> "扫码支付"
            }
            builder.printTwoColumns(name, it.value)
        }

        builder.fillLine('-')
            .writeTextLine("时间：${DateUtil.formatDate(Date(tradeDate), "yyyy-MM-dd HH:mm:ss")}")
            .writeTextLine("订单号：$orderNo")
            .writeTextLine("开单人：$orderOperator")
            .fillLine('-')

        return builder.toByteArray()
    }
}
