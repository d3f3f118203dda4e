package com.ixterio.kmp.expense.common.entity.tag

/** What every tag (account, category, project, member, merchant, lender) shows. */
interface KTTag {
    val id: String
    val name: String
    val image: KTImage?
}
