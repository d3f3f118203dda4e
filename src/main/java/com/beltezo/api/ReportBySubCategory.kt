package com.beltezo.api

import com.google.gson.annotations.SerializedName

/**
 * 基于二级分类的报表统计
 */
data class ReportBySubCategory(
    @SerializedName(value = "data")
    val categoryGroupReportList: List<CategoryGroupReportInfo> = emptyList()
): BaseTotalReportInfo()
