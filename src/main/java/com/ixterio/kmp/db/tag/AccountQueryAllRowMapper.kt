package com.ixterio.kmp.db.tag

import com.ionspin.kotlin.bignum.decimal.BigDecimal
import com.ixterio.kmp.expense.source.local.entity.DBAccountType
import com.ixterio.kmp.expense.source.local.entity.DBAccountTypeGroup
import com.ixterio.kmp.expense.source.local.entity.DBCreditCardInfo
import kotlin.jvm.functions.FunctionN
import migrations.DBAccount

// Maps the 27 columns of a result row to a DBAccount.
private object AccountQueryAllRowMapper : FunctionN<DBAccount> {
    /**
     * Must equal the size check below and the 27 parameters of the typed invoke.
     */
    override val arity: Int = 27

    fun invoke(
        bookId_: String,
        id: String,
        parentId: String?,
        name: String,
        hidden: Boolean,
        iconId: String,
        iconUrl: String,
        creatorId: String,
        createdTime: Long?,
        modifierId: String,
        modifiedTime: Long?,
        lastExpenseTime: Long?,
        lastIncomeTime: Long?,
        lastTransferTime: Long?,
        sortOrder: Long,
        topGroupId: String,
        groupId: String,
        accountType: DBAccountType,
        type: DBAccountTypeGroup,
        remark: String,
        currencyCode: String,
        lastCardNo: String,
        institution: String,
        balance: BigDecimal?,
        creditLimit: BigDecimal?,
        includeInTotal: Boolean,
        info: DBCreditCardInfo?
    ): DBAccount {
        // Arguments are positional, so their order must follow the DBAccount constructor. Swapping
        // same-typed columns such as remark and currencyCode still compiles.
        return DBAccount(
            bookId_, id, parentId, name, hidden, iconId, iconUrl, creatorId, createdTime, modifierId,
            modifiedTime, lastExpenseTime, lastIncomeTime, lastTransferTime, sortOrder, topGroupId, groupId,
            accountType, type, remark, currencyCode, lastCardNo, institution, balance, creditLimit,
            includeInTotal, info
        )
    }

    override fun invoke(vararg args: Any?): DBAccount {
        // Checked before any indexing, so a wrong count fails here instead of partway through the
        // casts.
        if (args.size != 27) {
            throw IllegalArgumentException("Expected 27 arguments")
        }
        // A null in a non-null slot, or a value of the wrong type, throws. Index 14 takes any
        // Number: an Int becomes a Long, and a fraction is truncated.
        return invoke(
            args[0] as String,
            args[1] as String,
            args[2] as String?,
            args[3] as String,
            args[4] as Boolean,
            args[5] as String,
            args[6] as String,
            args[7] as String,
            args[8] as Long?,
            args[9] as String,
            args[10] as Long?,
            args[11] as Long?,
            args[12] as Long?,
            args[13] as Long?,
            (args[14] as Number).toLong(),
            args[15] as String,
            args[16] as String,
            args[17] as DBAccountType,
            args[18] as DBAccountTypeGroup,
            args[19] as String,
            args[20] as String,
            args[21] as String,
            args[22] as String,
            args[23] as BigDecimal?,
            args[24] as BigDecimal?,
            args[25] as Boolean,
            args[26] as DBCreditCardInfo?
        )
    }
}
