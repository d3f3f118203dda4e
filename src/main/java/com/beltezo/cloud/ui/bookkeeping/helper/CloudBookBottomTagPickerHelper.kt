/*
 * Handles the actions in the bottom tag-picker dialog of the add-transaction page: analytics for
 * collapse and search, and the edit and add entry points that open the management screen matching
 * the picker's tag type. Edit and add both log an event first and then check permission through
 * checkCommonPermission. On denial they record the tag type on the shared
 * CloudTransPermissionHelper and return early. Add also needs a network connection. For Merchant
 * pickers, both edit and add mark their hint as shown in AddTransTipsStore and hide that hint in
 * the dialog's title bar before navigating.
 */
package com.beltezo.cloud.ui.bookkeeping.helper

import android.view.View
import androidx.fragment.app.FragmentActivity

import com.beltezo.cloud.R
import com.beltezo.cloud.data.TagTypeForPicker
import com.beltezo.cloud.data.TradeType
import com.beltezo.cloud.manager.Option
import com.beltezo.cloud.manager.PermissionManager
import com.beltezo.cloud.ui.account.selectgroup.SelectCloudAccountGroupActivity
import com.beltezo.cloud.ui.basicdata.AddOrEditTagActivity
import com.beltezo.cloud.ui.basicdata.manager.TagManagerActivity
import com.beltezo.cloud.ui.basicdata.multiedit.BasicDataMultiEditActivity
import com.beltezo.cloud.ui.bookkeeping.CloudTransPermissionHelper
import com.beltezo.cloud.ui.lender.AddOrEditLenderActivity
import com.beltezo.cloud.ui.widget.transpanel.widget.TransOptionPickerDialog
import com.beltezo.data.entity.BookUserEntity.AddTransMode

import unnamed.AddTransTipsStore
import unnamed.EventTracker
import unnamed.NetworkUtils
import unnamed.OperationAnalytics
import unnamed.ToastUtils

/**
 * The picker type, trade-type string and panel style are fixed per instance; they build every
 * analytics event name and decide which screen opens.
 */
class CloudBookBottomTagPickerHelper(
    private val activity: FragmentActivity,
    private val tagTypeForPicker: TagTypeForPicker,
    private val tradeTypeStr: String,
    private val pickerPanelStyle: AddTransMode,
    private val permissionHelper: CloudTransPermissionHelper,
    private val transPanelCommonDialog: TransOptionPickerDialog
) {
    /**
     * Event names join the trade type's title and the picker type's title, so each pair gets its
     * own click key.
     */
    fun trackCollapse() {
        EventTracker.logClick(
            "记一笔_弹窗页_${TradeType.getTitleByValue(tradeTypeStr)}_${tagTypeForPicker.title}_收起弹窗",
            OperationAnalytics.settingTitles(
                addTransMode = pickerPanelStyle.value
            )
        )
    }

    fun trackSearch() {
        EventTracker.logClick(
            "记一笔_弹窗页_${TradeType.getTitleByValue(tradeTypeStr)}_${tagTypeForPicker.title}_搜索",
            OperationAnalytics.settingTitles(
                addTransMode = pickerPanelStyle.value
            )
        )
    }

    fun openEditTag() {
        EventTracker.logClick(
            "记一笔_弹窗页_${TradeType.getTitleByValue(tradeTypeStr)}_${tagTypeForPicker.title}_编辑",
            OperationAnalytics.settingTitles(
                addTransMode = pickerPanelStyle.value
            )
        )
        // On denial the dialog is dismissed, and the denied picker type is left on the permission
        // helper.
        if (!checkCommonPermission(
                permissionCode = permissionHelper.getPermissionCodeForOption(Option.BATCH_UPDATE, tagTypeForPicker)
            )
        ) {
            permissionHelper.tagType = tagTypeForPicker
            transPanelCommonDialog.dismiss()
            return
        }
        if (tagTypeForPicker == TagTypeForPicker.Merchant) {
            AddTransTipsStore.update {
                it.setEditTipShown(true)
                transPanelCommonDialog.binding.titleLayout.editTipView.visibility = View.GONE
            }
        }
        // Category opens payout categories for PAYOUT or REFUND trade types and income categories
        // for any other type. Project and the three account types open the tag manager with their
        // own type. Every other type goes to the multi-edit screen.
        when (tagTypeForPicker) {
            TagTypeForPicker.Category -> run {
                TagManagerActivity.start(
                    activity,
                    if (tradeTypeStr == TradeType.PAYOUT.value || tradeTypeStr == TradeType.REFUND.value) {
                        TagTypeForPicker.PayoutCategory
                    } else {
                        TagTypeForPicker.IncomeCategory
                    }
                )
            }
            TagTypeForPicker.Project,
            TagTypeForPicker.Account,
            TagTypeForPicker.AccountTransferFrom,
            TagTypeForPicker.AccountTransferTo -> {
                TagManagerActivity.start(activity, tagTypeForPicker)
            }
            else -> run {
                BasicDataMultiEditActivity.start(
                    context = activity,
                    tagType = tagTypeForPicker
                )
            }
        }
    }

    fun openAddTag(isAddButtonClick: Boolean) {
        val title = tagTypeForPicker.title
        // An add-button click logs an "add" event, and any other call logs a "new" event.
        if (isAddButtonClick) {
            EventTracker.logClick(
                "记一笔_弹窗页_${TradeType.getTitleByValue(tradeTypeStr)}_${title}_添加${title}",
                OperationAnalytics.settingTitles(
                    addTransMode = pickerPanelStyle.value,
                    firstClassification = if (TradeType.isLoanPrincipal(tradeTypeStr)) {
                        tradeTypeStr
                    } else {
                        null
                    }
                )
            )
        } else {
            EventTracker.logClick(
                "记一笔_弹窗页_${TradeType.getTitleByValue(tradeTypeStr)}_${title}_新建",
                OperationAnalytics.settingTitles(
                    addTransMode = pickerPanelStyle.value
                )
            )
        }
        // This check comes after tracking, so the click is logged even when offline, and then the
        // flow stops with a toast.
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            ToastUtils.show(R.string.net_error_tip3)
            return
        }
        // Unlike openEditTag, a denial here does not dismiss the dialog.
        if (!checkCommonPermission(permissionHelper.getPermissionCodeForOption(Option.ADD_SUB, tagTypeForPicker))) {
            permissionHelper.tagType = tagTypeForPicker
            return
        }
        if (tagTypeForPicker == TagTypeForPicker.Merchant) {
            AddTransTipsStore.update {
                it.setAddTipShown(true)
                transPanelCommonDialog.binding.titleLayout.addTipView.visibility = View.GONE
            }
        }
        // Category uses the same payout/income split as in openEditTag. The account types open the
        // account-group selector instead of the tag manager. Lender, Merchant, Member and Project
        // each open their own editor.
        when (tagTypeForPicker) {
            TagTypeForPicker.Category -> run {
                TagManagerActivity.start(
                    activity,
                    if (tradeTypeStr == TradeType.PAYOUT.value || tradeTypeStr == TradeType.REFUND.value) {
                        TagTypeForPicker.PayoutCategory
                    } else {
                        TagTypeForPicker.IncomeCategory
                    }
                )
            }
            TagTypeForPicker.AccountTransferFrom,
            TagTypeForPicker.AccountTransferTo,
            TagTypeForPicker.Account -> run { SelectCloudAccountGroupActivity.start(activity) }
            TagTypeForPicker.Lender -> run { AddOrEditLenderActivity.start(activity, 1) }
            TagTypeForPicker.Merchant -> run {
                AddOrEditTagActivity.start(
                    fromActivity = activity,
                    tagType = tagTypeForPicker,
                    dataSource = "记一笔页"
                )
            }
            TagTypeForPicker.Member -> run {
                AddOrEditTagActivity.start(
                    fromActivity = activity,
                    tagType = tagTypeForPicker,
                    dataSource = "记一笔页"
                )
            }
            TagTypeForPicker.Project -> TagManagerActivity.start(activity, TagTypeForPicker.Project)
            else -> {}
        }
    }


    /**
     * 校验权限相关方法
     */
    fun checkCommonPermission(
        permissionCode: String? = null,
        transTagType: CloudTransPermissionHelper.TransTagType? = null,
        onComplete: (() -> Unit)? = null
    ): Boolean {
        // An explicit permission code wins. Otherwise the code is derived from transTagType, which
        // may itself be null.
        val perCode = permissionCode
            ?: permissionHelper.getPermissionCodeForTransTag(transTagType = transTagType)
        // 只有传了 permissionCode 才需要加埋点
        val methodName = if (permissionCode != null) {
            val action = if (Option.ADD_SUB.isSameOption(permissionCode)) {
                "新增"
            } else {
                "编辑"
            }
            "${tagTypeForPicker.value}_浮层_$action"
        } else {
            ""
        }
        // A transTagType title takes precedence over the label. If neither is given, the trigger
        // point ends with an empty suffix.
        val triggerPoint = "简单记一笔页_中部按钮_${transTagType?.title ?: methodName}"
        PermissionManager.dispatchRequestPermission(
            activity = activity,
            permissionCode = perCode,
            triggerPoint = triggerPoint,
            onHasPermission = onComplete,
            onNoAccessPermission = {
                if (transTagType == CloudTransPermissionHelper.TransTagType.Memo) {
                    transPanelCommonDialog.dismiss()
                }
            },
            onNowAccessPermission = {
                if (Option.ADD_SUB.isSameOption(it) || Option.BATCH_UPDATE.isSameOption(it)) {
                    transPanelCommonDialog.show()
                }
            },
            onGrantCancel = {}
        )
        // The result comes from a separate hasPermission query on the same code, not from the
        // callbacks above. Callers stop when it is false.
        return PermissionManager.hasPermission(perCode)
    }


}
