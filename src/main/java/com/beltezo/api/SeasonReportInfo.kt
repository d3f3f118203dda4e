package com.beltezo.api

import com.google.gson.annotations.SerializedName

/**********************************************************************************************************************
 *                                          季度（季度 -> Trans）
 *                                                         |
 *                                                         |
 *                                                         ======》 Trans
 *
 *
 *                    transList:
 *                    {data:
 *                       {trans:
 *                           [<TransReportInfo>,
 *                            ...
 *                            <TransReportInfo>]
 *                       }
 *                   }
 *
 **********************************************************************************************************************
*/
data class SeasonReportInfo(
        /**
         * 季度
         */
        @SerializedName("quarter")
        val season: Int = 1,

        /**
         * 交易列表
         */
        @SerializedName("trans")
        val transList: List<TransReportInfo> = emptyList()
): BaseReportInfo()
