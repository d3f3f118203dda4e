/*
 * Shows the book's members in one of four modes, chosen by the EXTRA_MODE extra: the full member
 * list with role management, deleted members, picking members to add to or remove from a role, and
 * picking a member to take over the book. The mode sets the header title and button, the bottom
 * bar, how the adapter lets rows be selected, and which ViewModel load refreshData runs on each
 * resume and each supported event. Results come back through LiveData observed in subscribeUI.
 * List data fills the adapter, and success flags for role binding or ownership transfer show a
 * toast and close the page. Transfer runs as a confirm dialog, a password dialog, verifyUser, then
 * transferOwner, with transferTargetId kept between these steps.
 */
package com.beltezo.cloud.ui.invite.bookkeeper

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.zenlanix.lib.base.R as BaseR
import com.beltezo.base.mvvm.ViewModelUtil
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.cloud.R
import com.beltezo.cloud.api.YunRoleApi
import com.beltezo.cloud.data.TagTypeForPicker
import com.beltezo.cloud.databinding.ActivityBookKeeperListBinding
import com.beltezo.cloud.helper.InviteCreateMemberClickHelper
import com.beltezo.cloud.manager.CloudBookConfigManager
import com.beltezo.cloud.manager.Option
import com.beltezo.cloud.manager.PermissionManager
import com.beltezo.cloud.ui.basicdata.multiedit.BasicDataMultiEditActivity
import com.beltezo.cloud.ui.invite.model.SelectStatus
import com.beltezo.cloud.ui.invite.role.RoleListActivity
import com.beltezo.cloud.ui.invite.role.RoleVM
import com.beltezo.cloud.ui.widget.notificationbar.NotificationBarHelper
import com.beltezo.cloud.ui.widget.notificationbar.NotificationBarStyle
import com.beltezo.model.AccountBookVo
import com.beltezo.trans.R as TransR
import com.beltezo.vendor.router.MRouter
import unnamed.AccountBookManager
import unnamed.InviteDataHolder
import unnamed.CloudPageUrls
import unnamed.AccountManager
import unnamed.dipToPx
import unnamed.EventTracker
import unnamed.InputAlterDialogBuilder
import unnamed.CloudScreenUtils
import unnamed.TextContentDialog
import unnamed.ToastHelper

/**
 * 记账人列表页
 */
class BookKeeperListActivity : BaseToolBarActivity() {

    /**
     * Kept as a field so the list observer can write the member count into the title in
     * role-editing mode.
     */
    private var titleView: TextView? = null
    private lateinit var binding: ActivityBookKeeperListBinding

    // 界面模式
    private var mode = -1
    /**
     * Stays -1 until initView reads EXTRA_OPT_BOOK_KEEPER. It is compared with OPT_ADD, OPT_DEL
     * and OPT_IMPORT to pick toast texts and the adapter's single-select mode.
     */
    private var optBookKeeperType = -1
    /**
     * Role that submitSelectedRoles binds members to. It is empty when the extra is missing.
     */
    private var roleId = ""

    /**
     * Loads every member list and notice, and handles password checks and ownership transfer.
     */
    private val bookKeeperViewModel by ViewModelUtil.activityViewModel(this, BookKeeperListVM::class)

    /**
     * Used only to bind or unbind role members and to observe bindSuccess.
     */
    private val roleViewModel by ViewModelUtil.activityViewModel(this, RoleVM::class)

    /**
     * Created in initRecyclerView. The observers in subscribeUI use it, so initView must run
     * before subscribeUI.
     */
    private lateinit var adapter: BookKeeperListAdapter

    /**
     * These three "1" values are compared in bindBookOwnerInfo with the string forms of the invite
     * state's result, activityTextSwitch and reportSwitch fields.
     */
    private val ownerTypeValue = "1"
    private val rightsTypeValue = "1"
    private val statusValue = "1"

    /**
     * Stays empty until bindBookOwnerInfo fills it. Until then openOwnerWeb does nothing.
     */
    private var ownerType = ""

    /**
     * Target of the tip banner. It is set only from the invite state's activityUrl.
     */
    private var transferWebUrl = ""

    // 转让目标成员id
    private var transferTargetId: String? = null

    override fun getGroup() = ""

    override fun getContentLayoutResId() = R.layout.common_header_layout

    override fun onPreCreate() {
        super.onPreCreate()
        // Switches the base class's stateHelper off before the page is created.
        stateHelper.setEnabled(false)
    }

    /**
     * Sets up the shared header for the current mode: the title text, and what the right-hand
     * button shows and does.
     */
    override fun onCustomLayoutInflated(contentView: View?) {
        titleView = contentView?.findViewById(R.id.title_tv)
        val backView  = contentView?.findViewById<ImageView>(R.id.back_iv)
        val functionLl= contentView?.findViewById<LinearLayout>(R.id.right_ll)
        val functionIv = contentView?.findViewById<ImageView>(R.id.add_iv)
        val functionTv = contentView?.findViewById<TextView>(R.id.add_tv)
        // Reads the mode straight from the intent. For a value outside the four mode constants no
        // branch runs, and the header views keep their layout defaults.
        mode = intent.getIntExtra(EXTRA_MODE, -1)
        when (mode) {
            MODE_BOOK_KEEPER -> {
                titleView?.text = "成员与角色管理"
                functionLl?.visibility = View.VISIBLE
                functionLl?.setOnClickListener { openRoleList() }
                functionIv?.visibility = View.GONE
                functionTv?.let {
                    it.setTextColor(it.resources.getColor(BaseR.color.black))
                    it.text = "角色管理"
                    it.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                }
            }
            MODE_BOOK_KEEPER_DELETED -> {
                titleView?.text = "已删除记账人"
                functionLl?.visibility = View.GONE
            }
            // In role-editing mode, "完成" submits only when the opt type is add or delete. Any
            // other opt type makes the tap do nothing.
            MODE_OPT_BOOK_KEEPER -> {
                titleView?.text = "记账人"
                functionIv?.visibility = View.GONE
                functionTv?.text = "完成"
                functionTv?.setTextColor(Color.parseColor("#000000"))
                functionTv?.setOnClickListener {
                    val optType = intent.getIntExtra(EXTRA_OPT_BOOK_KEEPER, 0)
                    if (optType == OPT_ADD_BOOK_KEEPER || optType == OPT_DEL_BOOK_KEEPER) {
                        submitSelectedRoles()
                    }
                }
            }
            // In transfer mode, "完成" starts the transfer flow for the selected row.
            MODE_OPT_ROLE_MEMBER -> {
                titleView?.text = "记账人"
                functionIv?.visibility = View.GONE
                functionTv?.text = "完成"
                functionTv?.setTextColor(Color.parseColor("#000000"))
                functionTv?.setOnClickListener { selectTransferTarget() }
            }
        }

        backView?.setOnClickListener {
            onBackPressed()
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // The back click is logged after the base class has handled back.
        EventTracker.click("成员与角色管理页_返回")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must exist before initView, which wires listeners on it. subscribeUI comes
        // after initView because its observers use the adapter.
        binding = ActivityBookKeeperListBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // 初始化视图
        initView()
        // 订阅UI
        subscribeUI()
        //埋点：页面访问
        EventTracker.logPageView("成员与角色管理页")
    }

    override fun onResume() {
        super.onResume()
        // 加载数据
        refreshData()
    }

    override fun onStop() {
        super.onStop()
        // time_op is the number of milliseconds since resumeTimeMillis. For example, resumed at
        // 1000 and stopped at 6000 gives {"time_op":5000}.
        EventTracker.trackEvent("成员与角色管理页_离开", "{\"time_op\":${System.currentTimeMillis() - resumeTimeMillis}}")
    }

    /**
     * Rewrites string extras into the typed extras the rest of the page reads. extra_opt "1" gives
     * add and "2" gives delete, both in MODE_OPT_BOOK_KEEPER. "100" gives the plain member list,
     * and any other value sets nothing.
     */
    override fun onIntentReceived(intent: Intent?) {
        // 将字符串形式的参数转换为页面所需参数
        intent?.let { args ->
            val opt = args.getStringExtra("extra_opt")
            opt?.let {
                when (opt) {
                    "1" -> {
                        args.putExtra(EXTRA_OPT_BOOK_KEEPER, OPT_ADD_BOOK_KEEPER)
                        args.putExtra(EXTRA_MODE, MODE_OPT_BOOK_KEEPER)
                    }
                    "2" -> {
                        args.putExtra(EXTRA_OPT_BOOK_KEEPER, OPT_DEL_BOOK_KEEPER)
                        args.putExtra(EXTRA_MODE, MODE_OPT_BOOK_KEEPER)
                    }
                    "100" -> {
                        args.putExtra(EXTRA_MODE, MODE_BOOK_KEEPER)
                    }
                }
            }
            // The role id is put back under the same key, still as a string.
            val roleId = args.getStringExtra(EXTRA_ROLE_ID)
            roleId?.let { args.putExtra(EXTRA_ROLE_ID, roleId) }
            val includeOwner = args.getStringExtra(EXTRA_INCLUDE_OWNER)
            // The string "1" becomes boolean true and any other string becomes false. This
            // replaces the string under that key, so refreshData can read it with getBooleanExtra.
            includeOwner?.let { args.putExtra(EXTRA_INCLUDE_OWNER, includeOwner == "1") }
        }
    }

    override fun getSupportedKeys(): Array<String> {
        // Events this page subscribes to. onReceive2 handles each of them.
        return arrayOf(
            "book_owner_changed",
            "book_keeper_add",
            "book_keeper_delete",
            "book_keeper_update",
            "role_create",
            "cloud_merge_member_success",
            "book_keeper_reject",
            "member_add",
            "member_update",
            "member_delete"
        )
    }

    override fun onReceive2(event: String, eventArgs: Bundle) {
        when (event) {
            "book_owner_changed",
            "book_keeper_add",
            "book_keeper_delete",
            "book_keeper_reject",
            "book_keeper_update",
            "role_create" -> {
                // Owner, keeper and role changes reload the list for the current mode. They also
                // reload the book's permission configs.
                refreshData()

                // 同步更新账本配置信息
                CloudBookConfigManager.loadPermissionConfigs()
            }
            "cloud_merge_member_success" -> {
                // 展示合并成功Toast
                ToastHelper.setGravity(Gravity.CENTER, 0f, 0f)
                ToastHelper.show("合并成功")
                bookKeeperViewModel.getInvitationBookUsers()
            }
            "member_add",
            "member_update",
            "member_delete" -> {
                // Member events always refetch the full member list, whatever the current mode.
                bookKeeperViewModel.getInvitationBookUsers()
            }
        }
    }

    private fun initView() {
        // 界面模式
        mode = intent.getIntExtra(EXTRA_MODE, -1)
        // Both the opt type and the role id are read here once and then reused by the observers
        // and by submitSelectedRoles.
        optBookKeeperType = intent.getIntExtra(EXTRA_OPT_BOOK_KEEPER, -1)
        roleId = intent.getStringExtra(EXTRA_ROLE_ID) ?: ""
        // With no mode extra the page shows an error toast and closes.
        if (mode == -1) {
            ToastHelper.show("参数不对")
            finish()
        }

        binding.msgActivityLayout.itemClose.setOnClickListener {
            hideTip()
        }
        binding.msgActivityLayout.root.setOnClickListener {
            // The banner and its button both open the same web page. The close icon only hides the
            // banner.
            openOwnerWeb()
        }
        binding.msgActivityLayout.gotoActivity.setOnClickListener {
            openOwnerWeb()
        }
        binding.invitationCreateMemberBtn.setOnClickListener {
            onInviteClick()
        }
        binding.memberBatchEditLl.setOnClickListener {
            onBatchEditClick()
        }

        // All three calls depend on the mode field set above.
        updateBottomBar()
        initRecyclerView()
        bindBookOwnerInfo()
    }

    /**
     * 隐藏提示
     */
    private fun hideTip() {
        binding.msgActivityLayout.root.visibility = View.GONE
    }

    /**
     * 点击邀请
     */
    private fun onInviteClick() {
        InviteCreateMemberClickHelper.openAddMember(this) {
            // The click is logged with the button's current label. That label is the one
            // updateBottomBar chose for the user's permissions.
            EventTracker.click("成员与角色管理页_底部按钮_%s".format(binding.invitationCreateMemberBtn.text))
        }
    }

    /**
     * 点击批量编辑
     */
    private fun onBatchEditClick() {
        // Batch edit opens only if checkCommonPermission reports the resource code as allowed.
        if (!checkCommonPermission("02000507")) return
        BasicDataMultiEditActivity.start(this, TagTypeForPicker.Member, "")
        EventTracker.click("成员与角色管理页_底部按钮_批量编辑")
    }

    /**
     * 初始化RecyclerView
     */
    private fun initRecyclerView() {
        val layoutManager = LinearLayoutManager(this)
        // The adapter's selection behaviour depends on the mode: deleted rows cannot be selected,
        // and transfer with the import opt type uses single selection.
        adapter = BookKeeperListAdapter()
        when (mode) {
            MODE_BOOK_KEEPER_DELETED -> {
                adapter.selectable = false
            }
            MODE_OPT_ROLE_MEMBER -> {
                if (optBookKeeperType == OPT_IMPORT_BOOK_KEEPER) {
                    // Single-select is turned on only here. selectTransferTarget relies on it to
                    // find one selected row.
                    adapter.selectMode = true
                }
            }
        }
        // "More" opens the role list for merging members and logs the click.
        adapter.onMoreClick = {
            // 合并成员
            RoleListActivity.start(mContext)
            EventTracker.click("成员与角色管理页_点击合并成员")
        }
        adapter.onInviteClick = {
            InviteCreateMemberClickHelper.openInvitePage(this)
        }
        // URLs in rows open the web route and expect a result under REQUEST_CODE_OWNER_OPEN_WEB.
        adapter.onUrlClick = { url ->
            MRouter.get().build("/finance/web")
                .withString("url", url)
                .navigation(this, REQUEST_CODE_OWNER_OPEN_WEB)
        }
        adapter.onAddClick = {
        }
        // 初始化Header
        if (!adapter.hasHeaderLayout()) {
            // The notification bar is added as a header only once. Rows in adapter.data stay
            // member items.
            val dialogView = NotificationBarHelper.buildNotificationBar(mContext, "CYJSTZL", NotificationBarStyle.YellowStyle)
            adapter.addHeaderView(dialogView)
        }

        binding.memberRv.adapter = this.adapter
        binding.memberRv.layoutManager = layoutManager
    }

    @SuppressLint("SetTextI18n")
    private fun subscribeUI() {
        // Every new list replaces the adapter's data.
        bookKeeperViewModel.listData.observe(this, Observer {
            adapter.setList(it)
            if (mode == MODE_OPT_BOOK_KEEPER) {
                if (titleView != null) {
                    // For example, a list of 5 items shows "记账人(5)".
                    titleView?.text = "记账人(" + it.size + ")"
                }
            }
        })

        // A successful role bind shows a toast matching the add or delete opt type, then closes
        // the page.
        roleViewModel.bindSuccess.observe(this, Observer {
            if (it) {
                if (optBookKeeperType == OPT_ADD_BOOK_KEEPER) {
                    ToastHelper.show("角色添加记账人成功")
                } else if (optBookKeeperType == OPT_DEL_BOOK_KEEPER) {
                    ToastHelper.show("角色删除记账人成功")
                }
                finish()
            }
        })

        // A successful ownership transfer toasts only for the import opt type, then closes.
        bookKeeperViewModel.successData.observe(this, Observer {
            if (it) {
                if (optBookKeeperType == OPT_IMPORT_BOOK_KEEPER) {
                    ToastHelper.show("转让成功")
                }
                finish()
            }
        })

        // The pair's first value tells whether password verification passed. The second value is
        // the verified password when it passed, or an error message when it failed.
        bookKeeperViewModel.verifyResultData.observe(this, Observer {
            if (it.first) {
                val password = it.second
                // Transfer proceeds only if selectTransferTarget has already set a target id.
                if (!password.isNullOrEmpty() && !transferTargetId.isNullOrEmpty()) {
                    transferBook(it.second!!, transferTargetId!!)
                }
            } else {
                val errorMsg = it.second
                if (!errorMsg.isNullOrEmpty()) {
                    ToastHelper.show(it.second)
                }
            }
        })

        bookKeeperViewModel.newUserNoticeData.observe(this, Observer {
            // New joiners are marked only when the user may view records. Without that permission
            // the adapter keeps its previous ids.
            if (PermissionManager.checkRecordPermission(Option.VIEW)) {
                val existedBookKeeperList = ArrayList<String>()
                it.newJoinUsers.forEach { item ->
                    existedBookKeeperList.add(item.userId)
                }
                adapter.bookUserNoticeIds = existedBookKeeperList
            }

            val currentMemberId = AccountManager.getZenlanixUserId()
            // The current user is dropped from pending members. For example, pending users [A, me]
            // leave examine ids [A].
            val noBookKeeperList = it.pendingUsers.filter { item ->
                currentMemberId != item.userId
            }
            val notExistBookKeeperList = ArrayList<String>()
            noBookKeeperList.forEach { item ->
                notExistBookKeeperList.add(item.userId)
            }
            adapter.examineMemberNoticeIds = notExistBookKeeperList

            // 记账人有新增或删除才更新列表
            if (adapter.bookUserNoticeIds.isNotEmpty() || adapter.examineMemberNoticeIds.isNotEmpty()) {
                adapter.notifyDataSetChanged()
            }

            // 存在记账人或成员变化时重新加载数据 (the new members, now marked on the list, are
            // confirmed as notified)
            if (it.newJoinUsers.isNotEmpty() || it.pendingUsers.isNotEmpty()) {
                bookKeeperViewModel.confirmNewBookUsers()
            }
        })
    }

    // 打开角色列表
    private fun openRoleList() {
        RoleListActivity.start(mContext)
    }

    /**
     * 刷新页面数据
     */
    private fun refreshData() {
        // Each mode loads its own list from the ViewModel. An unknown mode loads no list.
        when (mode) {
            MODE_BOOK_KEEPER -> {
                bookKeeperViewModel.getInvitationBookUsers()
            }
            MODE_BOOK_KEEPER_DELETED -> {
                bookKeeperViewModel.getOnlyDeletedBookKeeperList()
            }
            MODE_OPT_BOOK_KEEPER -> {
                val optType = intent.getIntExtra(EXTRA_OPT_BOOK_KEEPER, 0)
                val roleId = intent.getStringExtra(EXTRA_ROLE_ID) ?: ""
                val includeOwner = intent.getBooleanExtra(EXTRA_INCLUDE_OWNER, false)
                // The first argument is true only for the add opt type. Delete and any other value
                // pass false.
                bookKeeperViewModel.getOnlyBookKeeper(
                    optType == OPT_ADD_BOOK_KEEPER,
                    roleId,
                    includeOwner
                )
            }
            MODE_OPT_ROLE_MEMBER -> {
                bookKeeperViewModel.getOnlyAcceptedBookKeeperList()
            }
            else -> {
            }
        }
        // The new-member notice is fetched in every mode, after the list load has started.
        bookKeeperViewModel.getNewBookUserNotice()
    }

    /**
     * 更新底部操作栏UI
     */
    private fun updateBottomBar() {
        // 是否展示底部操作栏
        var isShowBottomBar = true
        if (mode == MODE_BOOK_KEEPER) {
            // The bar is hidden unless the user has record ADD_SUB, member ADD_SUB or member
            // UPDATE_SUB.
            if (!PermissionManager.checkRecordPermission(Option.ADD_SUB)
                && !PermissionManager.checkTypePermission(TagTypeForPicker.Member, Option.ADD_SUB)
                && !PermissionManager.checkTypePermission(TagTypeForPicker.Member, Option.UPDATE_SUB)) {
                isShowBottomBar = false
            }

            if (isShowBottomBar) {
                binding.memberLl.visibility = View.VISIBLE
                // The label follows the two add permissions: both give invite or create, record
                // only gives invite, and member only gives create. With neither, the button is
                // hidden but batch edit can still show.
                if (PermissionManager.checkRecordPermission(Option.ADD_SUB) && PermissionManager.checkTypePermission(TagTypeForPicker.Member, Option.ADD_SUB)) {
                    // 邀请或新建成员
                    binding.invitationCreateMemberBtn.text = "邀请或新建成员"
                } else if (PermissionManager.checkRecordPermission(Option.ADD_SUB) && !PermissionManager.checkTypePermission(TagTypeForPicker.Member, Option.ADD_SUB)) {
                    // 邀请
                    binding.invitationCreateMemberBtn.text = "邀请成员"
                } else if (!PermissionManager.checkRecordPermission(Option.ADD_SUB) && PermissionManager.checkTypePermission(TagTypeForPicker.Member, Option.ADD_SUB)) {
                    // 新建
                    binding.invitationCreateMemberBtn.text = "新建成员"
                } else {
                    binding.invitationCreateMemberBtn.visibility = View.GONE
                }
                // Batch edit is visible only with member UPDATE_SUB.
                binding.memberBatchEditLl.visibility = if (PermissionManager.checkTypePermission(TagTypeForPicker.Member, Option.UPDATE_SUB)) View.VISIBLE else View.GONE
            } else {
                binding.memberLl.visibility = View.GONE
            }
        } else {
            binding.memberLl.visibility = View.GONE
        }

        // 获取虚拟键高度
        val virtualBarHeight = CloudScreenUtils.getNavigationBarHeight(mContext)
        // 根布局左边,上边,右边,下边
        binding.memberLl.setPadding(0, 0, 0, virtualBarHeight)

        // 期望高度60dp
        val desireHeight = mContext.dipToPx(60f) + virtualBarHeight
        // The height is 60dp plus the navigation bar. For example, with 60dp at 120px and a 48px
        // bar, the bar is 168px tall.
        binding.memberLl.layoutParams = LinearLayoutCompat.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, desireHeight
        )
    }

    // 打开记账人填写webview
    private fun openOwnerWeb() {
        // Opens the page only when the invite state's result is "1" and an activity URL was
        // stored.
        if (ownerTypeValue == ownerType && transferWebUrl.isNotEmpty()) {
            MRouter.get().build("/finance/web")
                .withString("url", transferWebUrl)
                .navigation(mContext)
        }
    }

    /**
     * 绑定账本所有者信息
     */
    private fun bindBookOwnerInfo() {
        // The invite-activity info (InviteDataHolder.state, loaded by the book's setting page) is
        // used only in member-list mode. activityText and activityUrl must be non-null here, or
        // the !! operators throw.
        if (InviteDataHolder.state != null && mode == MODE_BOOK_KEEPER) {
            // The invite state is read once here. ownerType and transferWebUrl are filled before
            // the "1" checks.
            val info = InviteDataHolder.state!!
            ownerType = info.result.toString()
            val keeperId = info.actCode.toString()
            val authorityType = info.activityTextSwitch.toString()
            val tipText = info.activityText!!
            transferWebUrl = info.activityUrl!!
            val keeperStatus = info.reportSwitch.toString()
            // The banner shows only when both result and activityTextSwitch are "1". A report is
            // sent only when result and reportSwitch are both "1".
            if (ownerTypeValue == ownerType) {
                if (rightsTypeValue == authorityType) {
                    binding.msgActivityLayout.root.visibility = View.VISIBLE
                    binding.msgActivityLayout.activityText.text = tipText
                } else {
                    binding.msgActivityLayout.root.visibility = View.GONE
                }
                if (statusValue == keeperStatus) {
                    bookKeeperViewModel.reportOperationActivity(keeperId)
                }
            }
        }
    }

    /**
     * 展示密码错误
     */
    private fun showPasswordError() {
        // Shown when the password field is empty after trimming.
        val builder = TextContentDialog.Builder(mContext)
        builder.setTitleIcon(TransR.drawable.ic_dialog_info).setTitle("提示").setMessage("您的密码错误，请重新输入。").setPositiveButton("确定", null).create().show()
    }

    /**
     * 选中转让对象后确认转让
     */
    private fun selectTransferTarget() {
        // Every row with SELECTING status opens a confirm dialog. Single selection is only
        // switched on when optType is OPT_IMPORT_BOOK_KEEPER, so one target is expected. The cast
        // assumes every data item is a BookUserItem; the header is held outside
        // adapter.data.
        adapter.data.forEach {
            // show() does not block, so transferTargetId is set before the user can press confirm
            // in the dialog.
            val item = it as BookKeeperListAdapter.BookUserItem
            if (item.member.select == SelectStatus.SELECTING) {
                showTransferConfirm(item.member.nickname)
                transferTargetId = item.member.user?.id
            }
        }
    }

    /**
     * 展示账本转让确认
     */
    private fun showTransferConfirm(targetName: String) {
        // The target's nickname is placed into the warning text.
        val sb = "转让成功后," + targetName + "将成为新的账本主人,\n确认后无法恢复，是否确认转让"
        TextContentDialog.Builder(this)
            .setTitle("温馨提示")
            .setMessage(sb)
            .setNegativeButton("取消") { dialog: DialogInterface, which: Int -> dialog.cancel() }
            .setPositiveButton("确定") { shortDialog: DialogInterface, shortWhich: Int ->
                showTransferPasswordDialog()
            }
            .show()
    }

    /**
     * 展示转让密码确认框
     */
    private fun showTransferPasswordDialog() {
        val currentAccount = AccountManager.getAccountName()
        // If there is no current book, the name shows as empty in the prompt.
        val vo: AccountBookVo? = AccountBookManager.getInstance().getCurrentBook()
        val bookName = vo?.name
        val dialogMessage = "请输入当前账号${currentAccount}的密码，确认后才能转让《${bookName ?: ""}》。"

        val sb = SpannableString(dialogMessage)
        // The span starts after the 7-character prefix "请输入当前账号" and covers the account name. For
        // example, an account "abc" is coloured from 7 to 10.
        sb.setSpan(
            ForegroundColorSpan(Color.parseColor("#F5A623")),
            7,
            7 + currentAccount.length,
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )

        val builder = InputAlterDialogBuilder(this)
            .setTitle(BaseR.string.safety_tips)
            .setContentText(sb)
            .setHintTextRes(BaseR.string.action_input_password)
        val dialog = builder.setNegativeButton("取消") { dialog: DialogInterface, which: Int ->
            dialog.cancel()
        }
        // This button hides the keyboard and reads the trimmed input. Empty input shows the error
        // dialog; otherwise the password goes to verifyUser, and the result arrives in the
        // verifyResultData observer.
        builder.setNeutralButton("账本转让") { shortDialog: DialogInterface, shortWhich: Int ->
            hideSoftKeyboard(builder.editView)
            val inputView = builder.editView
            val password = inputView?.editableText.toString().trim()
            if (password.isEmpty()) {
                showPasswordError()
            } else {
                bookKeeperViewModel.verifyUser(password)
            }
        }.setPositiveButton("忘记密码") { shortDialog: DialogInterface, shortWhich: Int ->
            openHelpPage()
        }
        dialog.show()
    }

    /**
     * 执行账本转让
     */
    private fun transferBook(password: String, registeredAccount: String) {
        // The target account's id is sent with the verified password. successData reports the
        // outcome.
        bookKeeperViewModel.transferOwner(password, registeredAccount)
    }

    /**
     * 打开忘记密码网页
     */
    private fun openHelpPage() {
        // Opens the forgot-password page through the web route.
        val url = CloudPageUrls.forgotPasswordPage
        MRouter.get().build("/finance/web")
            .withString("url", url)
            .navigation()
    }

    /**
     * 隐藏软键盘
     */
    private fun hideSoftKeyboard(view: View?) {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Uses the input's window token. HIDE_NOT_ALWAYS hides the keyboard unless it was opened
        // explicitly.
        imm.hideSoftInputFromWindow(view?.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }

    /**
     * Collects every selected row into the request, tagging ids "C" for add and "D" for delete. A
     * row with no user id is sent as an empty string. With no selection, the page closes without
     * any request.
     */
    private fun submitSelectedRoles() {
        val request = YunRoleApi.RoleAddUserBody()
        request.roleId = roleId
        val opts = mutableListOf<YunRoleApi.UserIdBody>()
        val items = adapter.data
        val optType = intent.getIntExtra(EXTRA_OPT_BOOK_KEEPER, 0)
        if (optType == OPT_ADD_BOOK_KEEPER) {
            items.forEach {
                // The cast assumes every data item is a BookUserItem. The header is kept outside
                // data.
                val item: BookKeeperListAdapter.BookUserItem = it as BookKeeperListAdapter.BookUserItem
                if (item.member.select == SelectStatus.SELECTING) {
                    opts.add(YunRoleApi.UserIdBody(item.member.user?.id ?: "", "C"))
                }
            }
        } else if (optType == OPT_DEL_BOOK_KEEPER){
            items.forEach {
                val item: BookKeeperListAdapter.BookUserItem = it as BookKeeperListAdapter.BookUserItem
                if (item.member.select == SelectStatus.SELECTING) {
                    opts.add(YunRoleApi.UserIdBody(item.member.user?.id ?: "", "D"))
                }
            }
        }
        request.userIds = opts
        if (opts.isNotEmpty()) {
            getRoleVM().bindRoleAndBookKeeper(request)
        } else {
            finish()
        }
    }

    private fun checkCommonPermission(resCode: String): Boolean {
        // Asks PermissionManager about the code with empty callbacks. The returned value is read
        // from isAllowed right after this call.
        PermissionManager.requestPermission(
            this,
            resCode,
            "成员与角色管理页_底部按钮_批量编辑",
            onSuccess = {},
            notPermission = {}
        )
        return PermissionManager.isAllowed(resCode)
    }

    // 获取角色管理VM
    private fun getRoleVM(): RoleVM = roleViewModel

    companion object {

        private const val EXTRA_MODE = "extra_mode"

        private const val EXTRA_OPT_BOOK_KEEPER = "extra_opt_book_keeper"

        private const val EXTRA_ROLE_ID = "extra_role_id"

        private const val EXTRA_INCLUDE_OWNER = "include_owner"

        /**
         * Opt types: add and delete drive role editing, and import enables single selection in
         * transfer mode.
         */
        private const val OPT_ADD_BOOK_KEEPER = 1
        private const val OPT_DEL_BOOK_KEEPER = 2
        private const val OPT_IMPORT_BOOK_KEEPER = 3

        /**
         * 成员列表
         */
        private const val MODE_BOOK_KEEPER = 1

        /**
         * 已删除成员列表
         */
        private const val MODE_BOOK_KEEPER_DELETED = 3

        /**
         * 选择成员编辑角色列表
         */
        private const val MODE_OPT_BOOK_KEEPER = 4

        /**
         * 选择转让对象
         */
        private const val MODE_OPT_ROLE_MEMBER = 5

        /**
         * Request code for web pages opened from row links.
         */
        private const val REQUEST_CODE_OWNER_OPEN_WEB = 0x0E

        /**
         * 打开记账人列表
         */
        fun start(context: Context, mode: Int, optType: Int = 0, roleId: String = "") {
            // All three extras are always set. include_owner is not set, so refreshData reads it
            // as false.
            val intent = Intent(context, BookKeeperListActivity::class.java)
            intent.putExtra(EXTRA_OPT_BOOK_KEEPER, optType)
            intent.putExtra(EXTRA_MODE, mode)
            intent.putExtra(EXTRA_ROLE_ID, roleId)
            context.startActivity(intent)
        }

        fun startForResult(activity: Activity, mode: Int, requestCode: Int) {
            val intent = Intent(activity, BookKeeperListActivity::class.java)
            intent.putExtra(EXTRA_MODE, mode)
            // Only the mode is passed, so initView reads the opt type as -1. A request code of -1
            // starts nothing.
            if (requestCode != -1) {
                activity.startActivityForResult(intent, requestCode)
            }
        }
    }
}
