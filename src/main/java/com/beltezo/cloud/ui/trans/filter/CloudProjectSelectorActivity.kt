/*
 * Loads projects as a two-level tree for a multi-level selector, using one blocking getProjectTags
 * request and pairing each parent with its subProjects. getDescription reuses the project heading
 * string.
 */
package com.beltezo.cloud.ui.trans.filter

import com.beltezo.biz.supertrans.v12.filter.MultiLevelCommonSelectorActivity
import com.beltezo.book.db.model.CommonMultipleChoiceVo
import com.beltezo.book.db.model.ParentWithChildrenMultipleChoiceVo
import com.beltezo.cloud.api.YunMetaDataApi
import kotlinx.coroutines.runBlocking
import unnamed.getProjectTags

class CloudProjectSelectorActivity : MultiLevelCommonSelectorActivity() {

    override fun loadParentChoices(): MutableList<ParentWithChildrenMultipleChoiceVo> {
        // Set before loading, in the same way the category selector sets 1.
        selectLevel = 3

        val list = mutableListOf<ParentWithChildrenMultipleChoiceVo>()
        runBlocking {
            val yunMetaDataApi = YunMetaDataApi.getApi()
            val projectResp = yunMetaDataApi.getProjectTags()
            // Unlike the one-level project branch, parents are kept as choices too, and an empty
            // data list yields an empty result.
            list += projectResp.data.map { parent ->
                ParentWithChildrenMultipleChoiceVo(
                    CommonMultipleChoiceVo(parent.id, parent.id.hashCode().toLong(), parent.name),
                    parent.subProjects.map {
                        CommonMultipleChoiceVo(it.id, it.id.hashCode().toLong(), it.name)
                    }
                )
            }
        }
        return list
    }

    override fun getDescription(): String = getString(com.beltezo.trans.R.string.ProjectSelectorActivity_res_id_0)
}
