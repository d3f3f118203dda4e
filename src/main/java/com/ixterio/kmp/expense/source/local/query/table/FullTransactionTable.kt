package com.ixterio.kmp.expense.source.local.query.table

import com.ixterio.kmp.common.sqlink.Column
import com.ixterio.kmp.common.sqlink.Table

/**
 * The DBFullTransaction view (a transaction with the names of its tags), as the transaction filter
 * reads it. Exchange amounts are the rates the amount bounds compare (from side = rate, to side =
 * rateSecond), as in FullTransactionQueries.queryAdvance; first-level ids are the parent ids.
 * The keyword search covers the remark, the tag names and the amounts.
 */
object FullTransactionTable : Table("DBFullTransaction") {
    val id = Column("id")
    val date = Column("transTime")
    val tradeType = Column("tradeType")
    val modifiedType = Column("modifiedType")
    val accountId = Column("fromAccountId")
    val toAccountId = Column("toAccountId")
    val categoryId = Column("categoryId")
    val firstCategoryId = Column("parentCategoryId")
    val projectId = Column("projectId")
    val firstProjectId = Column("parentProjectId")
    val memberId = Column("memberId")
    val merchantId = Column("merchantId")
    val creatorId = Column("creatorId")

    val title = Column("remark")
    val note = Column("fromAccountName")
    val description = Column("toAccountName")
    val location = Column("projectName")
    val reference = Column("parentCategoryName")
    val tag = Column("parentProjectName")
    val payee = Column("categoryName")
    val merchantName = Column("merchantName")
    val memberName = Column("memberName")

    val categoryName = Column("fromAmount")
    val tertiaryRate = Column("toAmount")
    val rate = Column("fromExchangeAmount")
    val rateSecond = Column("toExchangeAmount")
}
