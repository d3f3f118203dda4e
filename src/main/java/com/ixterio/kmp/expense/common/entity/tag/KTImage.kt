/*
 * Serializable image reference with full and thumbnail URLs; fileNo and errorMessage default to
 * null.
 */
package com.ixterio.kmp.expense.common.entity.tag

import kotlinx.serialization.Serializable

@Serializable
data class KTImage(
    val id: String = "",
    val url: String = "",
    val thumbImageUrl: String = "",
    val fileNo: String? = null,
    val errorMessage: String? = null,
)
