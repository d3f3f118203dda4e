package com.ixterio.kmp.expense.common.entity.frameworks.trans

import kotlinx.serialization.Serializable

/** Tags of one kind (tagType) whose transactions match a search. */
@Serializable
data class KTSearchTagGroup(
    val tagType: String = "",
    val tagIds: List<String> = emptyList(),
)
