package com.beltezo.api

import com.google.gson.annotations.SerializedName

/**
 * 基于分类的账单统计
 */
data class ReportByCategory(
    @SerializedName(value = "data")
    val categoryReportList: List<CategoryReportInfo> = emptyList()
): BaseTotalReportInfo()
