package com.ixterio.kmp.expense.common.entity.tag

import kotlinx.serialization.Serializable

@Serializable
data class KTMerchant(
    override val id: String = "",
    override val name: String = "",
    override val image: KTImage? = null,
    val hidden: Boolean = false,
) : KTTag
