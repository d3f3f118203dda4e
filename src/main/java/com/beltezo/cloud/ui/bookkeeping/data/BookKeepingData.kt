package com.beltezo.cloud.ui.bookkeeping.data
import unnamed.ItemDataWrapper

import androidx.lifecycle.MutableLiveData

import com.beltezo.cloud.data.Account
import com.beltezo.cloud.data.Category
import com.beltezo.cloud.data.Lender
import com.beltezo.cloud.data.Template
import com.beltezo.cloud.data.TradeType
import com.beltezo.cloud.data.Transaction

/**
 * 记一笔页面共享数据
 */
class BookKeepingData(
    private val groupCategory: MutableLiveData<Category> = MutableLiveData(),
    private val category: MutableLiveData<Category> = MutableLiveData(),
    private val account: MutableLiveData<Account> = MutableLiveData(),
    private val fromAccount: MutableLiveData<Account> = MutableLiveData(),
    private val toAccount: MutableLiveData<Account> = MutableLiveData(),
    private val lender: MutableLiveData<Lender> = MutableLiveData()
) {
    /**
     * Each getter returns the LiveData itself, so callers can observe or set it.
     */
    fun getGroupCategory() = groupCategory
    fun getCategory() = category
    fun getAccount() = account
    fun getFromAccount() = fromAccount
    fun getToAccount() = toAccount
    fun getLender() = lender

    /**
     * From A and to B become from B and to A. The account panel then marks the to account (the
     * last one set); a null side leaves the panel's mark unchanged.
     */
    fun swapAccounts(accountDataWrapper: ItemDataWrapper?) {
        val oldFromAccount = fromAccount.value
        fromAccount.value = toAccount.value
        toAccount.value = oldFromAccount
        fromAccount.value?.let { accountDataWrapper?.selectAccountId(it.id) }
        toAccount.value?.let { accountDataWrapper?.selectAccountId(it.id) }
    }

    /**
     * Non-loan types change nothing. For loans, the member side is loanAccount when given, else
     * the current account.
     */
    fun updateForTradeType(tradeTypeStr: String, loanAccount: Account? = null, selectedLender: Lender? = null) {
        if (TradeType.isLoanRelated(tradeTypeStr)) {
            // 借贷产生：顺带将原来的成员账户变更为借贷账户，借贷账户存放至成员账户中
            loanAccount?.let { account.value = it }
            // Set before resolveLenderAccount below, which reads lender to pick the lender side.
            selectedLender?.let { lender.value = it }

            // 流向借贷账户
            if (TradeType.isToLenderAccount(tradeTypeStr)) {
                // 转出：复位为当前成员账户
                fromAccount.value = loanAccount ?: account.value
                // 转入：复位为当前借贷账户
                toAccount.value = resolveLenderAccount(tradeTypeStr)
            } else {
                // 转出：复位为当前借贷账户
                fromAccount.value = resolveLenderAccount(tradeTypeStr)
                // 转入：复位为当前成员账户
                toAccount.value = loanAccount ?: account.value
            }
        }
    }

    /**
     * 记一笔模板入账
     */
    fun applyTemplate(template: Template) {
        // Null template fields keep the current values.
        template.category?.run {
            category.value = this
        }

        template.account?.run {
            account.value = this
        }

        template.toAccount?.run {
            toAccount.value = this
        }

        template.fromAccount?.run {
            fromAccount.value = this
        }
    }

    /**
     * 根据流水设置数据
     */
    fun applyTransaction(tradeTypeStr: String, trans: Transaction) {
        // Category is overwritten even when null. Null accounts below keep the current value.
        category.value = trans.category

        // 先同时获取收付和转账的转入和转出账户
        trans.fromAccount?.run {
            fromAccount.value = this
        }

        trans.toAccount?.run {
            toAccount.value = this
        }

        // 借贷类型下成员账户取转出或转入账户
        val memberAccount = if (TradeType.isLoanRelated(tradeTypeStr)) {
            if (TradeType.isToLenderAccount(tradeTypeStr)) {
                trans.fromAccount
            } else {
                trans.toAccount
            }
        } else {
            trans.account
        }

        memberAccount?.run {
            account.value = this
        }
    }

    /**
     * 获取借贷账户
     */
    fun resolveLenderAccount(tradeTypeStr: String) =
        lender.value?.let { lender ->
            // The whole result is null when no lender is set. Debt types (借出/收债/代付/报销) use
            // the lender's debt account, borrow types (借入/还债) its liability account, as
            // BookKeepingRepository checks them.
            if (TradeType.isCollectionOrPayment(tradeTypeStr)) {
                lender.debtAccount
            } else {
                lender.liabilityAccount
            }
        }
}

/**
 * Marks [accountId] as the account panel's selected item, with the group that holds it.
 */
private fun ItemDataWrapper.selectAccountId(accountId: String) {
    secondSelectId = accountId
    firstSelectId = findFirstSelectId(accountId)
}
