/*
 * Converts template page data from YunTransApi into one flat list of UI models for a template
 * screen. Each page adds a CloudTransTemplateGroup header followed by one CloudTransTemplateItem
 * per template in it. Building an item resolves the trade and notify types, formats the amount and
 * the next reminder time, and joins the related names. The icon is kept as a composable lambda, so
 * the painter is only created when the item is composed.
 */
package com.beltezo.cloud.ui.bookkeeping.data

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource

import com.beltezo.cloud.api.YunTransApi
import com.beltezo.cloud.data.Image
import com.beltezo.cloud.data.NotifyType
import com.beltezo.cloud.data.Template
import com.beltezo.cloud.data.TradeType
import com.beltezo.trans.R
import com.ixterio.compose.util.ImageLoader

import unnamed.BaseApplication
import unnamed.BaseModel
import unnamed.CloudTransTemplateGroup
import unnamed.DateUtil
import unnamed.MoneyFormatUtil
import unnamed.NotifyTemplateMapper
import unnamed.StringUtils2
import unnamed.TransTemplateUtil

/**
 * Chooses between two fixed default images depending on whether BaseApplication.sInitialized is
 * set.
 */
private fun defaultImage(): Image = if (BaseApplication.sInitialized) {
    Image(
        _id = "10076", _url = "https://static-one.example/fnc_archive_pubfile/00/DC/CskF2l_B9h2EOyiNAAAAAK0sdXg522.png"
    )
} else {
    Image(
        _id = "413", _url = "https://static-two.example/fnc_archive_pubfile/00/A1/CsoXNGAFbGKEMHpIAAAAAK0sdXg590.png"
    )
}

/**
 * A painter without size that draws nothing.
 */
internal fun emptyPaint(): Painter = object : Painter() {
    override val intrinsicSize: Size
        get() = Size.Unspecified

    // Nothing is painted. Size.Unspecified leaves the size entirely to the surrounding layout.
    override fun DrawScope.onDraw() {}
}

@PublishedApi
internal fun Template.transformToUiDataItem(): CloudTransTemplateItem {
    // A null tradeType, or a value that findByValue does not resolve, falls back to
    // TradeType.DEFAULT.
    val type =
        this.tradeType?.let { TradeType.findByValue(it) } ?: TradeType.DEFAULT
    val notifyType = NotifyType.findByValue(notifyType)
    // A notifyTime of 0 gives a null nextTime. Any other value is moved forward by
    // advanceToFuture, using the repeat type mapped from the notify type, and is then formatted to
    // the minute.
    val nextTime = if (notifyTime == 0L)null
    else DateUtil.formatDateTimeMinute(
        TransTemplateUtil.advanceToFuture(
            NotifyTemplateMapper.notifyTypeToRepeatType(notifyType.value), notifyTime
        )
    )

    // Transfers display fromAmount as their amount, while every other type displays amount.
    return CloudTransTemplateItem(
        id = id,
        icon = {
            when (type) {
                // Income and payout use the category icon, transfers use a bundled drawable, and
                // any other type draws nothing.
                TradeType.INCOME, TradeType.PAYOUT -> {
                    val tag = this.category
                    // Falls back to the default image URL when the category, its icon or the icon
                    // URL is null.
                    val iconUrl = tag?.icon?.url ?: defaultImage().url
                    ImageLoader.loadImagePaint(data = iconUrl)
                }

                TradeType.TRANSFER -> painterResource(id = R.drawable.liu_shui_zhuanzhang_v12)

                else -> emptyPaint()
            }
        },
        type = type,
        name = this.name,
        amount = MoneyFormatUtil.formatMoney(
            if (type == TradeType.TRANSFER) fromAmount else this.amount
        ),
        remark = this.memo,
        jobStatusInfo = jobStatusInfo,
        transInfo = listOfNotNull(account, member, merchant, project)
            .map {
                it.name
            }
            .filterNot {
                // listOfNotNull has already dropped missing entries, so this step removes blank
                // names while keeping the order account, member, merchant, project.
                StringUtils2.isBlank(it)
            },
        notifyType = notifyType,
        nextTime = nextTime,
        raw = this
    )
}

private fun YunTransApi.TransTemplatePageData.transformToUiGroup() =
    CloudTransTemplateGroup(
        title = name,
        type = TradeType.findByValue(tradeType),
        raw = this
    )

@PublishedApi
internal fun List<YunTransApi.TransTemplatePageData>.transformToUiList(): List<BaseModel> {
    val list = ArrayList<BaseModel>()
    // Each header is placed directly before its own templates. For example, pages holding 2 and 1
    // templates produce header, item, item, header, item.
    this.forEach {
        list.add(it.transformToUiGroup())
        list.addAll(it.templates.map { template ->
            template.transformToUiDataItem()
        })
    }
    return list
}
