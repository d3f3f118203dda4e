package com.ixterio.kmp.expense.common.entity.frameworks

import kotlinx.serialization.Serializable

@Serializable
enum class KTCategoryType {
    EXPENSE,
    INCOME,
}
