package com.ixterio.kmp.expense.common.entity.tag

import kotlinx.serialization.Serializable

/** A group of accounts (of one account type) with the accounts in it. */
@Serializable
data class KTAccountGroup(
    override val id: String = "",
    override val name: String = "",
    override val image: KTImage? = null,
    val type: KTAccountType? = null,
    val accounts: List<KTAccount> = emptyList(),
) : KTTag
