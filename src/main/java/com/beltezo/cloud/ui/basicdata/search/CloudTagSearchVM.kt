/*
 * Loads the rows for the tag search screen for one tag type and publishes them through tagItems.
 * queryByTagType sends accounts to the metadata API and every other type to a grouped transaction
 * query, built from a group key and filter flags. Both paths turn response entries into
 * AccountSelectState rows, skip hidden entries and flatten child entries right after their parent.
 * Each path posts a progress message before the request and clears it in the finally block. On
 * failure, tagItems is set to an empty list only if it was never set, and an error message is
 * posted.
 */
package com.beltezo.cloud.ui.basicdata.search

import androidx.lifecycle.MutableLiveData
import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.cloud.api.YunMetaDataApi
import com.beltezo.cloud.api.YunTransApi
import com.beltezo.cloud.data.SceneType
import com.beltezo.cloud.data.SuperTransBottomGroup
import com.beltezo.cloud.data.TagTypeForPicker
import com.beltezo.cloud.ui.trans.StatisticalType
import unnamed.AccountBookUtils
import unnamed.AccountSelectState
import unnamed.CollectionUtils
import unnamed.ErrorMessage
import unnamed.getAccounts

class CloudTagSearchVM : BaseViewModel() {

    private val transApi = YunTransApi.getApi()

    private val metaDataApi = YunMetaDataApi.getApi()

    /**
     * Each successful load replaces the whole list. The adapter is expected to observe this and
     * pass it to updateItems.
     */
    val tagItems = MutableLiveData<List<AccountSelectState>>()

    /**
     * Maps the tag type to a group key and filter body. For example, IncomeCategory groups by
     * CATEGORY_SECOND, restricts categoryTypes to "Income" and excludes transactions with no
     * category. Types not listed reach queryTagTransGroup with an empty group key and an
     * unfiltered body.
     */
    fun queryByTagType(tagType: TagTypeForPicker) {
        val body = YunTransApi.TransFilterBody()
        var curGroupKey = ""
        when (tagType) {
            TagTypeForPicker.Account -> {
                queryAccountTransGroup()
                // Accounts come from the metadata API, so the filter body built above is not used
                // for them.
                return
            }
            TagTypeForPicker.PayoutCategory -> {
                curGroupKey = SuperTransBottomGroup.CATEGORY_SECOND.key
                body.categoryTypes = ArrayList<String>().apply { this.add("Expense") }
                body.excludeNullCategory = true
            }
            TagTypeForPicker.IncomeCategory -> {
                curGroupKey = SuperTransBottomGroup.CATEGORY_SECOND.key
                body.categoryTypes = ArrayList<String>().apply { this.add("Income") }
                body.excludeNullCategory = true
            }
            TagTypeForPicker.Project -> {
                curGroupKey = SuperTransBottomGroup.PROJECT_SECONDARY.key
                body.excludeNullProject = true
            }
            TagTypeForPicker.Merchant -> {
                curGroupKey = SuperTransBottomGroup.MERCHANT.key
                body.excludeNullCorp = true
            }
            TagTypeForPicker.Member -> {
                curGroupKey = SuperTransBottomGroup.MEMBER.key
                body.excludeNullMember = true
            }
            else -> {}
        }
        queryTagTransGroup(body, curGroupKey, tagType)
    }

    /**
     * Groups whose accountList is empty are skipped. Each account is listed right before its
     * sub-accounts. A sub-account is shown only if both it and its parent are visible, so hiding a
     * parent also hides all of its subs.
     */
    fun queryAccountTransGroup() {
        messageLiveData.value = "正在加载.."
        vmLaunchWithFinally({
            val accountItems = ArrayList<AccountSelectState>()
            val response = metaDataApi.getAccounts(sceneType = SceneType.COMMON.value)
            response.data
                .filter { it.accountList.isNotEmpty() }
                .forEach {
                    it.accountList.forEach { account ->
                        val accountState = AccountSelectState().apply {
                            id = account.id
                            // The balance mask is passed to formatBalance along with the raw
                            // balance.
                            balanceTip = formatBalance(account.balance, account.balanceMask)
                            // The icon URL becomes tipText, which the adapter uses to choose
                            // between a bundled icon and a remote load.
                            tipText = account.iconUrl
                            secondaryAmount = account.name
                            tagType = TagTypeForPicker.Account
                            this.account = account
                        }
                        if (!account.hidden) {
                            accountItems.add(accountState)
                        }
                        account.subAccountList?.forEach { sub ->
                            val subState = AccountSelectState().apply {
                                id = sub.id
                                balanceTip = formatBalance(sub.balance, sub.balanceMask)
                                tipText = sub.iconUrl
                                secondaryAmount = sub.name
                                tagType = TagTypeForPicker.Account
                                this.account = sub
                            }
                            if (!account.hidden && !sub.hidden) {
                                accountItems.add(subState)
                            }
                        }
                    }
                }
            tagItems.value = accountItems
        }, {
            // A failed reload keeps any list already published, and only a first-time failure
            // produces an empty list so observers still get a value.
            if (tagItems.value == null) {
                tagItems.value = CollectionUtils.empty()
            }
            // The fallback text is used when ErrorMessage yields no message for the throwable.
            errorLiveData.value = ErrorMessage.getMessage(it) ?: "加载失败"
        }, {
            // Runs after both success and failure, so the progress message never stays on screen.
            messageLiveData.value = ""
        })
    }

    /**
     * Requests transaction groups for the current book, grouped by curGroupKey and sorted by group
     * name in descending order.
     */
    fun queryTagTransGroup(transFilterBody: YunTransApi.TransFilterBody, curGroupKey: String, tagType: TagTypeForPicker) {
        messageLiveData.value = "正在加载.."
        vmLaunchWithFinally({
            val superTransGroupBody = YunTransApi.SuperTransGroupBody(
                transFilterBody,
                YunTransApi.SuperTransGroupByBody(curGroupKey, true),
                sortBody = YunTransApi.SuperTransSortBody("GROUP_NAME", "DESC")
            )
            val response = transApi.querySuperTransGroup(AccountBookUtils.getCurrentBookName(), superTransGroupBody)
            val accountItems = ArrayList<AccountSelectState>()
            response.data.forEach {
                // The balance is the measure whose key matches StatisticalType.BALANCE. A group
                // with no such measure reads "0.00", which formats as 0.0.
                val balance = it.measureList.firstOrNull { measureData ->
                    measureData.key == StatisticalType.BALANCE.value
                }?.value ?: "0.00"
                val state = AccountSelectState().apply {
                    id = it.id
                    balanceTip = formatBalance(balance.toDouble())
                    // A group without an image gets an empty tipText, so the adapter falls back to
                    // the default icon or to the member avatar.
                    tipText = it.image?.url ?: ""
                    secondaryAmount = it.name
                    this.tagType = tagType
                }
                if (!it.hidden) {
                    accountItems.add(state)
                }
                // Only categories and projects flatten their children; merchant and member results
                // stay top-level. Unlike accounts, a visible child is added even when its parent
                // is hidden.
                if (tagType == TagTypeForPicker.IncomeCategory || tagType == TagTypeForPicker.PayoutCategory || tagType == TagTypeForPicker.Project) {
                    it.children?.forEach { child ->
                        val childBalance = child.measureList.firstOrNull { measureData ->
                            measureData.key == StatisticalType.BALANCE.value
                        }?.value ?: "0.00"
                        val childState = AccountSelectState().apply {
                            id = child.id
                            balanceTip = formatBalance(childBalance.toDouble())
                            tipText = child.image?.url ?: ""
                            secondaryAmount = child.name
                            this.tagType = tagType
                            // Only child rows set isMasked; top-level rows leave it at its
                            // default.
                            this.isMasked = true
                        }
                        if (!child.hidden) {
                            accountItems.add(childState)
                        }
                    }
                }
            }
            // Rows keep the order of the response: each parent, then its visible children.
            tagItems.value = accountItems
        }, {
            if (tagItems.value == null) {
                tagItems.value = CollectionUtils.empty()
            }
            errorLiveData.value = ErrorMessage.getMessage(it) ?: "加载失败"
        }, {
            messageLiveData.value = ""
        })
    }
}
