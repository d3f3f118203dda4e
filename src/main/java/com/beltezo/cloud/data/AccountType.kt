/*
 * Account types, each pairing a string value with a Chinese display title. The predicates sort
 * types into families, isSameGroup says whether two types share a family, and findByValue turns a
 * string back into a type.
 */
package com.beltezo.cloud.data

enum class AccountType(val value:String, val title:String) {

    CASH("Cash","现金账户"),
    DEBIT_CARD("Debit_Card","储蓄卡账户"),
    DEPOSITCARD("DepositCard","储蓄卡/借记卡"),
    PASSBOOK("PassBook","存折"),
    CREDIT_CARD("Credit_Card","信用卡账户"),
    FUND("Fund","基金账户"),
    STOCK("Stock","股票账户"),
    Fictitious("Fictitious","虚拟账户"),
    ONLINE_PAYMENT("Online_Payment","在线支付"),
    CASH_COUPON("Cash_Coupon","现金券"),
    STORED_CARD("Stored_Card","储值卡"),
    Investment("Investment","投资账户"),
    LIABILITY("Liability","负债账户"),
    DEBT("Debt","债权账户"),
    ASSET("Asset","资产账户"),
    PAYABLE("Payable","应付账户"),
    RECEIVABLE("Receivable","应收账户");

    // 其它辅助函数

    // 是否是信用卡账户
    fun isCreditCardAccount(): Boolean {
        return this == CREDIT_CARD
    }

    // 是否为借记卡账户
    fun isDebitCardAccount(): Boolean {
        return this == DEBIT_CARD || this == DEPOSITCARD || this == PASSBOOK
    }

    // 是否为债权账户
    fun isDebtAccount(): Boolean {
        return this == DEBT
    }

    // 是否为金融账户
    fun isFinanceAccount(): Boolean {
        return this == DEBIT_CARD || this == Investment || this == ASSET
    }

    // 是否为基金账户
    fun isFundAccount(): Boolean {
        return this == FUND
    }

    //是否是投资账户
    fun isInvestAccount() = this == FUND || this == STOCK

    // 是否为负债账户
    fun isLiabilityAccount(): Boolean {
        return this == LIABILITY
    }

    // 是否在同一组
    fun isSameGroup(other: AccountType) = when {
        this == other -> true//本身就是
        // all() over both types requires both of them to be in the set, not just one.
        arrayOf(this, other).all { it == DEBIT_CARD || it == DEPOSITCARD || it == PASSBOOK } -> true//借记卡、储蓄卡、存折
        arrayOf(this, other).all { it == FUND || it == STOCK || it == Investment } -> true//基金、股票、投资
        arrayOf(this, other).all { it == Fictitious || it == ONLINE_PAYMENT || it == CASH_COUPON || it == STORED_CARD } -> true//虚拟账户、在线支付、现金券、储值卡
        else -> false//都不属于
    }

    // 是否为股票账户
    fun isStockAccount(): Boolean {
        return this == STOCK
    }


    companion object {

        fun findByValue(type: String): AccountType? {
            // The match is exact and case-sensitive, so "Cash" gives CASH while "cash" or an
            // unknown string gives null.
            return AccountType.values().find { accountType -> accountType.value == type }
        }

    }

}
