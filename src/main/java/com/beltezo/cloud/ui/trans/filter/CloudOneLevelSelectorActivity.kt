/*
 * Builds a flat list of choices for a one-level filter selector, choosing the data source from the
 * base class's selectType code. Project, member, merchant and account codes fetch from
 * YunMetaDataApi, the trade-type code reads local TradeType values, and the book-manager code asks
 * MemberInvite. getDescription picks the heading from the same code.
 */
package com.beltezo.cloud.ui.trans.filter

import com.beltezo.biz.supertrans.v12.filter.OneLevelCommonSelectorActivity
import com.beltezo.book.db.model.CommonMultipleChoiceVo
import com.beltezo.cloud.api.MemberInvite
import com.beltezo.cloud.api.YunMetaDataApi
import com.beltezo.cloud.data.TradeType
import kotlinx.coroutines.runBlocking
import unnamed.getAccounts
import unnamed.getMemberTags
import unnamed.getMerchantTags
import unnamed.getProjectTags

class CloudOneLevelSelectorActivity : OneLevelCommonSelectorActivity() {
    
    override fun loadChoices(): MutableList<CommonMultipleChoiceVo> {
        val list = mutableListOf<CommonMultipleChoiceVo>()
        runBlocking {
            // Codes not listed here, such as 104 or 105, leave the list empty.
            when (selectType) {
                // projects
                100 -> {
                    val yunMetaDataApi = YunMetaDataApi.getApi()
                    val resp = yunMetaDataApi.getProjectTags()
                    // The placeholder choice with id "0" is added first, so it sits above the
                    // fetched projects.
                    list += CommonMultipleChoiceVo("0", 0x30, "无项目")
                    // Only subprojects become choices, and the parent groups are flattened away.
                    // Numeric ids come from the string id's hash, so id "1" gives 49.
                    list += resp.data.map { res ->
                        res.subProjects.map {
                            CommonMultipleChoiceVo(it.id, it.id.hashCode().toLong(), it.name)
                        }
                    }.flatten()
                }

                // members
                101 -> {
                    val yunMetaDataApi = YunMetaDataApi.getApi()
                    val resp = yunMetaDataApi.getMemberTags()
                    list += CommonMultipleChoiceVo("0", 0x30, "无成员")
                    list += resp.data.map {
                        CommonMultipleChoiceVo(it.id, it.id.hashCode().toLong(), it.name)
                    }
                }

                // merchants
                102 -> {
                    val yunMetaDataApi = YunMetaDataApi.getApi()
                    val resp = yunMetaDataApi.getMerchantTags()
                    list += CommonMultipleChoiceVo("0", 0x30, "无商家")
                    list += resp.data.map {
                        CommonMultipleChoiceVo(it.id, it.id.hashCode().toLong(), it.name)
                    }
                }

                // accounts
                103 -> {
                    val yunMetaDataApi = YunMetaDataApi.getApi()
                    val resp = yunMetaDataApi.getAccounts()
                    // Unlike the three tag branches, accounts get no placeholder entry. Each
                    // group's accountList is merged in group order.
                    list += resp.data.map { res ->
                        res.accountList.map {
                            CommonMultipleChoiceVo(it.id, it.id.hashCode().toLong(), it.name)
                        }
                    }.flatten()
                }

                // trade types
                106 -> {
                    list += buildTradeTypeItems()
                }

                // book managers
                107 -> {
                    // Only members in acceptedList are offered, and each must have a non-null
                    // user, because !! throws otherwise. The id comes from the user and the name
                    // from the nickname.
                    val projectMembers = MemberInvite.create().getBookManagerMembers()
                    list += projectMembers.acceptedList.map {
                        CommonMultipleChoiceVo(
                            it.user!!.id, it.user!!.id.hashCode().toLong(), it.nickname
                        )
                    }
                }
            }
        }
        return list
    }

    /**
     * Reads only local TradeType data, so no request is made. Items keep getFilterableTypes order
     * and set only idKey and name, leaving other fields at the no-arg constructor's defaults.
     */
    private fun buildTradeTypeItems(): List<CommonMultipleChoiceVo> {
        return buildList {
            TradeType.getFilterableTypes().forEach {
                add(CommonMultipleChoiceVo().apply {
                    idKey = it.value
                    name = it.title
                })
            }
        }
    }

    /**
     * Trade-type and book-manager codes, like any unknown code, fall to the generic heading.
     */
    override fun getDescription(): String = when (selectType) {
        100 -> getString(com.beltezo.trans.R.string.ProjectSelectorActivity_res_id_0)
        101 -> getString(com.beltezo.trans.R.string.MemberSelectorActivity_res_id_0)
        102 -> getString(com.beltezo.trans.R.string.CorporationSelectorActivity_res_id_0)
        103 -> getString(com.beltezo.trans.R.string.AccountSelectorActivity_res_id_0)
        else -> getString(com.beltezo.trans.R.string.trans_common_res_id_425)
    }
}
