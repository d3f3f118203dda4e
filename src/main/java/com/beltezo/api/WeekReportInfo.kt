package com.beltezo.api

import com.google.gson.annotations.SerializedName

/**********************************************************************************************************************
 *                                          周统计生成实体信息（周 -> Trans）
 *                                                         |
 *                                                         |
 *                                                         ======》 Trans
 *
 *
 *                    transList:
 *                    {data:
 *                           [<TransReportInfo>,
 *                            ...
 *                            <TransReportInfo>]
 *                   }
 *
 **********************************************************************************************************************
*/
data class WeekReportInfo(
        /**
         * 年
         */
        @SerializedName("year")
        val year: Int = 0,

        /**
         * 周
         */
        @SerializedName("weeks")
        val week: Int = 1,

        /**
         * 交易列表
         */
        @SerializedName("trans")
        val transList: List<TransReportInfo> = emptyList()
): BaseReportInfo()
