package com.ixterio.kmp.expense.source.local.entity

/** 流水的修改类型。 */
enum class DBTransModifiedType {
    CREATE,
    UPDATE,
    DELETE,
}
