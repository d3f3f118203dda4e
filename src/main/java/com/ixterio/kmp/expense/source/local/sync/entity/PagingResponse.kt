package com.ixterio.kmp.expense.source.local.sync.entity

import kotlinx.serialization.Serializable

/** One page of a sync pull: the records, the data version the page was read at, and paging. */
@Serializable
data class PagingResponse<E>(
    val data: List<E> = emptyList(),
    val version: Long = 0L,
    val info: PaginationInfo = PaginationInfo(),
)

@Serializable
data class PaginationInfo(
    val hasMore: Boolean = false,
)
