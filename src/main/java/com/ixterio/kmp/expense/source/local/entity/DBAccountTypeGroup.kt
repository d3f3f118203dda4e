package com.ixterio.kmp.expense.source.local.entity

/** 账户所属的大类（DBAccount.type）：资产、负债、债权。 */
enum class DBAccountTypeGroup {
    ASSET,
    LIABILITY,
    CREDITOR,
}
