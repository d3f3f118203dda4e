/*
 * Hosts a Compose data export screen and keeps its filter menu rows in step with what is selected.
 * On each resume, initTradeFilters asks the bookkeeping view models to load categories, accounts,
 * members, merchants and projects. The LiveData observers registered in observeData turn each
 * result, plus the matching id list in UploadStateHolder, into a label and suffix, and pass them
 * to DataExportVM.updateMenuItem. Integer codes from the screen callback open a selection activity
 * after a per-kind permission check, start an export, or close the fragment. Both category rows
 * come from one LiveData: the tradeType field sends the first emission to payout, and that branch
 * then switches to income and reloads.
 */
package com.beltezo.cloud.ui.dataexport

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import com.zenlanix.lib.base.R
import com.beltezo.base.mvvm.ViewModelUtil
import com.beltezo.base.ui.BaseFragment
import com.beltezo.cloud.data.TagTypeForPicker
import com.beltezo.cloud.data.TradeType
import com.beltezo.cloud.manager.PermissionManager
import com.beltezo.cloud.ui.bookkeeping.viewmodel.CloudBookKeepingVM
import com.beltezo.cloud.ui.bookkeeping.viewmodel.CloudBookkeepingGlobalVM
import com.beltezo.cloud.ui.dataexport.screen.TransDataExportSortScreenWhitLoading
import com.beltezo.cloud.ui.dataexport.vm.DataExportVM
import com.pritaro.ui.SuiTheme
import kotlinx.coroutines.flow.update
import unnamed.EventTracker
import unnamed.ExportSort
import unnamed.FragmentHelper
import unnamed.ItemData
import unnamed.ItemDataWrapper
import unnamed.NetworkUtils
import unnamed.ShareIntentHelper
import unnamed.StoragePermissions
import unnamed.StringArrayCallback
import unnamed.ToastUtils
import unnamed.UploadStateHolder
import com.beltezo.cloud.R as AppR

/**
 * Expects a parent activity that supplies DataExportVM, CloudBookKeepingVM and
 * CloudBookkeepingGlobalVM, because all three are fetched from that activity's scope rather than
 * the fragment's.
 */
class TransDataExportSortFragment : BaseFragment() {

    private val logTag = "TransDataExportSortFragment"

    /**
     * Scoped to the parent activity, so its filter state outlives this fragment. onDestroy clears
     * it through resetFilters.
     */
    private val dataExportVm by ViewModelUtil.parentActivityViewModel(this, DataExportVM::class)
    private val cloudBookKeepingVm by ViewModelUtil.parentActivityViewModel(this, CloudBookKeepingVM::class)
    private val cloudBookkeepingGlobalVm by ViewModelUtil.parentActivityViewModel(
        this,
        CloudBookkeepingGlobalVM::class
    )

    /*********************** fragment ******************************/
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs before observeData, so the menu is set up before the first observer emission
        // reaches updateMenuItem.
        dataExportVm.initMenuItems()
        dataExportVm.initDefaultDateRange()
        // Observers bind to viewLifecycleOwner, which is available here because onCreateView has
        // already returned by the time onActivityCreated runs.
        observeData()
        EventTracker.logView("数据导出页")
    }

    @SuppressLint("CoroutineCreationDuringComposition")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val composeView = ComposeView(requireContext()).apply {
            setContent {
                SuiTheme {
                    // The lambda gets an integer code. Codes 1 to 7 are the same ids passed to
                    // ExportSort in observeData, 8 and 9 start an export, and 10 closes the
                    // fragment. Any other code does nothing.
                    TransDataExportSortScreenWhitLoading(dataExportVm) {
                        var source = ""
                        when (it) {
                            1 -> {
                                source = "周期"
                                // The period picker is opened without a permission check, unlike
                                // every other picker below.
                                SelectTransTimeExportActivity.start(mContext)
                                EventTracker.logClickEvent("数据导出页_选择流水导出范围_$source")
                            }
                            2 -> {
                                source = "支出分类"
                                // The click event on the following line is logged whether or not
                                // permission is granted. It runs as soon as checkSortPermission
                                // returns, not inside its onSuccess.
                                checkSortPermission("1000020301", "数据导出页_中部按钮_${source}") {
                                    SelectSortActivity.start(
                                        mContext,
                                        TradeType.PAYOUT,
                                        source = source
                                    )
                                }
                                EventTracker.logClickEvent("数据导出页_选择流水导出范围_$source")
                            }
                            3 -> {
                                source = "收入分类"
                                checkSortPermission("1000020302", "数据导出页_中部按钮_${source}") {
                                    SelectSortActivity.start(
                                        mContext,
                                        TradeType.INCOME,
                                        source = source
                                    )
                                }
                                EventTracker.logClickEvent("数据导出页_选择流水导出范围_$source")
                            }
                            4 -> {
                                source = "账户"
                                checkSortPermission("10000202", "数据导出页_中部按钮_${source}") {
                                    SelectSortActivity.start(
                                        mContext,
                                        picker = TagTypeForPicker.Account,
                                        source = source
                                    )
                                }
                                EventTracker.logClickEvent("数据导出页_选择流水导出范围_$source")
                            }
                            5 -> {
                                source = "成员"
                                checkSortPermission("10000206", "数据导出页_中部按钮_${source}") {
                                    SelectSortActivity.start(
                                        mContext,
                                        picker = TagTypeForPicker.Member,
                                        source = source
                                    )
                                }
                                EventTracker.logClickEvent("数据导出页_选择流水导出范围_$source")
                            }
                            6 -> {
                                source = "商家"
                                checkSortPermission("10000205", "数据导出页_中部按钮_${source}") {
                                    SelectSortActivity.start(
                                        mContext,
                                        picker = TagTypeForPicker.Merchant,
                                        source = source
                                    )
                                }
                                EventTracker.logClickEvent("数据导出页_选择流水导出范围_$source")
                            }
                            7 -> {
                                source = "项目"
                                checkSortPermission("10000204", "数据导出页_中部按钮_${source}") {
                                    SelectSortActivity.start(
                                        mContext,
                                        picker = TagTypeForPicker.Project,
                                        source = source
                                    )
                                }
                                EventTracker.logClickEvent("数据导出页_选择流水导出范围_$source")
                            }
                            8 -> {
                                // Code 8 exports directly. Code 9 passes showTip, so a successful
                                // storage check opens TransDataExportTipActivity instead of
                                // calling DataExportVM.exportData.
                                exportData()
                                EventTracker.logClickEvent("数据导出页_导出")
                            }
                            9 -> {
                                exportData(true)
                                EventTracker.logClickEvent("数据导出页_导出")
                            }
                            10->{
                                FragmentHelper.close(this@TransDataExportSortFragment)
                            }
                        }

                    }
                }
            }
        }

        return composeView
    }

     private fun checkSortPermission(
        resourceCode: String, permissionName: String, onSuccess: (() -> Unit)?
    ) {
        val pm = PermissionManager
        // When the permission is already held, onSuccess runs at once. Otherwise the request's
        // success callback checks again, and onSuccess runs only if the permission is held at that
        // moment.
        if (!pm.isTransientPermitted(resourceCode, false)) {
            pm.requestPermission(
                requireActivity(), resourceCode, permissionName,
                onSuccess = {
                    if (pm.isTransientPermitted(resourceCode, false)) {
                        onSuccess?.invoke()
                    }
                }
            )
        } else {
            onSuccess?.invoke()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The view model is shared with the activity, so selections would otherwise still be there
        // the next time this screen is shown.
        dataExportVm.resetFilters()
    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume rebuilds the row labels from the current id lists whenever the
        // screen returns to the foreground, for example after a selection activity started from
        // the callback closes.
        initTradeFilters()
        dataExportVm.loopQueryExportResult(true)
    }

    /*********************** public ******************************/
    companion object {
        fun newInstance(): TransDataExportSortFragment {
            val fragment = TransDataExportSortFragment()
            return fragment
        }
    }

    /*********************** private ******************************/

    private fun observeData() {

        //收支 周期
        UploadStateHolder.resultLiveData.observe(viewLifecycleOwner) {
            // The period row uses id 1. Its text and selected time come straight from the emitted
            // result, with an empty suffix.
            dataExportVm.updateMenuItem(
                ExportSort(
                    1,
                    AppR.drawable.icon_data,
                    "周期",
                    it.timeStyle,
                    "",
                    it.selectTime
                )
            )
        }

        // The file is shared only when it is non-null, but downLoading is cleared in both cases,
        // so the loading state also ends when no file arrives.
        dataExportVm.downloadFileLiveData.observe(viewLifecycleOwner) {
            it?.let {
                ShareIntentHelper.instance.shareFile(mContext, it)
            }
            dataExportVm.filterState.update { st ->
                st.copy(downLoading = false)
            }
        }

        cloudBookKeepingVm.categoryPanel.observe(viewLifecycleOwner) {
            // initTradeFilters sets tradeType to PAYOUT, so the first category emission after a
            // resume is read as payout categories.
            if (tradeType == TradeType.PAYOUT.value) {
                // 支出分类,
                val num = UploadStateHolder.pendingIds.size
                // When no payout id is selected, no update is sent and the row keeps whatever it
                // showed before.
                if (num != 0) {
                    // 1.2选中
                    val name = buildSelectionLabel(num,  it, UploadStateHolder.pendingIds)
                    val suffix = buildSelectionSuffix(num,  it)
                    dataExportVm.updateMenuItem(
                        ExportSort(
                            2,
                            AppR.drawable.icon_payout,
                            "支出分类",
                            name,
                            suffix
                        )
                    )
                }

                // Switching tradeType before reloading sends the next categoryPanel emission to
                // the income branch. tradeType stays INCOME until the next onResume, so every
                // later emission is also read as income.
                tradeType = TradeType.INCOME.value
                cloudBookKeepingVm.loadCategories(tradeTypeStr = tradeType)
            } else {
                // 收入分类
                val num = UploadStateHolder.failedIds.size
                if (num != 0) {
                    //1.2选中
                    val name = buildSelectionLabel(num,  it, UploadStateHolder.failedIds)
                    val suffix = buildSelectionSuffix(num,  it)
                    dataExportVm.updateMenuItem(
                        ExportSort(
                            3,
                            AppR.drawable.icon_income,
                            "收入分类",
                            name,
                            suffix
                        )
                    )
                }
            }
        }

        // 账户
        cloudBookKeepingVm.accountPanel.observe(viewLifecycleOwner) {
            // The account row uses id 4 and is built the same way as the category rows, from
            // UploadStateHolder.uploadedIds.
            val num = UploadStateHolder.uploadedIds.size
            if (num != 0) {
                val name = buildSelectionLabel(num,  it, UploadStateHolder.uploadedIds)
                val suffix = buildSelectionSuffix(num,  it)
                dataExportVm.updateMenuItem(
                    ExportSort(
                        4,
                        AppR.drawable.icon_account,
                        "账户",
                        name,
                        suffix
                    )
                )
            }
        }

        cloudBookkeepingGlobalVm.memberLiveData.observe(viewLifecycleOwner) {
            val mainData = mutableListOf<ItemData>()
            // Rebuilds the subItems of the group named "所有" with an entry ("0", "无成员") in front,
            // unless an equal entry is already present, which stops repeat emissions of the same
            // object from adding it twice. The change is written into the emitted object itself,
            // so this entry also counts toward the item total in buildSelectionLabel and
            // buildSelectionSuffix.
            val itemData = it.mainData.find { item -> item.name == "所有" }
            itemData?.let { md ->
                if (!md.subItems.contains(ItemData("0", "无成员", ""))) {
                    mainData.add(ItemData("0", "无成员", ""))
                }
                mainData.addAll(md.subItems)
                md.subItems = mainData
            }
            // The member row uses id 5 and is updated only when UploadStateHolder.cachedIds is
            // non-empty.
            val num = UploadStateHolder.cachedIds.size
            if (num != 0) {
                val name = buildSelectionLabel(num,  it, UploadStateHolder.cachedIds)
                val suffix = buildSelectionSuffix(num,  it)
                dataExportVm.updateMenuItem(
                    ExportSort(
                        5,
                        AppR.drawable.icon_user,
                        "成员",
                        name,
                        suffix
                    )
                )
            }
        }
        cloudBookkeepingGlobalVm.merchantLiveData.observe(viewLifecycleOwner) {
            // The merchant row uses id 6 and takes its selection from
            // UploadStateHolder.ignoredIds.
            val num = UploadStateHolder.ignoredIds.size
            if (num != 0) {
                val name = buildSelectionLabel(num,  it, UploadStateHolder.ignoredIds)
                val suffix = buildSelectionSuffix(num,  it)
                dataExportVm.updateMenuItem(
                    ExportSort(
                        6,
                        AppR.drawable.icon_merchant,
                        "商家",
                        name,
                        suffix
                    )
                )              
            }
        }
        cloudBookkeepingGlobalVm.projectLiveData.observe(viewLifecycleOwner) {
            // The project row uses id 7 and takes its selection from UploadStateHolder.skippedIds.
            val num = UploadStateHolder.skippedIds.size
            if (num != 0) {
                val name = buildSelectionLabel(num,  it, UploadStateHolder.skippedIds)
                val suffix = buildSelectionSuffix(num,  it)
                dataExportVm.updateMenuItem(
                    ExportSort(
                        7,
                        AppR.drawable.icon_project,
                        "项目",
                        name,
                        suffix
                    )
                )   
            }
        }

    }

    /**
     * requestPermission is called every time, even when the permission is already held. action
     * runs only through the request's onSuccess.
     */
    private fun checkCommonPermission(
        permissionId: String,
        permissionName: String,
        action: (() -> Unit)? = null
    ): Boolean {
        val pm = PermissionManager
        pm.requestPermission(
            requireActivity(), permissionId, permissionName,
            onSuccess = {
                action?.invoke()
            }
        )
        // The result is read right after requestPermission returns, so it reflects the permission
        // state at that moment and not the request's later outcome.
        val granted = pm.isTransientPermitted(permissionId, false)
        return granted
    }

    /**
     * selectNum is the size of ids, as every caller passes it. Items are only counted, never
     * de-duplicated by id, so an id listed in two groups other than "最近使用" is matched twice.
     */
    private fun buildSelectionLabel(
        selectNum: Int,
        itemDataWrapper: ItemDataWrapper,
        ids: List<String>,
    ): String {
        var payoutName = ""
        var total = 0
        var count = 0
        // Categories are counted under their groups, excluding the "最近使用" group. Items listed
        // there also appear elsewhere and would be counted twice. At most two names are joined. A
        // third match appends "..." once and adds no more names, so ids A, B and C give "A,B...".
        loop@ for (itemData in itemDataWrapper.mainData.filter { it.name != "最近使用" }) {
            // total is added before the inner scan, so even when the rest of a group is skipped
            // after a third match, every item still counts toward total.
            total += itemData.subItems.size
            for (payout in itemData.subItems) {
                if (ids.contains(payout.id)) {
                    if (count >= 2) {
                        if (count == 2) payoutName += "..."
                        count++
                        continue@loop
                    }
                    if (payoutName.isEmpty()) {
                        payoutName += payout.name
                    } else payoutName += "," + payout.name
                    count++
                }
            }
        }

        // A full selection shows "全部" in place of the names. For example, 12 selected out of 12
        // items gives "全部", while 2 out of 12 gives something like "A,B".
        return if (total == selectNum) "全部" else payoutName
    }

    /**
     * Pairs with buildSelectionLabel. With ids A, B and C out of 10 items, the label is "A,B..."
     * and the suffix is "等3个".
     */
    private fun buildSelectionSuffix(
        selectNum: Int,
        itemDataWrapper: ItemDataWrapper
    ): String {
        var payoutSuffix = ""
        // One or two selected items give an empty suffix because their names are already shown in
        // full. Five give "等5个".
        if (selectNum > 2) payoutSuffix = "等" + selectNum + "个"

        var totalNum = 0

        for (item in itemDataWrapper.mainData.filter { it.name != "最近使用" }) {
            totalNum += item.subItems.size
        }

        // The same total as in buildSelectionLabel, so a full selection shows "全部" with no suffix.
        return if (totalNum == selectNum) "" else payoutSuffix
    }

    /**
     * 导出
     */
    fun exportData(showTip: Boolean = false) {
        // Stops when the permission is not held at the moment of the call. Otherwise the download
        // flag is cleared and the network and storage checks follow.
        if (!checkCommonPermission("10000201", "数据导出页_底部按钮_导出")) return
        dataExportVm.filterState.update { st ->
            st.copy(downLoading = false)
        }
        // Without a network connection, the export stops at a centered toast and no storage
        // permission is requested.
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            ToastUtils.setGravity(Gravity.CENTER, 0f, 0f)
            ToastUtils.showToast("网络不佳，导出失败")
        } else {
            StoragePermissions.requestWriteStoragePermission(
                mContext,
                object : StringArrayCallback {
                    // A refused storage permission clears the download flag again and shows the
                    // library's no-storage message.
                    override fun onFailed(permissions: Array<String>) {
                        dataExportVm.filterState.update { st ->
                            st.copy(downLoading = false)
                        }
                        ToastUtils.setGravity(Gravity.CENTER, 0f, 0f)
                        ToastUtils.showToast(
                            mContext.getString(R.string.permission_request_no_storage_desc)
                        )
                    }


                    override fun onSucceed(permissions: Array<String>) {
                        // showTip comes only from callback code 9 and decides between exporting
                        // directly and opening the tip activity.
                        if (!showTip) {
                            dataExportVm.exportData()
                        } else {
                            TransDataExportTipActivity.launch(context = mContext)
                        }
                    }

                }
            )
        }
    }

    private fun initTradeFilters() {
        // Resetting to PAYOUT is what lets the categoryPanel observer handle payout first and then
        // chain the income load.
        tradeType = TradeType.PAYOUT.value
        cloudBookKeepingVm.loadCategories(tradeTypeStr = tradeType)
        cloudBookKeepingVm.loadAccounts(tradeTypeStr = TagTypeForPicker.Account.value)
        cloudBookkeepingGlobalVm.loadMemberTagData()
        cloudBookkeepingGlobalVm.loadMerchantTagData()
        cloudBookkeepingGlobalVm.loadProjectTagData()
    }

    /**
     * Shared state between initTradeFilters and the categoryPanel observer. It holds a TradeType
     * value string and is read to decide which category row an emission updates.
     */
    private var tradeType: String = ""

}
