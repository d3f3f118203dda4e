package com.ixterio.kmp.expense.common.entity.tag

import kotlinx.serialization.Serializable

@Serializable
data class KTProject(
    override val id: String = "",
    override val name: String = "",
    override val image: KTImage? = null,
    val parentId: String? = null,
    val hidden: Boolean = false,
    val subProjects: List<KTProject> = emptyList(),
) : KTTag
