/*
 * Builds a single-choice list screen on top of the shared one-level selector, with choices and
 * heading picked by the numeric selectType. loadChoices fetches projects, members, merchants,
 * accounts or trade types for the codes 100 to 103 and 106 and wraps each as a
 * CommonMultipleChoiceVo. toggleItemCheck flips the tapped row's selected flag, then clears any
 * other row holding 1, so at most one row stays selected.
 */
package com.beltezo.cloud.ui.operationlog.filter

import android.view.View
import android.widget.AdapterView
import com.zenlanix.lib.base.R
import com.beltezo.biz.supertrans.v12.filter.OneLevelCommonSelectorActivity
import com.beltezo.book.db.model.CommonMultipleChoiceVo
import com.beltezo.cloud.api.MemberInvite
import com.beltezo.cloud.api.YunMetaDataApi
import com.beltezo.cloud.data.TradeType
import kotlinx.coroutines.runBlocking
import unnamed.LogHelper
import unnamed.CommonMultipleChoiceAdapter
import unnamed.getAccounts
import unnamed.getMerchantTags
import unnamed.getProjectTags

class SingleOneLevelSelectorActivity : OneLevelCommonSelectorActivity() {

    /**
     * The select-all header is turned off because only one row may be selected.
     */
    override fun isSelectAllHeaderEnabled(): Boolean {
        return false
    }

    override fun toggleItemCheck(
        parent: AdapterView<*>,
        view: View?,
        position: Int,
        id: Long,
    ): Boolean {
        // Rows that are not CommonMultipleChoiceVo are left alone and reported as unhandled.
        val item = parent.getItemAtPosition(position) as? CommonMultipleChoiceVo
            ?: return false

        // 切换当前项的选中状态
        if ((item.selected and 1) == 1) {
            item.selected = 4
        } else {
            item.selected = 1
        }

        // 清除已选中的，单选状态
        val adapter = (parent.adapter as CommonMultipleChoiceAdapter)
        // Clearing runs only when the tapped row has just become 1; with A at 1, tapping B sets B
        // to 1 and A to 4. Rows are compared with exact equality to 1, not by bit.
        adapter.getItems().forEachIndexed { index, checkItem ->
            if (index != position &&
                item.selected == 1 &&
                checkItem.selected == 1
            ) {
                checkItem.selected = 4
            }
        }
        // True is returned once a choice row's state has been changed.
        return true
    }

    /**
     * Code 106 has no branch of its own, so trade-type selection shows the default description.
     */
    override fun getDescription(): String = when (selectType) {
        100 -> getString(com.beltezo.trans.R.string.ProjectSelectorActivity_res_id_0)
        101 -> getString(com.beltezo.trans.R.string.MemberSelectorActivity_res_id_0)
        102 -> getString(com.beltezo.trans.R.string.CorporationSelectorActivity_res_id_0)
        103 -> getString(com.beltezo.trans.R.string.AccountSelectorActivity_res_id_0)
        else -> getString(com.beltezo.trans.R.string.trans_common_res_id_425)
    }

    override fun loadChoices(): List<CommonMultipleChoiceVo> {
        val list = mutableListOf<CommonMultipleChoiceVo>()
        // runBlocking holds the calling thread until every suspend request in the chosen branch
        // has returned.
        runBlocking {
            try {
                // An unmatched selectType yields an empty list.
                when (selectType) {
                    100 -> {
                        val tags = YunMetaDataApi.getApi().getProjectTags().data
                        // The fixed "no project" entry has id "0" and numeric id '0'.code, which
                        // is 48. It is added only after the tag request succeeds, then placed
                        // ahead of all tags.
                        list.add(CommonMultipleChoiceVo("0", '0'.code.toLong(), "无项目"))
                        // Numeric ids come from the string id's hashCode, so equal ids always give
                        // equal numbers.
                        list += tags.map { tag ->
                            CommonMultipleChoiceVo(
                                tag.id,
                                tag.id.hashCode().toLong(),
                                tag.name
                            )
                        }
                    }
                    101 -> {
                        val members =
                            MemberInvite.create().getBookManagerMembers().acceptedList
                        list += members.map { member ->
                            val id = member.user?.id ?: ""
                            // A member with no user gets an empty id but still keeps its nickname.
                            CommonMultipleChoiceVo(id, id.hashCode().toLong(), member.nickname)
                        }
                    }
                    102 -> {
                        val tags = YunMetaDataApi.getApi().getMerchantTags().data
                        list += tags.map { tag ->
                            CommonMultipleChoiceVo(
                                tag.id,
                                tag.id.hashCode().toLong(),
                                tag.name
                            )
                        }
                    }
                    103 -> {
                        val accountGroups = YunMetaDataApi.getApi().getAccounts().data
                        // Account groups are flattened into one list, keeping group order and then
                        // account order.
                        list += accountGroups.flatMap { group ->
                            group.accountList.map { account ->
                                CommonMultipleChoiceVo(
                                    account.id,
                                    account.id.hashCode().toLong(),
                                    account.name
                                )
                            }
                        }
                    }
                    106 -> {
                        list += buildTradeTypeChoices()
                    }
                }
            } catch (e: Exception) {
                // Any failure is logged and the list built so far is returned, which may be empty.
                LogHelper.logCaught(
                    "",
                    "suicloud",
                    "SingleOneLevelSelectorActivity",
                    e
                )
            }
        }
        return list
    }

    /**
     * Four entries come back in fixed order: payout, income, transfer and balance changed. Only
     * idKey and name are set, so other fields keep the no-argument constructor's values.
     */
    fun buildTradeTypeChoices(): List<CommonMultipleChoiceVo> {
        val list = mutableListOf<CommonMultipleChoiceVo>()
        CommonMultipleChoiceVo().apply {
            idKey = TradeType.PAYOUT.value
            name = getString(R.string.Transaction_res_id_0)
            list.add(this)
        }
        CommonMultipleChoiceVo().apply {
            idKey = TradeType.INCOME.value
            name = getString(R.string.Transaction_res_id_1)
            list.add(this)
        }
        CommonMultipleChoiceVo().apply {
            idKey = TradeType.TRANSFER.value
            name = getString(com.beltezo.cloud.R.string.trans_common_res_id_144)
            list.add(this)
        }
        CommonMultipleChoiceVo().apply {
            idKey = TradeType.BALANCE_CHANGED.value
            name = getString(com.beltezo.cloud.R.string.trans_common_res_id_8)
            list.add(this)
        }
        return list
    }

}
