package com.ixterio.kmp.expense.common.entity.tag

import kotlinx.serialization.Serializable

/** The scene accounts are listed for; value is the code the server uses. */
@Serializable
enum class KTAccountScene(val value: String) {
    COMMON("Common"),
    ACCOUNTING("Accounting"),
}
