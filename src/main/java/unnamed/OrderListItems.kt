/*
 * Converts order records into TransItemVo list rows, choosing status text, icon, subtitles and a
 * moneyType code from each order's status and type fields. Order.toListItem hands any RetailOrder
 * to toRetailListItem, so retail rows follow their own layout, with the order number as title and
 * the date and quantity below. Both functions format the amount the same way. Both prefer the
 * order's own statusDesc only when a status text was chosen, and both store the source order in
 * the item's tag.
 */
package unnamed

import com.beltezo.data.bean.Order
import com.beltezo.data.bean.RetailOrder
import com.beltezo.helper.BizBookHelper

fun Order.toListItem(): TransItemVo {
    if (this is RetailOrder) return toRetailListItem()

    // A null or empty icon name falls back to the member checkout icon; failed orders replace it
    // with the fail icon below.
    val iconName0 = if (this.iconName.isNullOrEmpty()) "icon_checkout_member" else this.iconName
    val status: String
    val moneyType: Int
    val iconName: String = when {
        this.status == 2 -> {
            status = "已退款"
            moneyType = 2
            iconName0
        }
        this.status == 3 -> {
            status = "收款失败"
            moneyType = 2
            val iconOrderFail = "icon_checkout_fail"
            iconOrderFail
        }
        else -> {
            status = ""
            // For other statuses, bookkeepingType 1 gives moneyType 0 and any other value gives 1;
            // refunded and failed orders always use 2.
            moneyType = if (bookkeepingType == 1) 0 else 1
            iconName0
        }
    }
    val iconRes = IconResources.getIconResId(iconName)

    // Member books show the formatted order time, while other books show the order number.
    val timeOrOrderNo = if (BizBookHelper.isMemberBook()) {
        DateUtil.formatDate(this.date, "MM月dd日 HH:mm")
    } else {
        "单号 ${this.orderNumber}"
    }

    // A non-blank refunder takes priority over the trader as the row's name.
    val subTitle = if (this.refunder.isNullOrBlank()) this.trader else this.refunder

    val value = MoneyFormatUtil.formatAmount(amount)
    // The order's own statusDesc can only replace a chosen text (refunded or failed), because
    // other statuses leave status empty.
    val statusDesc = if (status.isNotEmpty() && this.statusDesc.isNotEmpty()) this.statusDesc else status

    // Without a name, the time or order number moves up into subTitle and subTitle2 stays null.
    val listItem = TransItemVo(
        title = orderName,
        subTitle = if (subTitle.isNullOrBlank()) timeOrOrderNo else subTitle,
        subTitle2 = if (subTitle.isNullOrBlank()) null else timeOrOrderNo,
        iconRes = iconRes,
        money = value,
        moneyDesc = statusDesc,
        moneyType = moneyType
    )
    listItem.tag = this
    return listItem
}

fun RetailOrder.toRetailListItem(): TransItemVo {
    val status: String = when {
        this.status == 2 -> {
            if (orderType == 3) "已退货" else "已退款"
        }
        this.status == 3 -> "交易失败"
        else -> ""
    }

    // Any status other than 1 gives 2; for status 1, orderType 2 or 4 gives 1, orderType 3 gives
    // 0, and any other type gives 2.
    val moneyType = when {
        this.status != 1 -> {
            2
        }
        this.orderType == 2 || orderType == 4 -> {
            1
        }
        this.orderType == 3 -> {
            0
        }
        else -> {
            2
        }
    }

    // A blank icon name yields resource id 0 instead of a lookup.
    val iconRes = if (this.iconName.isNullOrBlank()) {
        0
    } else {
        IconResources.getIconResId(this.iconName)
    }

    val orderTitle: String
    val orderNo: String
    // orderType 4 keeps the order name as title with the number beneath; other types are titled by
    // number and show the date.
    if (this.orderType == 4) {
        orderTitle = orderName
        orderNo = "单号 ${this.orderNumber}"
    } else {
        orderTitle = "单号 ${this.orderNumber}"
        orderNo = DateUtil.formatDate(this.date, "yyyy年M月dd日")
    }

    val quantityStr = MoneyFormatUtil.formatNumber(this.quantity)
    // A quantity that formats to "0" leaves the second subtitle empty.
    val quantityDesc = if (quantityStr == "0") "" else "数量 $quantityStr"

    val value = MoneyFormatUtil.formatAmount(amount)
    val statusDesc = if (status.isNotEmpty() && this.statusDesc.isNotEmpty()) this.statusDesc else status

    val listItem = TransItemVo(
        title = orderTitle,
        subTitle = orderNo,
        subTitle2 = quantityDesc,
        iconRes = iconRes,
        money = value,
        moneyDesc = statusDesc,
        moneyType = moneyType
    )
    listItem.tag = this
    return listItem
}
