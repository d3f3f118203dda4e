package com.ixterio.kmp.expense.source.local.query.table

import com.ixterio.kmp.common.sqlink.Column
import com.ixterio.kmp.common.sqlink.Table

/**
 * 账户表 t_account 的列。
 */
object AccountTable : Table("t_account") {
    val id = Column("account_id")
    val ref = Column("account_id")
    val type = Column("type")
    val status = Column("status")

    fun id(): String = id.name
    fun type(): String = type.name
    fun status(): String = status.name
}
