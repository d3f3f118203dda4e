package com.ixterio.kmp.expense.common.entity.frameworks

/**
 * Operations a tag list can be asked for; operationCode is the code sent as operation_codes
 * (C, U, R as the cloud screens send them). ALL asks for every tag regardless of permission.
 */
enum class KTTagPermission(val operationCode: String) {
    CREATE("C"),
    UPDATE("U"),
    READ("R"),
    ALL("A");

    companion object {
        /** The permission with this code, or null for an unknown one. */
        fun fromCode(code: String): KTTagPermission? = entries.firstOrNull { it.operationCode == code }

        fun parse(code: String): KTTagPermission? = fromCode(code)
    }
}
