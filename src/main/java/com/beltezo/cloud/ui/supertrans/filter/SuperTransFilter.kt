package com.beltezo.cloud.ui.supertrans.filter

import android.os.Parcelable
import com.beltezo.cloud.data.TradeType
import kotlinx.parcelize.Parcelize

/**
 * Filter of a cloud transaction list, as the filter page edits it. A null id list means no
 * condition on that kind (everything selected); the name lists hold the labels of the selected
 * items, empty when everything is selected. The period is given in epoch millis, with the choice
 * it came from ([periodName]) and its label ([periodFormatName]).
 */
@Parcelize
data class SuperTransFilter(
    val id: String? = null,
    val title: String? = null,
    val label: String? = null,
    val keyword: String? = null,
    val periodBegin: Long? = null,
    val periodEnd: Long? = null,
    val periodName: SuperTransFilterTimeType? = null,
    val periodFormatName: String? = null,
    val timeTypeText: String? = null,
    val tradeTypes: List<TradeType>? = null,
    val tradeTypeNames: List<String> = emptyList(),
    val categories: List<String>? = null,
    val categoryNames: List<String> = emptyList(),
    val accounts: List<String>? = null,
    val accountNames: List<String> = emptyList(),
    val members: List<String>? = null,
    val memberNames: List<String> = emptyList(),
    val merchants: List<String>? = null,
    val merchantNames: List<String> = emptyList(),
    val projects: List<String>? = null,
    val projectNames: List<String> = emptyList(),
    val minAmount: String? = null,
    val maxAmount: String? = null,
    val remark: String? = null,
) : Parcelable
