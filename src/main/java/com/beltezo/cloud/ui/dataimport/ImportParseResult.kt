/*
 * Holds an import's id and its parsed confirm lists for members, projects, merchants, accounts and
 * categories, each empty by default, as a Parcelable so Android components can pass it.
 */
package com.beltezo.cloud.ui.dataimport

import android.os.Parcelable
import com.beltezo.cloud.api.DataImportApi.CategoryConfirmList
import com.beltezo.cloud.api.DataImportApi.ConfirmDetailList
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the Parcelable code from the constructor properties. Only importId is var,
 * so it can be set after the lists are built.
 */
@Parcelize
data class ImportParseResult(
    var importId: String = "",
    val member: List<ConfirmDetailList> = emptyList(),
    val project: List<ConfirmDetailList> = emptyList(),
    val merchant: List<ConfirmDetailList> = emptyList(),
    val account: List<ConfirmDetailList> = emptyList(),
    val category: List<CategoryConfirmList> = emptyList()
) : Parcelable
