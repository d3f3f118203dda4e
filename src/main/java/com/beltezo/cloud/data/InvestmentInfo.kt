package com.beltezo.cloud.data

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

import java.math.BigDecimal

/**
 * 理财账户基本信息
 * @property name String 名称
 * @property number String 账号
 * @property buyerRate BigDecimal 买入佣金率
 * @property sellerRate BigDecimal 卖出佣金率
 * @property id String
 */
@Parcelize
data class InvestmentInfo(
    @SerializedName("id") private var _id: String? = "",
    @SerializedName("name") private var _name: String? = "",
    @SerializedName("account_no") private var _number: String? = "",
    @SerializedName("buy_rate") private var _buyerRate: BigDecimal? = BigDecimal.ZERO,
    @SerializedName("sell_rate") private var _sellerRate: BigDecimal? = BigDecimal.ZERO,
) : Parcelable {

    /**
     * Gson can set these to null when the JSON holds an explicit null, even with defaults, so the
     * getters map null to "" or ZERO and callers never see null.
     */
    val buyerRate: BigDecimal
        get() = _buyerRate ?: BigDecimal.ZERO
    val id: String
        get() = _id ?: ""
    val name: String
        get() = _name ?: ""
    val number: String
        get() = _number ?: ""
    val sellerRate: BigDecimal
        get() = _sellerRate ?: BigDecimal.ZERO

}
