/*
 * Shows a Compose screen listing the tags of one picker type (projects, income or payout
 * categories, accounts or sub-accounts) and carries out its add, edit, hide, delete, copy, sort
 * and back actions. The picker type and an optional parent id are read from the launching intent
 * into TagManagerVM before the first load, and the activity itself is handed to
 * TagManagerActivityContent. Each action first passes a PermissionManager check keyed by
 * Option.resourceCode for the current picker type and logs through EditPageTracker. It then either
 * calls the view model or opens another screen 200 ms after PageTransitionHelper.prepare. Results
 * from child screens come back through resultLauncher, and finish posts an update event when the
 * view model reports a re-sort.
 */
package com.beltezo.cloud.ui.basicdata.manager

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.WindowCompat
import androidx.lifecycle.lifecycleScope
import com.beltezo.base.mvvm.ViewModelUtil
import com.beltezo.base.ui.BaseActivity
import com.beltezo.cloud.R
import com.beltezo.cloud.data.Account
import com.beltezo.cloud.data.Category
import com.beltezo.cloud.data.CopyToInfo
import com.beltezo.cloud.data.Project
import com.beltezo.cloud.data.Tag
import com.beltezo.cloud.data.TagTypeForPicker
import com.beltezo.cloud.manager.Option
import com.beltezo.cloud.manager.PermissionManager
import com.beltezo.cloud.ui.account.edit.AccountEditActivity
import com.beltezo.cloud.ui.account.selectgroup.SelectCloudAccountGroupActivity
import com.beltezo.cloud.ui.basicdata.AddOrEditTagActivity
import com.beltezo.cloud.ui.copy.CloudCopyToActivity
import com.beltezo.trans.R as TransR
import com.pritaro.ui.suiThemeImmersion
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.EditPageTracker
import unnamed.EventBus as EventNotifier
import unnamed.TextContentDialog
import unnamed.PageTransitionHelper
import unnamed.ScreenUiState
import unnamed.TagManagerItemData as TagManagerItem
import unnamed.ToastUtils
import unnamed.flatten

class TagManagerActivity : BaseActivity() {

    companion object {

        /**
         * Normalizes the picker type before launch: both account-transfer variants open the plain
         * Account list, so transfer-from and transfer-to pickers show the same screen. No target
         * tag id is put here, so initFromIntent leaves viewModel.parentId null.
         */
        fun start(
            context: Context,
            transOption: TagTypeForPicker
        ) {
            val intent = Intent(context, TagManagerActivity::class.java)
            val finalTransOption = when (transOption) {
                TagTypeForPicker.AccountTransferFrom, TagTypeForPicker.AccountTransferTo -> {
                    TagTypeForPicker.Account
                }

                // Category only shows the toast, and the page is not opened.
                TagTypeForPicker.Category -> {
                    ToastUtils.show("未知的分类类型")
                    return
                }

                else -> {
                    transOption
                }
            }
            intent.putExtra("extra_key_trans_option", finalTransOption)
            context.startActivity(intent)
        }

        /**
         * Unlike start, passes transOption unchanged, with no transfer or Category mapping, and
         * adds the sub-tag id that initFromIntent stores as viewModel.parentId.
         */
        fun startWithTagId(
            context: Context,
            transOption: TagTypeForPicker,
            subTagId: String
        ) {
            val intent = Intent(context, TagManagerActivity::class.java)
            intent.putExtra("extra_key_trans_option", transOption)
            intent.putExtra("extra_target_tag_id", subTagId)
            context.startActivity(intent)
        }
    }

    /**
     * Holds the picker type, parent id, items and page state; every method here reads the current
     * rows from it and keeps no copy of its own.
     */
    internal val viewModel: TagManagerVM by ViewModelUtil.activityViewModel(this, TagManagerVM::class)
    /**
     * Assigned in initFromIntent during onCreate and replaced in onRestart; any use before
     * initFromIntent runs throws UninitializedPropertyAccessException.
     */
    internal lateinit var pageLogUtils: EditPageTracker // 统计用

    /**
     * A child screen that returns RESULT_OK reloads the list in the normal state. In any other
     * state it is handled like a back press, so the current search or multi-select state is left.
     */
    internal val resultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            when (result.resultCode) {
                RESULT_OK -> {
                    if (viewModel.pageState.value.pageState == PageState.NORMAL) {
                        refresh()
                    } else {
                        handleBackPress()
                    }
                }
            }
        }

    //添加
    fun addTag(parentItemData: TagManagerItem? = null) {
        // A null parent means the add came from the bottom button and creates a top-level group
        // (ADD_GROUP); a parent row means adding a child under it (ADD_SUB). The permission title
        // differs between top-level and child adds only for projects and categories; sub-accounts
        // and other types use a single form.
        val isTop = parentItemData == null
        val option = if (isTop) Option.ADD_GROUP else Option.ADD_SUB
        val permissionCode = option.resourceCode(viewModel.pickerType)
        val permissionTitle = when (viewModel.pickerType) {
            //项目
            TagTypeForPicker.Project -> {
                if (isTop) {
                    "新建${viewModel.pickerType.title}分类"
                } else {
                    "新建${viewModel.pickerType.title}"
                }
            }
            //分类
            TagTypeForPicker.IncomeCategory,
            TagTypeForPicker.PayoutCategory,
            TagTypeForPicker.Category -> {
                if (isTop) {
                    "新建一级分类"
                } else {
                    "新建二级分类"
                }
            }
            //子账户
            TagTypeForPicker.SubAccount -> {
                "新建子账户"
            }

            else -> {
                "新建${viewModel.pickerType.title}"
            }
        }
        // A denied permission returns before any tracking or navigation; the page name passed as
        // sourceFrom records whether the bottom or the middle position was used.
        if (!PermissionManager.checkCommonPermission(
                mContext, permissionCode, sourceFrom = pageLogUtils.buildBatchButtonPageName(
                    if (isTop) {
                        "底部"
                    } else {
                        "中部"
                    }, permissionTitle
                )
            )
        ) {
            return
        }
        pageLogUtils.trackBatchClick(
            permissionTitle,
            parentItemData?.name?.toString()
        )
        PageTransitionHelper.prepare(this)
        // The launch runs in lifecycleScope, so if the activity is destroyed during the 200 ms
        // delay the child screen is never opened.
        lifecycleScope.launch {
            delay(200)
            withContext(Dispatchers.Main) {
                addTagWork(parentItemData)
            }
        }
    }

    private fun addTagWork(parentItemData: TagManagerItem?) {
        // For Project and the two category types, parentId is taken from the parent row's raw
        // object only when it has the matching class; otherwise it is null and a top-level tag is
        // created. Only these three pass resultLauncher, so account screens opened here do not
        // trigger the reload on RESULT_OK. Account always opens group selection whatever the
        // parent, and any other type, such as None from a missing intent extra, throws
        // UnsupportedOperationException.
        when (viewModel.pickerType) {
            TagTypeForPicker.Project -> {
                val curProject =
                    parentItemData?.raw?.takeIf { it is Project } as? Project
                AddOrEditTagActivity.startForResult(
                    mContext, TagTypeForPicker.Project, parentId = curProject?.id, launcher = resultLauncher
                )
            }

            TagTypeForPicker.IncomeCategory -> {
                val curCategory = parentItemData?.raw?.takeIf { it is Category } as? Category
                AddOrEditTagActivity.startForResult(mContext, TagTypeForPicker.IncomeCategory, parentId = curCategory?.id, launcher = resultLauncher)
            }

            TagTypeForPicker.PayoutCategory -> {
                val curCategory = parentItemData?.raw?.takeIf { it is Category } as? Category
                AddOrEditTagActivity.startForResult(mContext, TagTypeForPicker.PayoutCategory, parentId = curCategory?.id, launcher = resultLauncher)
            }

            TagTypeForPicker.SubAccount -> {
                val curAccount = parentItemData?.raw?.takeIf { it is Account } as? Account
                // From the bottom button there is no parent row: the page's own account (its only parent
                // row) is the parent then.
                AccountEditActivity.startAddSubAccountFromContext(
                    mContext, curAccount ?: viewModel.currentItems.firstOrNull()?.raw as? Account ?: return
                )
            }

            TagTypeForPicker.Account -> {
                SelectCloudAccountGroupActivity.start(mContext)
            }

            else -> {
                throw UnsupportedOperationException()
            }
        }
    }

    /**
     * Only rows whose raw object is a Tag can be edited; other rows are ignored. The parent/child
     * flag picks UPDATE_GROUP or UPDATE_SUB, the tracker call, and whether editTagWork passes a
     * parent id. Income and payout categories share the title built for Category.
     */
    fun editTag(ag: TagManagerItem) {
        val item = ag.raw ?: return
        if (item !is Tag) {
            return
        }
        val isGroup = ag.viewType == ListItemViewType.VIEW_PARENT
        val option = if (isGroup) Option.UPDATE_GROUP else Option.UPDATE_SUB
        val permissionCode = option.resourceCode(viewModel.pickerType)
        val permissionTitle = when (viewModel.pickerType) {
            //分类
            TagTypeForPicker.IncomeCategory,
            TagTypeForPicker.PayoutCategory ->
                TagTypeForPicker.buildTitle(TagTypeForPicker.Category, isGroup)
            //子账户
            TagTypeForPicker.SubAccount -> "子账户"

            else -> {
                TagTypeForPicker.buildTitle(viewModel.pickerType, isGroup)
            }
        }
        if (!PermissionManager.checkCommonPermission(
                mContext, permissionCode, sourceFrom = pageLogUtils.buildBatchButtonPageName(
                    "中部", "${permissionTitle}${option.title}"
                )
            )
        ) {
            return
        }
        if (isGroup) {
            pageLogUtils.trackBatchCategoryEdit(item.name)
        } else {
            pageLogUtils.trackBatchEdit(item.name)
        }
        PageTransitionHelper.prepare(this)
        lifecycleScope.launch {
            delay(200)
            // No withContext here: lifecycleScope already runs on the main dispatcher, so
            // editTagWork starts the next screen on the main thread.
            editTagWork(item, this@TagManagerActivity, ag)
        }
    }

    /**
     * Both the direction passed to hideItem and the tracked label come from pageState.hasSelected.
     * The tracker is logged before the permission check, so denied attempts are counted too, and
     * the list reloads once the view model calls back.
     */
    fun doHidden() {
        val isHidden = viewModel.pageState.value.hasSelected
        pageLogUtils.trackBatchButton(if (isHidden) "隐藏" else "取消隐藏")
        if (!PermissionManager.checkCommonPermission(
                mContext, Option.HIDDEN.resourceCode(viewModel.pickerType),
                sourceFrom = pageLogUtils.buildBatchButtonPageName(
                    "中部", "勾选_隐藏"
                )
            )
        ) {
            return
        }
        viewModel.hideItem(isHidden) {
            refresh()
        }
    }

    fun doDelete() {
        pageLogUtils.trackBatchButton("删除")
        // The permission check runs before the selection check, so a user without permission is
        // refused even with nothing selected; with permission and an empty selection the method
        // returns silently.
        if (!PermissionManager.checkCommonPermission(
                mContext, Option.DELETE.resourceCode(viewModel.pickerType),
                sourceFrom = pageLogUtils.buildBatchButtonPageName("中部", "勾选_${Option.DELETE.title}")
            )
        ) {
            return
        }
        if (!viewModel.hasSelectedItems()) return
        val deleteTips = when (viewModel.pickerType) {
            TagTypeForPicker.Project -> {
                getString(TransR.string.ProjectMultiEditFragment_res_id_3)
            }

            TagTypeForPicker.IncomeCategory,
            TagTypeForPicker.PayoutCategory,
            TagTypeForPicker.Category -> {
                // For categories a separate message is used as soon as any selected row is a child
                // row, even when parent rows are selected as well.
                if (viewModel.currentItems.flatten().any { it.isSelect && it.viewType == ListItemViewType.VIEW_CHILD }) {
                    getString(TransR.string.ProjectMultiEditFragment_res_id_9)
                } else {
                    getString(TransR.string.ProjectMultiEditFragment_res_id_8)
                }
            }

            TagTypeForPicker.Account, TagTypeForPicker.SubAccount -> {
                // A selected row whose raw is not an Account gives a null parentId, which is
                // unequal to "-1" and therefore also selects the first message.
                if (viewModel.currentItems.flatten()
                        .any { it.isSelect && (it.raw as? Account)?.parentId != "-1" }
                ) {
                    getString(TransR.string.ProjectMultiEditFragment_res_id_6)
                } else {
                    getString(TransR.string.ProjectMultiEditFragment_res_id_7)
                }
            }

            else -> {
                ""
            }
        }

        // On a sub-account page, deleting any parent row closes the page after a successful
        // delete; in every other case the list is reloaded.
        val doAfterDeleteSuccess = if (viewModel.pickerType == TagTypeForPicker.SubAccount &&
            viewModel.currentItems.flatten()
                .any { it.isSelect && it.viewType == ListItemViewType.VIEW_PARENT }
        ) {
            this::finish
        } else {
            this::refresh
        }

        val builder = TextContentDialog.Builder(mContext)
            .setTitle(R.string.trans_common_res_id_2)
            .setMessage(deleteTips)
        // Only the positive button deletes, handing the chosen success callback to the view model;
        // the negative button only logs.
        builder.setPositiveButton(R.string.action_ok) { _, _ ->
            viewModel.deleteItem(doAfterDeleteSuccess)
            pageLogUtils.trackBatchDeleteDialog(getString(R.string.action_ok))
        }.setNegativeButton(R.string.action_cancel) { _, _ ->
            pageLogUtils.trackBatchDeleteDialog(getString(R.string.action_cancel))
        }
        pageLogUtils.trackBatchDeleteDialogShow()
        builder.create().show()
    }

    /**
     * Two checks must pass in order: the copy option's code for this picker type, then the fixed
     * code "800002" with true as third argument; either denial stops the copy.
     */
    fun doCopy() {
        pageLogUtils.trackBatchButton("跨账本复制")
        if (!PermissionManager.checkCommonPermission(
                mContext, Option.COPY.resourceCode(viewModel.pickerType),
                sourceFrom = Option.COPY.title
            )
        ) {
            return
        }

        if (!PermissionManager.checkCommonPermission(
                mContext, "800002", true,
                pageLogUtils.buildBatchButtonPageName("中部", "勾选_${Option.COPY.title}")
            )
        ) {
            return
        }

        val idSet = when (viewModel.pickerType) {
            // For accounts only selected child rows count, and an account with sub-accounts
            // contributes their ids instead of its own. Example: selecting account A with
            // sub-accounts a1 and a2 plus the row for a1 gives {a1, a2}, the set dropping the
            // second a1.
            TagTypeForPicker.Account, TagTypeForPicker.SubAccount -> {
                val ids = mutableSetOf<String>() //子账户的id会有重复 去重
                viewModel.currentItems.flatten().filter { it.viewType == ListItemViewType.VIEW_CHILD }
                    .filter { it.isSelect }.mapNotNull { it.raw as? Account }.forEach { account ->
                        val subAccounts = account.subAccountList
                        if (subAccounts.isNullOrEmpty()) {
                            ids.add(account.id)
                        } else {
                            ids.addAll(subAccounts.map { it.id })
                        }
                    }
                ids
            }

            else -> {
                // Other types collect the ids of selected rows at every level of the flattened
                // tree.
                viewModel.currentItems.flatten().filter { it.isSelect }.mapTo(mutableSetOf()) { it.id }
            }
        }
        // An empty id set stops here with a toast, before buildCopyInfo would return null for the
        // same case.
        if (idSet.isEmpty()) {
            ToastUtils.show("数据有误")
            return
        }
        val copyToInfo = buildCopyInfo(viewModel.pageState.value, idSet) ?: return
        PageTransitionHelper.prepare(this)
        lifecycleScope.launch {
            delay(200)
            withContext(Dispatchers.Main) {
                doCopyWork(copyToInfo)
            }
        }
    }

    private fun doCopyWork(copyToInfo: CopyToInfo) {
        CloudCopyToActivity.launch(mContext, copyToInfo)
    }

    /**
     * Returns the permission result so the caller decides whether batch mode starts; the button
     * click is logged even when permission is denied.
     */
    fun checkBatchPermission(): Boolean {
        pageLogUtils.trackBatchButton("批量操作")
        return PermissionManager.checkCommonPermission(
            mContext, Option.BATCH_UPDATE.resourceCode(viewModel.pickerType),
            sourceFrom = pageLogUtils.buildBatchButtonPageName("底部", Option.BATCH_UPDATE.title)
        )
    }

    //构建复制所需数据
    fun buildCopyInfo(
        screenUiState: ScreenUiState, idSet: Set<String>
    ): CopyToInfo? {
        // The sync type is a fixed label per picker type and empty for any other type. Icon and
        // name come from the first id in iteration order (insertion order for the set built in
        // doCopy), looked up in screenUiState.items; lastOrNull picks the last row with that id,
        // and no match gives empty strings.
        if (idSet.isEmpty()) return null
        val firstItemId = idSet.first()
        //确定构建数据的类型
        val syncType = when (viewModel.pickerType) {
            TagTypeForPicker.Project -> {
                "项目"
            }

            TagTypeForPicker.IncomeCategory, TagTypeForPicker.PayoutCategory -> {
                "类别"
            }

            TagTypeForPicker.Account, TagTypeForPicker.SubAccount -> {
                "账户"
            }

            else -> ""
        }
        //firstItem是否在当前器item列表
        val firstItem = screenUiState.items.lastOrNull { firstItemId == it.id }
        //构建
        val iconUrl = firstItem?.iconUrl ?: ""
        val name = firstItem?.name?.text ?: ""


        // The ids are copied into a new ArrayList in the set's iteration order before being stored
        // on CopyToInfo.
        val tmpList = arrayListOf<String>()
        tmpList.addAll(idSet)
        val copyToInfo = CopyToInfo()
        copyToInfo.ids = tmpList
        copyToInfo.type = syncType
        copyToInfo.iconUrl = iconUrl
        copyToInfo.name = name
        return copyToInfo
    }


    //重载函数
    fun refresh() {
        // Used for the first load in onCreate, after a RESULT_OK child screen in the normal state,
        // after hiding and after a delete that does not close the page.
        viewModel.loadData()
    }

    //从上个页面获取数据
    private fun initFromIntent() {
        // A missing or wrong-typed extra falls back to None, for which addTagWork and editTagWork
        // throw, and finish throws once viewModel.sorted is set. The tracker is built here because
        // it needs the picker type.
        viewModel.pickerType = (intent.getSerializableExtra("extra_key_trans_option") as? TagTypeForPicker
            ?: TagTypeForPicker.None)
        viewModel.parentId = intent.getStringExtra("extra_target_tag_id")
        pageLogUtils = EditPageTracker(viewModel.pickerType)
    }

    //筛选或者多选,对返回按键的处理
    fun handleBackPress() {
        // Each non-normal state steps back one level through the view model; only NORMAL closes
        // the page, and states not listed do nothing.
        val pageState = viewModel.pageState.value.pageState
        when (pageState) {
            PageState.MULTI_OPERATE -> {//批量操作 -> 取消操作
                viewModel.enterMultiOperate()
            }

            PageState.SEARCH -> {//搜索中 -> 取消搜索
                viewModel.finishOperate(true)
            }

            PageState.SEARCH_MULTI_OPERATE -> {//搜索中的批量操作 -> 取消操作
                viewModel.enterSearch()
            }

            PageState.NORMAL -> {//普通 -> 返回上一级和导航回退
                finish()
            }

            else -> {}
        }
    }

    private fun editTagWork(
        item: Tag,
        activity: TagManagerActivity,
        ag: TagManagerItem,
    ) {
        // Casts the Tag to the class matching the picker type, so the row's raw object must be of
        // that class or the cast throws ClassCastException. Parent rows are edited with a null
        // parent id and child rows with their parentId; account edits are started without
        // resultLauncher.
        when (viewModel.pickerType) {
            TagTypeForPicker.Project -> {
                val curProject = item as Project
                AddOrEditTagActivity.startForResult(
                    activity, TagTypeForPicker.Project, curProject,
                    if (ag.viewType == ListItemViewType.VIEW_PARENT) null else ag.parentId, launcher = resultLauncher
                )
            }

            TagTypeForPicker.IncomeCategory -> {
                val curCategory = item as Category
                AddOrEditTagActivity.startForResult(
                    activity,
                    TagTypeForPicker.IncomeCategory,
                    curCategory,
                    if (ag.viewType == ListItemViewType.VIEW_PARENT) null else ag.parentId,
                    launcher = resultLauncher
                )
            }

            TagTypeForPicker.PayoutCategory -> {
                val curCategory = item as Category
                AddOrEditTagActivity.startForResult(
                    activity, TagTypeForPicker.PayoutCategory, curCategory,
                    if (ag.viewType == ListItemViewType.VIEW_PARENT) null else ag.parentId, launcher = resultLauncher
                )
            }

            TagTypeForPicker.SubAccount -> {
                val curAccount = item as Account
                AccountEditActivity.startEditSubAccount(activity, curAccount)
            }

            TagTypeForPicker.Account -> {
                val curAccount = item as Account
                AccountEditActivity.startEditAccount(activity, curAccount)
            }

            else -> {
                throw UnsupportedOperationException()
            }
        }
    }

    override fun finish() {
        // The update event is posted only when the view model reports a re-sort; for a picker type
        // outside the listed ones UnsupportedOperationException is thrown before super.finish
        // runs.
        if (viewModel.sorted) {
            val eventString = when (viewModel.pickerType) {
                TagTypeForPicker.Project -> {
                    "project_update"
                }

                TagTypeForPicker.IncomeCategory -> {
                    "income_category_update"
                }

                TagTypeForPicker.PayoutCategory -> {
                    "payout_category_update"
                }

                TagTypeForPicker.Account, TagTypeForPicker.SubAccount -> {
                    "account_update"
                }

                else -> {
                    throw UnsupportedOperationException()
                }
            }
            EventNotifier.post(eventString)
        }

        super.finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Lets the content draw behind the system bars, leaving insets to the Compose theme.
        WindowCompat.setDecorFitsSystemWindows(window, false)

        // Order matters: the view model's observers start first, then initFromIntent sets the
        // picker type and the tracker, then this activity's observer, the content, and finally the
        // first load, so loadData already sees the intent's picker type and parent id.
        viewModel.initObserver()
        initFromIntent()
        initObserver()

        setContent {
            suiThemeImmersion {
                TagManagerActivityContent(this@TagManagerActivity)
            }
        }
        refresh()
    }


    override fun onRestart() {
        super.onRestart()
        // Each return from the stopped state gets a fresh tracker for the same picker type.
        pageLogUtils = EditPageTracker(viewModel.pickerType)
    }

    override fun onResume() {
        super.onResume()
        // The page view is logged on every resume, and the matching leave event in onStop.
        pageLogUtils.trackBatchEditPage()
    }

    override fun onStop() {
        super.onStop()
        pageLogUtils.trackBatchLeave()
    }

    private fun initObserver() {
        // Collects allDeletedState for as long as lifecycleScope lives; each true value closes the
        // page through finish, which also posts the re-sort event if needed.
        lifecycleScope.launch {
            viewModel.allDeletedState.collect { finishIfTrue(it) }
        }
    }

    private fun finishIfTrue(isEmpty: Boolean) {
        if (isEmpty) {
            finish()
        }
    }

    // 拖动排序
    fun moveItem(fromPos: Int, toPos: Int) {
        val allItems = viewModel.pageState.value.items
        var canMove = true
        if (allItems[fromPos].viewType == ListItemViewType.VIEW_PARENT) {// 父项排序权限
            val option = Option.SORT_GROUP
            val permissionCode = option.resourceCode(viewModel.pickerType)
            val permissionTitle = TagTypeForPicker.buildTitle(viewModel.pickerType, true)
            canMove = PermissionManager.checkCommonPermission(
                mContext,
                permissionCode,
                sourceFrom = pageLogUtils.buildBatchButtonPageName("中部", permissionTitle + option.title)
            )
        } else if (allItems[fromPos].viewType == ListItemViewType.VIEW_CHILD) {
            // 同父的子项排序权限
            val canMoveSameParent =
                allItems[if (allItems[toPos].viewType == ListItemViewType.VIEW_PARENT) toPos else toPos].let {
                    if (it.viewType == ListItemViewType.VIEW_PARENT) {
                        it.id
                    } else {
                        it.parentId
                    }
                } == allItems[fromPos].parentId
            if (!canMoveSameParent) {
                viewModel.allSelected = true
                val option = Option.SORT_SUB_CROSS_GROUP
                val permissionCode = option.resourceCode(viewModel.pickerType)
                val permissionTitle = TagTypeForPicker.buildTitle(viewModel.pickerType, false)
                canMove = PermissionManager.checkCommonPermission(
                    mContext, permissionCode, sourceFrom = pageLogUtils.buildBatchButtonPageName(
                        "中部", permissionTitle + option.title
                    )
                )
            }
        }
        if (!canMove) return

        // The reordering itself is done by the view model with the positions unchanged.
        viewModel.move(fromPos, toPos)
    }
}
