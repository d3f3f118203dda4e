/*
 * Models one transaction entry of a report as Gson reads it from a "trans" array. Several JSON
 * keys map to differently named properties: weekDay goes to week, time to date and tradingEntity
 * to bookId. Every constructor property has a default value, and transVoType derives a second code
 * from type each time it is read.
 */
package com.beltezo.api

import com.google.gson.annotations.SerializedName

/**********************************************************************************************************************
 *                                          交易统计生成实体信息（Trans -> 金额）
 *                                                         |
 *                                                         |
 *                                                         ======》 金额
 *
 *
 *                    {trans:
 *                           [<TransReportInfo>,
 *                            ...
 *                            <TransReportInfo>]
 *                   }
 *
 **********************************************************************************************************************
*/
data class TransReportInfo(
        /**
         * 月
         */
        @SerializedName("month")
        val month: Int = 1,

        /**
         * 日
         */
        @SerializedName("day")
        val day: Int = 1,

        /**
         * 周
         */
        @SerializedName("weekDay")
        val week: String = "",

        /**
         * 交易类型
         */
        @SerializedName("type")
        val type: Int = 0,

        /**
         * 消费类型
         */
        @SerializedName("name")
        val name: String = "",

        /**
         * 图标
         */
        @SerializedName("icon")
        val icon: String = "",

        /**
         * 时间
         */
        @SerializedName("time")
        val date: Long = 0,

        /**
         * 交易实体Id
         */
        @SerializedName("tradingEntity")
        val bookId: Long = 0,

        /**
         * 金额
         */
        @SerializedName("totalMoney")
        val totalMoney: Double = 0.0
) {

    /**
     * This property has a getter and no backing field, so it is left out of the constructor,
     * data-class equals and copy, and Gson's field-based JSON mapping.
     */
    val transVoType: Int
        get() {
            // Only a type of exactly 0 is singled out; all other values, negative ones included,
            // share the else branch.
            return when (type) {
                // For example, type 0 gives 1, while type 1, 2 or -1 each give 0.
                0 -> 1
                else -> 0
            }
        }

}
