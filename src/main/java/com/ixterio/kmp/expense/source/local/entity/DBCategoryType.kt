package com.ixterio.kmp.expense.source.local.entity

/** 分类的收支类型。 */
enum class DBCategoryType {
    EXPENSE,
    INCOME,
}
