package com.ixterio.kmp.expense.common.entity.tag

import kotlinx.serialization.Serializable

@Serializable
data class KTCategory(
    override val id: String = "",
    override val name: String = "",
    override val image: KTImage? = null,
    val parentId: String? = null,
    val hidden: Boolean = false,
    val subCategories: List<KTCategory> = emptyList(),
) : KTTag
