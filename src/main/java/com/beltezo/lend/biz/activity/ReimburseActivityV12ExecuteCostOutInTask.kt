package com.beltezo.lend.biz.activity

import com.beltezo.book.db.model.TransactionVo
import unnamed.ServiceRegistry
import unnamed.TransactionServiceApi

/** 按关联号查找交易，并用其金额填充流入或流出金额 */
internal fun executeCostOutInTask(activity: ReimburseActivityV12, relation: String) {
    // 获取交易信息
    val serviceFactory = ServiceRegistry.getDefault()
    val transactionServiceApi: TransactionServiceApi = serviceFactory.getTransactionService()
    // In borrow mode the relation is a transaction key and fills the inflow; otherwise it is a
    // transaction number and fills the outflow.
    var transaction: TransactionVo? = if (isBorrowMode(activity)) {
        transactionServiceApi.findTransactionByKey(relation)
    } else {
        transactionServiceApi.findTransactionByNumber(relation)
    }
    // 找到交易则自动填充金额
    if (transaction == null) return
    if (isBorrowMode(activity)) {
        setCostIn(activity, transaction.cost)
    } else {
        setCostOut(activity, transaction.cost)
    }
}
