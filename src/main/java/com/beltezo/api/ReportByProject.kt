package com.beltezo.api

import com.google.gson.annotations.SerializedName

/**
 * 基于项目的报表数据
 */
data class ReportByProject(
    @SerializedName(value = "data")
    val projectList: List<ProjectReportInfo> = emptyList()
) : BaseTotalReportInfo()
