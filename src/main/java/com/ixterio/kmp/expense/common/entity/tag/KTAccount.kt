package com.ixterio.kmp.expense.common.entity.tag

import kotlinx.serialization.Serializable

@Serializable
data class KTAccount(
    override val id: String = "",
    override val name: String = "",
    override val image: KTImage? = null,
    val parentId: String? = null,
    val hidden: Boolean = false,
    val subAccounts: List<KTAccount> = emptyList(),
) : KTTag
