/*
 * Shows one kind of book helper data, chosen by a picker type read from the intent: payout or
 * income categories, projects, members, merchants or accounts. onCreate first copies the intent
 * extras into CloudCategoryTagVM, then builds the Compose screen with a type-dependent menu, then
 * subscribes to the view model's action channel. Handlers for these actions usually check a
 * PermissionManager resource code first and then open another screen. The activity reopens itself
 * through open() to drill into a group or account group, passing the group's id and name as the
 * first-level tag. onActivityResult closes or refreshes the page depending on the request code.
 * Tracking strings are built from getTagTypeTitle.
 */
package com.beltezo.cloud.ui.basicdata.categorytag

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.LocalOverscrollConfiguration
import androidx.compose.runtime.CompositionLocalProvider
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.beltezo.base.mvvm.ViewModelUtil
import com.beltezo.base.ui.BaseActivity
import com.beltezo.cloud.data.Account
import com.beltezo.cloud.data.AccountType
import com.beltezo.cloud.data.Category
import com.beltezo.cloud.data.CloudTransFilter
import com.beltezo.cloud.data.PermissionStatus
import com.beltezo.cloud.data.Project
import com.beltezo.cloud.data.SourceFrom
import com.beltezo.cloud.data.Tag
import com.beltezo.cloud.data.TagTypeForPicker
import com.beltezo.cloud.helper.InviteCreateMemberClickHelper
import com.beltezo.cloud.manager.Option
import com.beltezo.cloud.manager.PermissionManager
import com.beltezo.cloud.ui.account.edit.AccountEditActivity
import com.beltezo.cloud.ui.account.selectgroup.SelectCloudAccountGroupActivity
import com.beltezo.cloud.ui.basicdata.AddOrEditTagActivity
import com.beltezo.cloud.ui.basicdata.manager.TagManagerActivity
import com.beltezo.cloud.ui.basicdata.multiedit.BasicDataMultiEditActivity
import com.beltezo.cloud.ui.basicdata.search.CloudTagSearchActivity
import com.beltezo.cloud.ui.supertrans.SuperTransActivity
import com.beltezo.cloud.utils.CloudGuestCheckHelper
import com.beltezo.trans.R
import com.beltezo.vendor.router.MRouter
import com.pritaro.ui.SCTheme
import com.ixterio.compose.components.dialog.ActionItem
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import unnamed.AccountBookUtils
import unnamed.AccountIdCache
import unnamed.CloudPageUrls
import unnamed.TextContentDialog
import unnamed.EventTracker
import unnamed.EventBus as NotificationCenter
import unnamed.PageTracker
import unnamed.ToastUtil
import unnamed.WidgetManager

/**
 * 云账本辅助页面，账本辅助 （分类 项目 商家 成员 账户）
 */
class CloudCategoryTagActivity : BaseActivity() {

    /**
     * Created lazily. initFromIntent calls setup on it before setContent and subscribe run, so
     * every later handler reads the picker type, book id and parent ids that setup stored.
     */
    private val viewModel by ViewModelUtil.lazyViewModel(this, CloudCategoryTagVM::class)

    /**
     * Used only by the swipe-delete and swipe-edit handlers. Other tracking goes through
     * EventTracker.
     */
    private val pageTracker: PageTracker = PageTracker("账本辅助页")

    companion object {
        // Starts this activity through the router with no request code, so no result comes back.
        // The extra keys must match the ones initFromIntent reads. Null strings are stored as they
        // are, and initFromIntent later replaces a null or empty book id or tag name with a
        // fallback.
        fun open(
            type: TagTypeForPicker,
            accountBookId: String? = null,
            isSubAccount: Boolean = false,
            parentAccountType: String? = null,
            firstLevelTagName: String? = null,
            firstLevelTagId: String? = null,
        ) {
            MRouter.get().build("/cloudbook/cloud_category_tag_activity")
                .withBoolean("extra_is_sub_account", isSubAccount)
                .withString("extra_tag_type", type.value)
                .withString("extra_group_account_type", parentAccountType)
                .withString("accountBookId", accountBookId)
                .withString("extra_first_level_tag_name", firstLevelTagName)
                .withString("extra_first_level_tag_id", firstLevelTagId).navigation()
        }
    }


    /**
     * Returns the type's own title for the six listed types and an empty string for any other
     * type. For example, a Category picker turns "账本辅助页_" + title + "_新增" into "账本辅助页__新增".
     */
    private fun getTagTypeTitle(tagType: TagTypeForPicker): String {
        return when (tagType) {
            TagTypeForPicker.PayoutCategory -> tagType.title
            TagTypeForPicker.IncomeCategory -> tagType.title
            TagTypeForPicker.Project -> tagType.title
            TagTypeForPicker.Member -> tagType.title
            TagTypeForPicker.Merchant -> tagType.title
            TagTypeForPicker.Account -> tagType.title
            else -> ""
        }
    }

    /**
     * Starts a permission request and returns whether the code is allowed right now. The request's
     * callbacks may close the page on their own. If the status is UNAUTHORIZED the page closes at
     * once. Any other refusal closes it after a delay. A not-paid result closes it only for the
     * page-view option. The Boolean comes from isAllowed, not from these callbacks.
     */
    private fun checkCommonPermission(
        resourceCode: String?, logTitle: String, dFrom: String? = null
    ): Boolean {
        // A non-null dFrom replaces the whole source string. Otherwise, for a Project picker and
        // logTitle "删除", the result is "账本辅助页_<Project title>_删除". An empty logTitle drops the
        // last segment. The if-expression binds as the final operand of the concatenation.
        val from = dFrom ?: ("账本辅助页" + "_" + getTagTypeTitle(viewModel.pickerType) + if (logTitle.isEmpty()) "" else "_$logTitle")
        // onSuccess does nothing, because callers act on the Boolean returned below instead.
        PermissionManager.requestPermission(
            activity = this@CloudCategoryTagActivity,
            code = resourceCode,
            sourceFrom = from,
            onSuccess = {},
            notPermission = {
                if (it == PermissionStatus.UNAUTHORIZED.value) finish()
                else handler.postDelayed({ finish() }, 2 * 1000L)
            },
            notPaid = {
                if (Option.PAGE_VIEW.isSameOption(it)) finish()
            })
        return PermissionManager.isAllowed(resourceCode)
    }


    /**
     * Picks the confirmation text by picker type and shows a two-button dialog. Only the positive
     * button calls viewModel.delete with the item. Cancel just dismisses the dialog.
     */
    private fun confirmDelete(item: CategoryTagItem, i: Int) {
        val s = when (viewModel.pickerType) {
            TagTypeForPicker.PayoutCategory, TagTypeForPicker.IncomeCategory -> "删除分类后，也会删除其下流水，您确定要删除所选分类吗？"
            TagTypeForPicker.Project -> getString(R.string.project_msg_sure_to_delete_item_and_associated_trans)
            TagTypeForPicker.Member -> getString(R.string.member_msg_sure_to_delete_item_and_associated_trans)
            TagTypeForPicker.Merchant -> getString(R.string.CorporationMultiEditFragment_res_id_2)
            TagTypeForPicker.Account -> {
                // A parentId of "-1" marks an account group, the same test handleItemClick uses.
                // Such an item gets the message saying its child accounts are deleted too.
                if ((item as? CategoryTagItem.AccountItem)?.parentId == "-1") {
                    "删除账户组后，也会删除其下的账户和流水，您确定要删除所选账户组吗？"
                } else {
                    "删除账户后，也会删除其下流水，您确定要删除所选账户吗？"
                }
            }

            else -> ""
        }
        TextContentDialog.Builder(mContext)
            .setTitle(com.beltezo.cloud.R.string.trans_common_res_id_2)
            .setContent(s)
            .setPositiveButton(com.beltezo.cloud.R.string.action_delete) { _, _ -> viewModel.delete(item) }
            .setNegativeButton(com.beltezo.cloud.R.string.action_cancel, null).show()
    }

    /**
     * For members this opens the invite page and skips any permission check. Every other type must
     * pass the ADD_SUB permission. After that, the routing depends on whether the list is below
     * root level and on the picker type.
     */
    private fun addItem() {
        if (viewModel.pickerType == TagTypeForPicker.Member) {
            // 邀请成员
            InviteCreateMemberClickHelper.openInvitePage(this)
            // The type is known to be Member here, so this always logs "成员辅助页_邀请好友".
            uploadClickEvent("成员辅助页_%s", "邀请好友")
            return
        }
        EventTracker.click(
            "账本辅助页" + "_" + getTagTypeTitle(viewModel.pickerType) + "_新增"
        )
        val option = Option.ADD_SUB
        val logTicket =
            String.format("顶部按钮_%s", option.title)
        // When this is false, nothing opens. The permission callbacks may already be closing the
        // page.
        if (!checkCommonPermission(option.resourceCode(viewModel.pickerType), logTicket, null)) return
        // Below root level, categories and projects with a first parent id, and accounts with a
        // known account type, are handled here. Every other case falls through to the root-level
        // routing that follows this block.
        if (!viewModel.isRootLevel()) {
            when (viewModel.pickerType) {
                TagTypeForPicker.PayoutCategory, TagTypeForPicker.IncomeCategory, TagTypeForPicker.Project -> {
                    val parentId = viewModel.getParentIds()?.firstOrNull()
                    if (!parentId.isNullOrEmpty()) {
                        TagManagerActivity.start(this, viewModel.pickerType)
                        return
                    }
                }

                TagTypeForPicker.Account -> {
                    // If the account type is null, this branch is skipped and the root-level
                    // routing opens the account group picker.
                    if (viewModel.getAccountType() != null) {
                        if (viewModel.isAccountGroupMode()) {
                            // The new account is added as a sub-account only in group mode and
                            // only when a first parent id exists. Otherwise a plain account of the
                            // current type is added.
                            val parentId = viewModel.getParentIds()?.firstOrNull()
                            if (!parentId.isNullOrEmpty()) {
                                val account = Account()
                                // The `!!` depends on getParentIds returning the same non-empty
                                // list it returned in the check just above.
                                account.parentId = viewModel.getParentIds()!!.first()
                                account.type = viewModel.getAccountType()!!.value
                                AccountEditActivity.startAddSubAccountFromContext(
                                    this, account
                                )
                                return
                            }
                        }
                        // The CASH fallback applies only if getAccountType returns null on this
                        // second call, even though the check above saw a value.
                        AccountEditActivity.startAddAccount(
                            this, viewModel.getAccountType() ?: AccountType.CASH
                        )
                        return
                    }
                }

                else -> {}
            }
        }
        // Routing used at root level, and for sub-level cases not handled above. Types other than
        // categories, projects and accounts open the generic tag editor with no tag and no id.
        when (viewModel.pickerType) {
            TagTypeForPicker.PayoutCategory, TagTypeForPicker.IncomeCategory, TagTypeForPicker.Project -> {
                TagManagerActivity.start(this, viewModel.pickerType)
            }

            TagTypeForPicker.Account -> {
                SelectCloudAccountGroupActivity.start(this)
            }

            else -> {
                AddOrEditTagActivity.start(
                    this,
                    viewModel.pickerType,
                    null,
                    null,
                    null,
                    "账本辅助页",
                )
            }
        }
    }

    /**
     * Categories, projects and the Category type open the tag manager with no permission check. In
     * group mode, accounts open the SubAccount manager for the first parent id, and nothing
     * happens when there is no parent id. Every other type must pass BATCH_UPDATE before
     * multi-edit opens.
     */
    private fun manageItems() {
        when (viewModel.pickerType) {
            TagTypeForPicker.PayoutCategory, TagTypeForPicker.IncomeCategory, TagTypeForPicker.Project -> {
                TagManagerActivity.start(this, viewModel.pickerType)
            }
            TagTypeForPicker.Category -> {
                TagManagerActivity.start(this, viewModel.pickerType)
            }

            TagTypeForPicker.Account -> {
                if (viewModel.isAccountGroupMode()) {
                    val parentId = (viewModel.getParentIds() ?: emptyList()).firstOrNull()
                    if (null != parentId) {
                        TagManagerActivity.startWithTagId(
                            this, TagTypeForPicker.SubAccount, parentId
                        )
                    }

                } else {
                    TagManagerActivity.start(this, viewModel.pickerType)
                }
            }

            else -> {
                val option = Option.BATCH_UPDATE
                val logTitle =
                    String.format("顶部按钮_更多_弹窗_%s", option.title)
                if (!checkCommonPermission(option.resourceCode(viewModel.pickerType), logTitle, null)) return
                // An empty string is passed when there is no parent id. Request code 311 comes
                // back in onActivityResult, where RESULT_OK closes this page unless it is at root
                // level.
                BasicDataMultiEditActivity.start(
                    this, viewModel.pickerType, viewModel.getParentIds()?.firstOrNull() ?: "",
                    311
                )
            }
        }
    }

    /**
     * Builds a transaction filter holding just this item's id and display name, then opens the
     * super-transaction screen. The filter name carries a type prefix, for example "项目-" + name.
     * For types without a branch, the filter stays null and the source stays DEFAULT.
     */
    private fun jumpToTransList(item: CategoryTagItem) {
        var sourceFrom: SourceFrom = SourceFrom.DEFAULT
        var transFilter: CloudTransFilter? = null
        var tag: Tag = Tag()
        when (viewModel.pickerType) {
            TagTypeForPicker.PayoutCategory -> {
                sourceFrom = SourceFrom.PAYOUT_CATEGORY
                transFilter = CloudTransFilter(
                    name = "支出-" + item.name,
                    // 选中的一级分类，用于标识
                    categoryIds = arrayListOf(item.id),
                    categoryDisplayName = arrayListOf(item.name),
                )
                // Category types use a Category instance. Other types keep the plain Tag created
                // above.
                tag = Category()
            }

            TagTypeForPicker.IncomeCategory -> {
                sourceFrom = SourceFrom.INCOME_CATEGORY
                transFilter = CloudTransFilter(
                    name = "收入-" + item.name,
                    // 选中的一级分类，用于标识
                    categoryIds = arrayListOf(item.id),
                    categoryDisplayName = arrayListOf(item.name),
                )
                tag = Category()
            }

            TagTypeForPicker.Project -> {
                sourceFrom = SourceFrom.PROJECT
                transFilter = CloudTransFilter(
                    projectIds = arrayListOf(item.id),
                    projectDisplayName = arrayListOf(item.name),
                    name = "项目-" + item.name
                )
            }

            TagTypeForPicker.Member -> {
                sourceFrom = SourceFrom.MEMBER
                transFilter = CloudTransFilter(
                    name = "成员-" + item.name,
                    memberIds = arrayListOf(item.id),
                    memberDisplayName = arrayListOf(item.name),
                )
                EventTracker.click("成员辅助页_点击成员")
            }

            TagTypeForPicker.Merchant -> {
                sourceFrom = SourceFrom.MERCHANT
                transFilter = CloudTransFilter(
                    name = "商家-" + item.name,
                    merchantIds = arrayListOf(item.id),
                    merchantDisplayName = arrayListOf(item.name),
                )
            }

            TagTypeForPicker.Account -> {
                // Account pickers return early and always pass the view model's book id. An item
                // that is not an AccountItem opens nothing.
                val item2 = item as? CategoryTagItem.AccountItem
                if (item2 != null) {
                    transFilter = CloudTransFilter(
                        name = "账户-" + item2.name,
                        accountIds = arrayListOf(item2.id),
                        accountDisplayName = arrayListOf(item2.name),
                    )
                    SuperTransActivity.startWithExtras(
                        this,
                        SourceFrom.ACCOUNT,
                        null,
                        transFilter,
                        relateAccountBookId = viewModel.bookId
                    )
                }
                return
            }

            else -> {}
        }
        tag.let {
            it.id = item.id
            it.parentId = viewModel.getParentIds()?.firstOrNull() ?: ""
            it.iconUrl = item.icon?.url ?: ""
            it.name = item.name
        }
        // For every type except Account, the book id is passed only when the view model reports
        // the book as changed. Otherwise null is passed.
        SuperTransActivity.startWithExtras(
            this,
            sourceFrom,
            null,
            transFilter,
            relateAccountBookId = if (viewModel.isBookChanged()) viewModel.bookId else null,
        )

    }


    /**
     * 获取参数
     */
    private fun initFromIntent() {
        // A missing tag type, or a false result from isCurrentBookFlag, shows the toast and closes
        // the page before the view model is set up.
        val dataOk = intent.getStringExtra("extra_tag_type")
        if (dataOk == null ||
            !AccountBookUtils.isCurrentBookFlag()
        ) {
            ToastUtil.show(getString(R.string.trans_common_res_id_222))
            finish()
            return
        }
        // A value that fromValue cannot map is handled the same way as a missing one.
        val tagTypeForPicker = TagTypeForPicker.fromValue(dataOk)
        if (null == tagTypeForPicker) {
            ToastUtil.show(getString(R.string.trans_common_res_id_222))
            finish()
            return
        }
        var accountBookId = intent.getStringExtra("accountBookId")
        if (accountBookId.isNullOrEmpty()) {
            // With no book id passed in, the current book's cloud id (what getCurrentBookName
            // returns) is used instead.
            accountBookId = AccountBookUtils.getCurrentBookName()
        }
        // A missing first-level name falls back to the type title, for example the Project title
        // for a root project list.
        var firstLevelTagName = intent.getStringExtra("extra_first_level_tag_name")
        if (firstLevelTagName.isNullOrEmpty()) {
            firstLevelTagName = getTagTypeTitle(tagTypeForPicker)
        }
        val firstLevelTagId = intent.getStringExtra("extra_first_level_tag_id")
        val accountType = intent.getStringExtra("extra_group_account_type")
        // The account-type extra and the sub-account flag are present only when handleItemClick
        // reopens this page for an account group or group. Otherwise they are null and false.
        val isSubAccount = intent.getBooleanExtra("extra_is_sub_account", false)
        viewModel.setup(
            firstLevelTagName,
            tagTypeForPicker,
            accountBookId,
            firstLevelTagId,
            accountType,
            isSubAccount
        )
        // Loading starts before the page-view permission check. If that check fails, its callbacks
        // close the page; its Boolean result is ignored here.
        viewModel.loadData()
        val option = Option.PAGE_VIEW
        checkCommonPermission(option.resourceCode(viewModel.pickerType), option.title, null)
    }

    /**
     * Logs the click and then routes by item kind. Account groups and groups reopen this page one
     * level down. Plain accounts and common items open their transaction list. Any other item kind
     * does nothing.
     */
    private fun handleItemClick(item: CategoryTagItem) {
        EventTracker.clickWithExtra("账本辅助页_" + getTagTypeTitle(viewModel.pickerType) + "_点击列表", item.name)
        when (item) {
            /**
             * 如果是账户组，跳转账户组列表，如果是账户 直接跳转流水
             */
            is CategoryTagItem.AccountItem -> {
                if (item.parentId == "-1") {
                    // The child account ids are stored in AccountIdCache before the page reopens,
                    // and the new page is flagged as a sub-account list of the group's account
                    // type.
                    AccountIdCache.setAccountIds(item.subAccount.map { it.id })
                    open(
                        viewModel.pickerType, viewModel.bookId,
                        isSubAccount = true,
                        parentAccountType = item.accountData.type,
                        firstLevelTagName = item.name,
                        firstLevelTagId = item.id
                    )
                } else {
                    jumpToTransList(item)
                }
            }

            is CategoryTagItem.Common -> {
                jumpToTransList(item)
            }

            is CategoryTagItem.Group -> {
                // An empty group has a null first child, so it takes the non-account branch. Only
                // groups whose first child is an account store ids and pass an account type. Their
                // isSubAccount stays false.
                val firstChild = item.subItem.firstOrNull()
                if (firstChild is CategoryTagItem.AccountItem) {
                    AccountIdCache.setAccountIds(item.subItem.map { it.id })
                    open(
                        viewModel.pickerType, viewModel.bookId,
                        parentAccountType = firstChild.accountData.type,
                        firstLevelTagName = item.name,
                        firstLevelTagId = item.id
                    )
                } else {
                    open(
                        viewModel.pickerType, viewModel.bookId,
                        firstLevelTagName = item.name,
                        firstLevelTagId = item.id
                    )
                }
            }

            else -> {

            }
        }
    }

    /**
     * Requires the DELETE permission. A common item marked as a book keeper gets an explanatory
     * dialog instead of a delete confirmation. Every other item goes to confirmDelete.
     */
    private fun handleItemSwipeDelete(item: CategoryTagItem, i: Int) {
        pageTracker.trackClickWithParams(
            getTagTypeTitle(viewModel.pickerType) + "_点击列表_左滑_删除",
            item.name
        )
        val option = Option.DELETE
        if (!checkCommonPermission(option.resourceCode(viewModel.pickerType), option.title)) return
        if (item is CategoryTagItem.AccountItem) {
            confirmDelete(item, i)
        } else if (item is CategoryTagItem.Common) {
            if (item.isBookKeeper) {
                showDeleteMemberDialog(item)
            } else {
                confirmDelete(item, i)
            }
        } else {
            confirmDelete(item, i)
        }
    }

    private fun handleItemSwipeEdit(item: CategoryTagItem) {
        pageTracker.trackClickWithParams(
            getTagTypeTitle(viewModel.pickerType) + "_点击列表_左滑_编辑",
            item.name
        )
        // UPDATE_GROUP is chosen only when the second value of the message state is true and the
        // list is at root level. Every other combination checks UPDATE_SUB.
        val option =
            if (!viewModel.getMessageState().value.second) Option.UPDATE_SUB else if (viewModel.isRootLevel()) Option.UPDATE_GROUP else Option.UPDATE_SUB
        if (!checkCommonPermission(option.resourceCode(viewModel.pickerType), option.title, null)) return

        // Groups and common items open the tag editor with a prefilled tag. Account items open the
        // account editor. Any other item kind does nothing.
        if (item is CategoryTagItem.Group || item is CategoryTagItem.Common) {
            // The two whens are independent, and at most one of them assigns. The result is
            // Category for payout or income, Project for projects, and a plain Tag otherwise.
            var tag: Tag = Tag()
            when (viewModel.pickerType) {
                TagTypeForPicker.PayoutCategory, TagTypeForPicker.IncomeCategory -> tag = Category()
                else -> {}
            }
            when (viewModel.pickerType) {
                TagTypeForPicker.Project -> tag = Project()
                else -> {}
            }
            tag.let {
                it.id = item.id
                it.name = item.name
                it.iconUrl = item.icon?.url ?: ""
                // Without that mode, the parent id is the item's own parentId; groups have none
                // and get "". With it, the parent id is the list's first parent id.
                if (!viewModel.getMessageState().value.second) // 不是视图模式
                    it.parentId = (item as? CategoryTagItem.Common)?.parentId ?: ""
                else {
                    it.parentId = viewModel.getParentIds()?.firstOrNull() ?: ""
                }

            }
            AddOrEditTagActivity.start(
                this,
                viewModel.pickerType,
                tag,
                tag.id,
                null,
                "账本辅助页"
            )
        } else if (item is CategoryTagItem.AccountItem) {
            // The flag is read straight from the intent. It is true only when handleItemClick
            // reopened this page for an account group, and in that case the sub-account editor is
            // used.
            if (intent.getBooleanExtra("extra_is_sub_account", false)) {
                AccountEditActivity.startEditSubAccount(
                    this, item.accountData
                )
            } else {
                AccountEditActivity.startEditAccount(
                    this, item.accountData
                )
            }
        }
    }

    /**
     * Informational only. It deletes nothing, and its single button just closes it. The owner gets
     * one message and any other book keeper gets the other.
     */
    private fun showDeleteMemberDialog(item: CategoryTagItem.Common) {
        TextContentDialog.Builder(mContext)
            .setTitleText("删除成员")
            .setContent(if (item.isOwner) "账本主人不能删除哦" else "该成员是您的账本好友，如需删除请先将其移出账本")
            .setPositiveButtonText("我知道了", null)
            .show()
    }

    /**
     * Actions are collected only while the activity is RESUMED. repeatOnLifecycle cancels the
     * collection when the activity leaves that state and starts it again on the next resume.
     * receiveAsFlow hands each channel element to a single collector, so each action is handled
     * once.
     */
    private fun subscribe() {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                viewModel.getEventChannel().receiveAsFlow().collect { action ->
                    when (action) {
                        is CategoryTagAction.ItemClick -> {
                            // 条目点击
                            handleItemClick(action.item)
                        }

                        is CategoryTagAction.ItemDeleteClick -> {
                            // 侧滑删除
                            handleItemSwipeDelete(action.item, action.index)
                        }

                        is CategoryTagAction.ItemEditClick -> {
                            // 侧滑编辑
                            handleItemSwipeEdit(action.item)
                        }

                        // AddCategoryAction, CancelAction and the other object actions are matched
                        // by identity, so no `is` is needed.
                        CategoryTagAction.AddCategoryAction -> {
                            // 新建
                            addItem()
                        }

                        CategoryTagAction.CancelAction -> {
                            // 返回
                            onBackPressed()
                        }

                        CategoryTagAction.RefreshAction -> {
                            // 刷新
                            val option = Option.PAGE_VIEW
                            // Data reloads only when page-view permission is allowed. The
                            // notification below is posted whether or not the reload runs.
                            if (checkCommonPermission(
                                    option.resourceCode(viewModel.pickerType), "重试", null
                                )
                            ) viewModel.loadData()
                            NotificationCenter.notify("glare_project_header_refresh")
                        }

                        // Despite its name, this action opens the tag search for the current type.
                        // It logs the helper-page search click, plus the member-page click for
                        // members.
                        CategoryTagAction.RetryAction -> {
                            // 搜索
                            CloudTagSearchActivity.launch(this@CloudCategoryTagActivity, viewModel.pickerType)
                            EventTracker.click("账本辅助页_" + getTagTypeTitle(viewModel.pickerType) + "_搜索")
                            uploadClickEvent("成员辅助页_%s", "搜索")
                        }

                        CategoryTagAction.ManageHierarchyAction -> {
                            // Opened with request code 3. onActivityResult refreshes the view
                            // model for that code whatever the result.
                            MRouter.get().build("/finance/web")
                                .withString("url", CloudPageUrls.creatorMemberListPage)
                                .navigation(this@CloudCategoryTagActivity, 3)
                            EventTracker.click("成员辅助页_批量快速添加成员")
                        }

                        else -> {}
                    }
                }

            }
        }
        // Empty error strings are ignored. Any other string is shown as a toast.
        viewModel.errorLiveData.observe(this) {
            if (it.isNotEmpty()) {
                ToastUtil.show(it)
            }
        }
    }

    /**
     * 针对成员页的特殊处理
     */
    private fun runIfMemberPage(action: () -> Unit) {
        // Runs the block only for the Member type. For other types it does nothing.
        if (viewModel.pickerType == TagTypeForPicker.Member) {
            action()
        }
    }

    /**
     * Substitutes clickItem into the event pattern, so "成员辅助页_%s" with "返回" logs "成员辅助页_返回". It
     * logs only on member pages.
     */
    private fun uploadClickEvent(event:String, clickItem:String) {
        runIfMemberPage {
            EventTracker.click(String.format(event, clickItem))
        }
    }

    @OptIn(ExperimentalFoundationApi::class)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initFromIntent()
        setContent {
            SCTheme {
                // Providing null for LocalOverscrollConfiguration turns off the overscroll effect
                // inside the screen.
                CompositionLocalProvider(
                    LocalOverscrollConfiguration provides null,
                ) {
                    CategoryTagScreen(viewModel,
                        buildList {
                            // Payout, income, project and account pickers get a "<title>管理" entry.
                            // All other types get "批量编辑". Both entries call manageItems, which
                            // routes by type. A "视图" entry is always added.
                            if (viewModel.pickerType in arrayOf(
                                    TagTypeForPicker.PayoutCategory,
                                    TagTypeForPicker.IncomeCategory,
                                    TagTypeForPicker.Project,
                                    TagTypeForPicker.Account
                                )
                            ) {
                                add(ActionItem(getTagTypeTitle(viewModel.pickerType) + "管理") { manageItems() })
                            } else {
                                add(ActionItem("批量编辑") { manageItems() })
                            }
                            add(ActionItem("视图") {
                                CloudCategoryTagViewSettingActivity.start(
                                    this@CloudCategoryTagActivity,
                                    viewModel.pickerType,
                                    viewModel.isHierarchyEnabled()
                                )
                            })
                            if (viewModel.pickerType == TagTypeForPicker.Member) {
                                add(
                                    ActionItem("合并成员") {
                                        // This checks the cached permission state only; no request
                                        // flow starts. When the permission is missing, a toast is
                                        // shown and navigation is skipped.
                                        if (PermissionManager.isAllowed("03000107")) {
                                            MRouter.get()
                                                .build("/cloudbook/cloud_merge_member")
                                                .navigation()
                                        } else {
                                            ToastUtil.show("无操作权限")
                                        }
                                    }
                                )
                                add(ActionItem("管理成员") {
                                    // The member invite page opens only after the login check
                                    // reports true.
                                    CloudGuestCheckHelper.checkLogin(this@CloudCategoryTagActivity, "") { isLogin: Boolean ->
                                        if (isLogin) {
                                            WidgetManager.getCloudBookProvider().navigationToMemberInvest(mContext, 2)
                                        }
                                    }
                                })
                            }
                        }
                    )
                }
            }
        }

        // Subscribing happens after setContent. Collection itself waits for the RESUMED state.
        subscribe()
        EventTracker.logPageView("账本辅助页_" + getTagTypeTitle(viewModel.pickerType))
        runIfMemberPage {
            EventTracker.logPageView("成员辅助页")
        }
    }

    /**
     * Each check is independent. Code 312 closes the page when it is canceled, or when it is OK
     * with apply_success true. Code 311 with OK closes the page only below root level. Code 3
     * refreshes the page for any result code.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_CANCELED && requestCode == 312) {
            finish()
        }
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                311 -> {
                    if (!viewModel.isRootLevel()) finish()
                }

                312 -> {
                    if (data?.getBooleanExtra("apply_success", false) == true) {
                        finish()
                    }
                }
            }
        }
        if (requestCode == 3) {
            viewModel.refresh()
        }
    }

    override fun onBackPressed() {
        // The base call runs first, and the back clicks are logged after it.
        super.onBackPressed()
        EventTracker.click(
            "账本辅助页" + "_" +
                    getTagTypeTitle(viewModel.pickerType) + "_返回"
        )
        uploadClickEvent("成员辅助页_%s", "返回")
    }

    override fun onStop() {
        super.onStop()
        // Logs the time from resumeTimeMillis to now in milliseconds. For example, a resume at
        // 1000 and a stop at 4500 log "3500", and members also log {"time_op":3500}.
        EventTracker.logEvent(
            "账本辅助页_" + getTagTypeTitle(viewModel.pickerType) + "_离开",
            (System.currentTimeMillis() - this.resumeTimeMillis).toString()
        )
        runIfMemberPage {
            EventTracker.logEvent(
                "成员辅助页_离开",
                "{\"time_op\":${System.currentTimeMillis() - this.resumeTimeMillis}}"
            )
        }
    }

}
