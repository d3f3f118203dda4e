package com.beltezo.api

import com.google.gson.annotations.SerializedName

/**
 * 项目统计信息
 */
data class ProjectReportInfo(
    @SerializedName(value = "name")
    val name: String = "",

    @SerializedName(value = "trans")
    val transList: List<TransReportInfo> = emptyList()
) : BaseReportInfo()
