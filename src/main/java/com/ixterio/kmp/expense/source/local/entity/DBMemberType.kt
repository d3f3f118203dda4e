package com.ixterio.kmp.expense.source.local.entity

/** 成员类型：虚拟成员、记账人、机器人（查询里不列出机器人）。 */
enum class DBMemberType {
    VIRTUAL,
    BOOKKEEPER,
    ROBOT,
}
