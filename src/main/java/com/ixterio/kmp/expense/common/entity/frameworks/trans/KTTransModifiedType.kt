package com.ixterio.kmp.expense.common.entity.frameworks.trans

import kotlinx.serialization.Serializable

/** How a transaction was changed locally and not yet synchronized. */
@Serializable
enum class KTTransModifiedType {
    CREATE,
    UPDATE,
    DELETE,
}
