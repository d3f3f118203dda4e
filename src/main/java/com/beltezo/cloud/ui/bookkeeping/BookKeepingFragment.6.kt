package com.beltezo.cloud.ui.bookkeeping

import android.animation.AnimatorSet
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.beltezo.cloud.data.Lender
import com.beltezo.cloud.data.Project
import com.beltezo.cloud.data.Tag
import com.beltezo.cloud.data.TagTypeForPicker
import com.beltezo.cloud.data.TradeType
import com.beltezo.cloud.helper.InviteCreateMemberClickHelper
import com.beltezo.cloud.manager.ConfigManager
import com.beltezo.cloud.ui.basicdata.search.CloudBasicDataSearchActivity
import com.beltezo.cloud.ui.bookkeeping.entity.TransPageType
import com.beltezo.cloud.ui.robot.TimeSelectionDialog
import com.beltezo.cloud.ui.widget.transpanel.widget.TransDatePanelDialog
import com.beltezo.cloud.ui.widget.transpanel.widget.TransOptionPickerDialog
import org.json.JSONException
import org.json.JSONObject
import unnamed.EventTracker6
import unnamed.GroupedEventReceiver
import unnamed.LazyValue
import unnamed.LogHelper
import unnamed.MyRecentlyBillsLayout
import unnamed.OperationAnalytics
import unnamed.ToastUtils
import unnamed.ViewAnimations2

class BookKeepingFragment :
        BaseBookKeepingFragment(),
        GroupedEventReceiver {
    private var isKeyboardPending = false
    private var hasLoadedData = false
    private lateinit var tradeType: String
    private var isAccountEdited = false
    private var timeSelectionDialog: TimeSelectionDialog? = null // 时间选择弹窗
    private var hasBasicDataLabels = false
    private var isAmountEdited1 = false
    private var pageListener: MyRecentlyBillsLayout.VipFragmentListener? = null
    private var animatorSet: AnimatorSet? = null
    private var datePanelDialog: TransDatePanelDialog? = null // 日期选择弹窗
    private var optionPickerDialog: TransOptionPickerDialog? = null // 明细选择弹窗
    private val lazyValue: LazyValue

    private var pickerItemStates = mutableMapOf<String, PickerItem>()

    /**
     * 根据配置 addtrans.basic_data_label 设置各选项的折叠状态
     */
    private fun applyBasicDataLabels() {
        val basicDataLabelJson =
                ConfigManager.getBookConfig(
                        "addtrans.basic_data_label"
                )
        if (!basicDataLabelJson.isNullOrEmpty()) {
            try {
                val json = JSONObject(basicDataLabelJson)
                val map =
                        json.optString(tradeType, "").let {
                            // The config value is a map keyed by trade type whose entries are JSON
                            // strings, so each entry is parsed a second time. A missing or empty
                            // entry becomes an empty object, and every flag below then reads as 0
                            // (unfolded).
                            if (TextUtils.isEmpty(it)) JSONObject() else JSONObject(it)
                        }
                // A flag of 1 folds the option, and any other number unfolds it. The date flag is
                // read in every mode, unlike member, merchant and project.
                pickerItemStates[TagTypeForPicker.Date.value]?.isFold =
                        map.optInt("date", 0) == 1

                // 简约模式且有删除基本资料标签时，不读取成员、商家、项目的配置
                if (!bookkeepingGlobalVM.isSimpleMode() || !hasBasicDataLabels) {
                    pickerItemStates[TagTypeForPicker.Member.value]?.isFold =
                            map.optInt("member", 0) == 1
                    pickerItemStates[TagTypeForPicker.Merchant.value]?.isFold =
                            map.optInt("corporation", 0) == 1
                    pickerItemStates[TagTypeForPicker.Project.value]?.isFold =
                            map.optInt("project", 0) == 1
                }
            } catch (e: JSONException) {
                // Parsing fails only as a whole, but a failure in the inner object leaves the date
                // flag already set while the other three keep their previous state.
                LogHelper.logCaught("", "suicloud", "AddCloudTransFragment", e)
            }
        }
    }

    /**
     * 展示指定选项，isAnim 为 true 时带动画
     */
    private fun showPickerItem(key: String, isAnim: Boolean) {
        // A key with no picker entry is ignored. When the entry has no view group, only the fold
        // flag changes.
        pickerItemStates[key]?.let { picker ->
            picker.transOptionViewGroup?.let { (titleView, typeView, chooseView) ->
                if (isAnim) {
                    ViewAnimations2.animateViewHeight(titleView, true)
                    ViewAnimations2.animateWidth(typeView, chooseView, false)
                } else {
                    titleView.visibility = View.VISIBLE
                    typeView.visibility = View.GONE
                }
            }
            // The option is marked folded whether or not it was animated.
            picker.isFold = true
        }
    }

    /**
     * 观察交易属性配置
     * 根据配置决定商家、成员、项目、日期选项是否隐藏
     */
    private fun observeTransOptionSettings() {
        transSettingVM.getTransOptionSettings().observe(viewLifecycleOwner) { transSetting ->

            for (item in transSetting) {
                // Titles outside these four map to an empty key.
                val key =
                        when (item.title) {
                            "corporation" -> TagTypeForPicker.Merchant.value
                            "member" -> TagTypeForPicker.Member.value
                            "project" -> TagTypeForPicker.Project.value
                            "date" -> TagTypeForPicker.Date.value
                            else -> ""
                        }

                // Status 0 hides the option, and any other value shows it.
                pickerItemStates[key]?.isHidden = item.status == 0 // 0 表示隐藏
            }

            // This runs once per emission, after all hidden flags are updated, so the layout
            // reflects the full setting list at once.
            onPickerClosed()
        }
    }

    /** 打开账户选项选择器 */
    private fun showAccountOptionPicker() {
        optionPickerDialog?.showAddMode(bookKeepingViewModel.accountOptions.value)?.show()
    }

    /**
     * 打开基础数据搜索页面
     */
    private fun openBasicDataSearch() {
        val pickType = bookKeepingViewModel.getSelectedPickType().value
        when (pickType) {
            TagTypeForPicker.Category -> {
                val data = Intent(mContext, CloudBasicDataSearchActivity::class.java)
                // Payout and refund search first-level category type 1, and every other trade type
                // uses 2.
                if (tradeType == TradeType.PAYOUT.value || tradeType == TradeType.REFUND.value) {
                    data.putExtra(
                            "first_level_category_type",
                            1
                    )
                    data.putExtra("common_data_type", 1)
                } else {
                    data.putExtra(
                            "first_level_category_type",
                            2
                    )
                    data.putExtra("common_data_type", 1)
                }
                // The entry with id "-100000" is set aside as the top-level list, and all other
                // entries go in as child categories.
                CloudBasicDataSearchActivity.setChildCategories(
                        ArrayList(bookKeepingViewModel.categories.filter { it.id != "-100000" })
                )
                CloudBasicDataSearchActivity.setTopCategories(
                        ArrayList(bookKeepingViewModel.categories.filter { it.id == "-100000" })
                )
                // Each picker type has its own request code (104 to 111), so the result handler
                // can tell which field the search result belongs to.
                startActivityForResult(data, 104)
            }
            TagTypeForPicker.Account,
            TagTypeForPicker.AccountTransferTo,
            TagTypeForPicker.AccountTransferFrom -> {
                val data = Intent(mContext, CloudBasicDataSearchActivity::class.java)
                data.putExtra("common_data_type", 2)
                // The group with id "-100000" supplies a flat account list, and the remaining
                // entries are passed as real groups. If that group is absent, the flat list is
                // empty.
                CloudBasicDataSearchActivity.setAccountGroups(
                        bookKeepingViewModel.accountGroups.filter { it.id != "-100000" }
                )
                CloudBasicDataSearchActivity.setAccounts(
                        bookKeepingViewModel.accountGroups
                                .firstOrNull { it.id == "-100000" }
                                ?.accountList
                                ?: ArrayList()
                )
                // Transfer-in and transfer-out use separate codes so a result fills the right side
                // of a transfer. Every other account pick uses 105.
                val requestCode =
                        when (pickType) {
                            TagTypeForPicker.AccountTransferTo -> 106
                            TagTypeForPicker.AccountTransferFrom ->
                                    107
                            else -> 105
                        }
                startActivityForResult(data, requestCode)
            }
            TagTypeForPicker.Member -> {
                val data = Intent(mContext, CloudBasicDataSearchActivity::class.java)
                data.putExtra("common_data_type", 4)
                // Only the first node without id "-100000" supplies members, and the "-100000"
                // node supplies the recent ones. Each sub-item's raw value must be a Tag or the
                // cast throws.
                CloudBasicDataSearchActivity.setTagsForType(
                        bookkeepingGlobalVM.memberTree.firstOrNull { it.id != "-100000" }?.subItems?.map {
                            it.raw as Tag
                        }
                                ?: ArrayList()
                )
                CloudBasicDataSearchActivity.setRecentTagsForType(
                        bookkeepingGlobalVM.memberTree.firstOrNull { it.id == "-100000" }?.subItems?.map {
                            it.raw as Tag
                        }
                                ?: ArrayList()
                )
                startActivityForResult(data, 110)
            }
            TagTypeForPicker.Project -> {
                val data = Intent(mContext, CloudBasicDataSearchActivity::class.java)
                data.putExtra("common_data_type", 3)
                // Unlike members and merchants, projects are filtered over the whole tree rather
                // than by taking one node's sub-items.
                CloudBasicDataSearchActivity.setProjects(
                        bookkeepingGlobalVM.projectTree.filter { it.id != "-100000" }.map { it.raw as Project }
                )
                CloudBasicDataSearchActivity.setSecondaryProjects(
                        bookkeepingGlobalVM.projectTree.filter { it.id == "-100000" }.map { it.raw as Project }
                )
                startActivityForResult(data, 109)
            }
            TagTypeForPicker.Merchant -> {
                val data = Intent(mContext, CloudBasicDataSearchActivity::class.java)
                data.putExtra("common_data_type", 5)
                CloudBasicDataSearchActivity.setTagList(
                        bookkeepingGlobalVM.merchantTree.firstOrNull { it.id != "-100000" }?.subItems?.map {
                            it.raw as Tag
                        }
                                ?: ArrayList()
                )
                CloudBasicDataSearchActivity.setRecentTagList(
                        bookkeepingGlobalVM.merchantTree.firstOrNull { it.id == "-100000" }?.subItems?.map {
                            it.raw as Tag
                        }
                                ?: ArrayList()
                )
                startActivityForResult(data, 108)
            }
            // Lenders have no recent list, and only the first non-"-100000" node is passed.
            TagTypeForPicker.Lender -> {
                val data = Intent(mContext, CloudBasicDataSearchActivity::class.java)
                data.putExtra("common_data_type", 8)
                CloudBasicDataSearchActivity.setLenders(
                        bookKeepingViewModel.lenderTree.firstOrNull { it.id != "-100000" }?.subItems?.map {
                            it.raw as Lender
                        }
                                ?: ArrayList()
                )
                startActivityForResult(data, 111)
            }
            else -> {

            }
        }
    }

    /**
     * 显示字段选择弹窗
     * 根据字段类型显示对应的选择面板
     *
     * @param type 字段类型（成员、项目、商家、借贷方）
     */
    private fun showPickerDialog(type: TagTypeForPicker) {
        when (type) {
            TagTypeForPicker.Member -> {
                showMemberPicker()
            }
            TagTypeForPicker.Project -> {
                optionPickerDialog?.showAddPanelDefault(bookkeepingGlobalVM.projectOptions.value)?.show()
            }
            TagTypeForPicker.Merchant -> {
                optionPickerDialog?.showAddPanelDefault(bookkeepingGlobalVM.merchantOptions.value)?.show()
            }
            TagTypeForPicker.Lender -> {
                optionPickerDialog?.showLenderAddPanel(bookKeepingViewModel.lenderOptions.value)?.show()
            }
            else -> {
            }
        }
    }

    /**
     * 显示交易类型选项选择器
     */
    private fun showTradeOptionPicker() {
        optionPickerDialog?.showAddModeAlt(bookKeepingViewModel.tradeOptions.value)?.show()
    }

    /**
     * 处理封账状态更新和交易删除事件
     */
    override fun onReceive2(event: String, eventArgs: Bundle) {
        if (event == "sealing_account_status_update") {
            sealingAccountVM.refresh()
        } else if (event == "trans_delete") {
            ToastUtils.show("删除成功")
            // A deleted transaction cannot stay open for editing, so the hosting activity is
            // closed.
            activity?.finish()
        }
    }

    /** 显示成员选择面板
     */
    private fun showMemberPicker() {
        // These callbacks are attached before show() so the member panel's search and footer
        // actions lead to member invitation. Typing in search closes the panel and opens the
        // invite page, and the typed text is logged as the event value.
        optionPickerDialog?.setOnSearchTextChanged { searchText ->
            optionPickerDialog?.dismiss()
            InviteCreateMemberClickHelper.openInvitePage(mContext)
            EventTracker6.logClickWithExtra(
                    String.format(
                            "记一笔_弹窗页_%s_%s_%s",
                            TransPageType.getPageTitleByTradeType(getTradeTypeKey()),
                            "成员",
                            "邀请好友"
                    ),
                    OperationAnalytics.buildEventJson(
                            mode = getPickerPanelMode().value,
                            eventValue = searchText
                    )
            )
        }
        optionPickerDialog?.setOnInviteAction { panelName ->
            InviteCreateMemberClickHelper.openAddMemberFromFragment(this, "记一笔页")
            EventTracker6.logClickWithExtra(
                    String.format(
                            "记一笔_弹窗页_%s_%s_底部按钮_%s",
                            TransPageType.getPageTitleByTradeType(getTradeTypeKey()),
                            "成员",
                            panelName
                    ),
                    OperationAnalytics.buildEventJson(mode = getPickerPanelMode().value)
            )
        }
        optionPickerDialog?.showHiddenFooterPanel(bookkeepingGlobalVM.memberOptions.value)?.show()
    }

}
