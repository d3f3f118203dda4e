package com.ixterio.kmp.expense.common.entity.tag

import kotlinx.serialization.Serializable

@Serializable
enum class KTMemberType {
    VIRTUAL,
    BOOKKEEPER,
    ROBOT,
}
