/*
 * Builds the account choices for the multi-level selector. When the book hasSpecialOccasion they
 * come from the remote account API, otherwise from the book's report service, and selectLevel is
 * set to 2 before either branch.
 */
package com.beltezo.biz.supertrans.v12.filter

import com.beltezo.api.BizAccountApi
import com.beltezo.book.db.model.CommonMultipleChoiceVo
import com.beltezo.book.db.model.ParentWithChildrenMultipleChoiceVo
import com.beltezo.trans.R
import unnamed.AccountBookManager
import unnamed.ServiceRegistry

class AccountSelectorActivityV12 : MultiLevelCommonSelectorActivity() {

    override fun loadParentChoices(): MutableList<ParentWithChildrenMultipleChoiceVo> {
        selectLevel = 2
        val mAccountBook = this.accountBookVo ?: AccountBookManager.getInstance().getCurrentBook()
        val mTotalAccountParentList = mutableListOf<ParentWithChildrenMultipleChoiceVo>()
        if (mAccountBook.hasSpecialOccasion()) {
            // blockingFirst waits on the calling thread for the first emission. runCatching
            // swallows any error, and because addAll runs last, a failure leaves the returned list
            // empty.
            runCatching {
                val accountInfo = BizAccountApi.create().getAccounts(mAccountBook.syncAccountBookID).blockingFirst()
                // A null response or a null accountList gives an empty list, not an error.
                val listResult = accountInfo?.accountList?.let {
                    // Parents are dropped and each child account becomes a top-level choice with
                    // no children. For example, parents holding 2 and 3 accounts give 5 flat
                    // entries.
                    it.map { accountParent ->
                        val children = accountParent.accountList.map { account ->
                            ParentWithChildrenMultipleChoiceVo(
                                CommonMultipleChoiceVo(account.id, account.name),
                                emptyList()
                            )
                        }
                        children
                    }.flatten()
                } ?: mutableListOf()

                mTotalAccountParentList.addAll(listResult)
            }
        } else {
            val accountResultList = ServiceRegistry.getInstance(mAccountBook)
                .reportService.getParentChildCategoryChoices(false, false)
            mTotalAccountParentList.addAll(accountResultList ?: emptyList())
        }
        return mTotalAccountParentList
    }

    override fun getDescription(): String = getString(R.string.AccountSelectorActivity_res_id_0)
}
