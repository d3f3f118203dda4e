package com.ixterio.kmp.expense.source.local.query.table

import com.ixterio.kmp.common.sqlink.Column
import com.ixterio.kmp.common.sqlink.Table

/**
 * 流水表 t_transaction 的列。
 */
object TransactionTable : Table("t_transaction") {
    const val TRANSACTION_ID = "transaction_id"
    const val AMOUNT = "amount"

    val id = Column(TRANSACTION_ID)
    val amount = Column(AMOUNT)
    val targetAmount = Column("target_amount")
    val displayInAmount = Column("display_in_amount")
    val displayOutAmount = Column("display_out_amount")
    val tradeTime = Column("trade_time")
    val tradeType = Column("trade_type")
    val faTransactionType = Column("trade_type")
    val accountId = Column("account_id")
    val inAccountId = Column("in_account_id")
    val outAccountId = Column("out_account_id")
    val toAccountId = Column("to_account_id")
    val accountRef = Column("account_id")
    val otherAccountRef = Column("to_account_id")
    val categoryId = Column("category_id")
    val firstCategoryId = Column("first_category_id")
    val projectId = Column("project_id")
    val firstProjectId = Column("first_project_id")
    val memberId = Column("member_id")
    val merchantId = Column("merchant_id")
    val creatorId = Column("creator_id")
    val status = Column("status")
    val time = Column("trade_time")

    fun tradeType(): String = tradeType.name
    fun tradeTime(): String = tradeTime.name
}
