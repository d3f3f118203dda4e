/*
 * Gson model holding a parent category name and the report entries for its child categories.
 */
package com.beltezo.api

import com.google.gson.annotations.SerializedName

data class CategoryGroupReportInfo(
    @SerializedName("name") val parentCategoryName: String = "",
    @SerializedName("data") val categoryReportList: List<CategoryReportInfo> = emptyList(),
)
