/*
 * Loads the category tree for a multi-level selector by fetching payout and income categories from
 * YunMetaDataApi and turning each parent and its subcategories into choice objects.
 * loadParentChoices waits for both requests, then hands the combined list to the base activity,
 * while getDescription supplies the heading text.
 */
package com.beltezo.cloud.ui.trans.filter

import com.beltezo.biz.supertrans.v12.filter.MultiLevelCommonSelectorActivity
import com.beltezo.book.db.model.CommonMultipleChoiceVo
import com.beltezo.book.db.model.ParentWithChildrenMultipleChoiceVo
import com.beltezo.cloud.api.YunMetaDataApi
import com.beltezo.cloud.data.TradeType
import kotlinx.coroutines.runBlocking
import unnamed.getCategories

class CloudCategorySelectorActivity : MultiLevelCommonSelectorActivity() {
    
    override fun loadParentChoices(): MutableList<ParentWithChildrenMultipleChoiceVo> {
        // Set on the base class before the list is built; the project selector sets 3 here
        // instead.
        selectLevel = 1
        
        val list = mutableListOf<ParentWithChildrenMultipleChoiceVo>()
        // runBlocking holds the calling thread until both requests return, and an exception from
        // either call is rethrown here, so no list is returned.
        runBlocking {
            val yunMetaDataApi = YunMetaDataApi.getApi()
            val payoutResp = yunMetaDataApi.getCategories(tradeType = TradeType.PAYOUT.value)
            // Payout parents are added before income parents, so the list keeps that order.
            list += payoutResp.data.map { parent ->
                ParentWithChildrenMultipleChoiceVo(
                    CommonMultipleChoiceVo(parent.id, parent.id.hashCode().toLong(), parent.name),
                    parent.subCategoryList.map {
                        CommonMultipleChoiceVo(it.id, it.id.hashCode().toLong(), it.name)
                    }
                )
            }

            val incomeResp = yunMetaDataApi.getCategories(tradeType = TradeType.INCOME.value)
            list += incomeResp.data.map { parent ->
                ParentWithChildrenMultipleChoiceVo(
                    CommonMultipleChoiceVo(parent.id, parent.id.hashCode().toLong(), parent.name),
                    parent.subCategoryList.map {
                        CommonMultipleChoiceVo(it.id, it.id.hashCode().toLong(), it.name)
                    }
                )
            }
        }
        return list
    }

    override fun getDescription(): String = getString(com.beltezo.trans.R.string.CategorySelectorActivity_res_id_0)
}
