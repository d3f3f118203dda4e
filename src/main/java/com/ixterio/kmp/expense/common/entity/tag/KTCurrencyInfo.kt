/*
 * Describes a currency as a serializable record whose exchange rate is a BigDecimal, written and
 * read through BigDecimalSerializer; rate defaults to one and only currencyCode has no default, so
 * every construction must supply it.
 */
package com.ixterio.kmp.expense.common.entity.tag

import com.ionspin.kotlin.bignum.decimal.BigDecimal
import com.ixterio.kmp.common.utils.BigDecimalSerializer
import kotlinx.serialization.Serializable

@Serializable
data class KTCurrencyInfo(
    val id: String = "",
    val name: String = "",
    @Serializable(with = BigDecimalSerializer::class)
    val rate: BigDecimal = BigDecimal.ONE, // 汇率
    val currencyCode: String, // 货币标准编码
    val symbol: String = "", // 货币符号
    val isSelfInit: Boolean = false,
    val icon: KTImage? = null,
) {
    companion object {
        // 默认货币
        private val DEFAULT = KTCurrencyInfo(
            id = "", 
            name = "人民币", 
            rate = BigDecimal.ONE, 
            currencyCode = "CNY",
            symbol = "￥",
        )
        
        /**
         * Every call returns the same shared CNY instance; since all fields are vals, callers
         * derive variants with copy().
         */
        fun default(): KTCurrencyInfo = DEFAULT
    }
}
