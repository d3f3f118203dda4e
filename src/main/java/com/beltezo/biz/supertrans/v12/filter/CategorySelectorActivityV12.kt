/*
 * Builds category tree choices for the multi-level selector. When the book hasSpecialOccasion, the
 * parents and their sub-categories come from the remote category API; otherwise the tree comes
 * from the report service. selectLevel is set to 1 before loading.
 */
package com.beltezo.biz.supertrans.v12.filter

import com.beltezo.api.BizCategoryApi
import com.beltezo.book.db.model.CommonMultipleChoiceVo
import com.beltezo.book.db.model.ParentWithChildrenMultipleChoiceVo
import com.beltezo.model.AccountBookVo
import com.beltezo.trans.R
import unnamed.AccountBookManager
import unnamed.ServiceRegistry

class CategorySelectorActivityV12 : MultiLevelCommonSelectorActivity() {

    override fun loadParentChoices(): MutableList<ParentWithChildrenMultipleChoiceVo> {
        selectLevel = 1
        val mAccountBook: AccountBookVo =
            this.accountBookVo ?: AccountBookManager.getInstance().getCurrentBook()
        // The report service is looked up for every book, but only the non-special branch uses it.
        val reportService = ServiceRegistry.getInstance(mAccountBook).reportService
        val mTotalCategoryParentList = mutableListOf<ParentWithChildrenMultipleChoiceVo>()
        if (mAccountBook.hasSpecialOccasion()) {
            // runCatching swallows any error from the request or the mapping. addAll runs only
            // after every parent is mapped, so a failure returns an empty list.
            runCatching {
                // Each id is the String hashCode of the name widened to Long, so it stays in Int
                // range. Any two categories with the same name, parent or child, share an id.
                val categoryList =
                    BizCategoryApi.create().getAllCategories().blockingFirst().map { categoryParent ->
                        val parentChoice = CommonMultipleChoiceVo(
                            categoryParent.name.hashCode().toLong(),
                            categoryParent.name
                        )
                        val childList =
                            categoryParent.subCategoryList.map { categoryChild ->
                                CommonMultipleChoiceVo(
                                    categoryChild.name.hashCode().toLong(),
                                    categoryChild.name
                                )
                            }
                        return@map ParentWithChildrenMultipleChoiceVo(parentChoice, childList)
                    }

                mTotalCategoryParentList.addAll(categoryList)
            }
        } else {
            val categoryResultList = reportService.getCategoryTreeChoices(false)
            // A null tree from the service is treated as empty.
            mTotalCategoryParentList.addAll(categoryResultList ?: emptyList())
        }
        return mTotalCategoryParentList
    }

    override fun getDescription(): String = getString(R.string.CategorySelectorActivity_res_id_0)
}
