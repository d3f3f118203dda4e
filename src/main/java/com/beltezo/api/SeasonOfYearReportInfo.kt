package com.beltezo.api

import com.google.gson.annotations.SerializedName

/**********************************************************************************************************************
 *                                          年的季度统计生成实体信息（年 -> 季度）
 *                                                            |
 *                                                            |
 *                                                            ======》 季度统计生成实体信息（季度 -> Trans）
 *                                                            |
 *                                                            |
 *                                                            ======》 Trans
 *
 *
 *                   seasonInfoList:
 *                   {data:
 *                       [<SeasonReportInfo>,
 *                        ...
 *                        <SeasonReportInfo>]
 *                   }
 *
 *                   seasonInfoList:
 *                   {data:
 *                       {trans:
 *                           [<TransReportInfo>,
 *                            ...
 *                            <TransReportInfo>]
 *                       }
 *                   }
 *
 **********************************************************************************************************************
*/
data class SeasonOfYearReportInfo(
        /**
         * 年
         */
        @SerializedName("year")
        val year: Int = 0,

        /**
         * 季度
         */
        @SerializedName("data")
        val seasonInfoList: List<SeasonReportInfo> = emptyList()
): BaseReportInfo()
