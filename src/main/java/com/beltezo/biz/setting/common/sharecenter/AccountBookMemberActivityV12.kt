/*
 * Drives the shared account book member screen: it loads the member list, draws it with badges and
 * invite or delete cells, and routes to share, permission, nickname, invite and leave-book flows.
 * onCreate runs checkShareAccess first and finishes at once when it fails; it then reads the
 * intent extras and calls initData, which shows the locally stored member JSON and then fetches
 * from the network. onResume fetches again. Both the local and the remote paths end in
 * applyMemberResponse, which stores the quota fields and the admin flag that refreshMembers,
 * getMemberRole and the click handlers read later. Deleting a member and leaving the book run on
 * Dispatchers.IO inside lifecycleScope and update the same cached list and quota fields.
 */
package com.beltezo.biz.setting.common.sharecenter

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import androidx.lifecycle.lifecycleScope
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.biz.setting.SettingInviteFragment
import com.beltezo.biz.setting.common.AccountBookShareActivity
import com.beltezo.biz.setting.common.sharecenter.acl.AclBrowseOwnPermissionActivity
import com.beltezo.biz.setting.common.sharecenter.acl.AclRoleListActivity
import com.beltezo.biz.setting.common.sharecenter.template.ShareAccountTemplateActivity
import com.beltezo.book.MyMoneyAccountBookManager
import com.beltezo.book.bookinvite.MainAccountBookManager
import com.beltezo.book.db.model.AclPermission
import com.beltezo.book.exception.AclPermissionException
import com.beltezo.bookop.R
import com.beltezo.bookop.databinding.ActivityV12AccountBookMemberBinding
import com.beltezo.data.kv.AppKv
import com.beltezo.exception.NetworkException
import com.beltezo.exception.SocketCloseException
import com.beltezo.helper.ActivityNavHelper
import com.beltezo.model.AccountBookVo
import com.beltezo.vendor.router.MRouter
import com.beltezo.widget.accounter.AccounterItemService
import com.beltezo.widget.dialog.alert.AlertDialog2
import com.beltezo.widget.memberlist.MemberListLayout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import org.json.JSONException
import unnamed.AccountBookInviteHelper
import unnamed.AccountBookManager
import unnamed.AccountBookService
import unnamed.AccountManager
import unnamed.AccountInfoPrefs
import unnamed.BookServiceHolder as AccountServiceFactory
import unnamed.AclPermissionUtils
import unnamed.BaseApplication
import unnamed.BasicCellShapeHelper
import unnamed.CollectionUtils
import unnamed.TextContentDialog as CommonDialog
import unnamed.EventBus
import unnamed.EventTracker2
import unnamed.BookMemberInfo
import unnamed.JsonUtils3 as JsonParser2
import unnamed.Logger2
import unnamed.MemberListResult
import unnamed.MemberVo
import unnamed.NetworkUtils2
import io.reactivex.Observable
import unnamed.PasswordCheckHelper
import unnamed.ProgressDialog2
import unnamed.SchedulerProvider
import unnamed.IoSchedulerProvider
import unnamed.ShareInfoStore
import unnamed.StringUtils
import unnamed.AppPreferences
import unnamed.TextContentDialog.TextContentDialogBuilder
import unnamed.ToastUtil
import java.util.Locale

/**
 * 账本成员
 */
class AccountBookMemberActivityV12 : BaseToolBarActivity(), MemberListLayout.MemberItemClickListener {

    /**
     * Lock object used only by applyMemberResponse, so quota, admin flag and view updates from one
     * response are applied as a block.
     */
    private val mLock = Any()

    /**
     * Quota counters copied from the last MemberListResult; -1 means no response has been applied
     * yet, and getMemberRole skips any rule whose inputs are still -1.
     */
    private var minQuota = -1
    private var quotaUsed = -1
    private var maxQuota = -1
    private var usedCount = -1

    /**
     * Book shown on this screen: it comes from the intent extra, falls back to the current book in
     * initData, and is reloaded after login or upgrade results in onActivityResult.
     */
    private var accountBook: AccountBookVo? = null

    /**
     * Description of the member entry flagged enabled (the logged-in account), refreshed by
     * refreshMembers and passed to the nickname page as its starting value.
     */
    private var nickname: String = ""
    private val isAdmin: Boolean get() { return _isAdmin }
    /**
     * Set only in applyMemberResponse from AccounterItemService.isCurrentUserOwner; it stays false
     * until the first response arrives.
     */
    private var _isAdmin: Boolean = false
    /**
     * Last list passed to refreshMembers; deleteMemberConfirm and the nickname result change this
     * list in place and then redraw from it.
     */
    private var _memberList: ArrayList<BookMemberInfo>? = null

    // 本地缓存的成员信息
    private var shareGroup: String? = null
    /**
     * True when the caller passed "isFromAccounter"; initData then hides the modify-record and ACL
     * cells before any data loads.
     */
    private var isFromAccounter = false
    /**
     * From the "inDeleteMode" extra; when true, each call to refreshMembers puts the member list
     * back into edit mode.
     */
    private var isInDeleteMode = false
    /**
     * One-shot flag from the "isInvite" extra; refreshMembers may open the add-friend flow once
     * and then always clears the flag.
     */
    private var showInviteDialogOnItemsLoaded = false
    /**
     * Cached so later invite requests reuse the same fragment and do not add a second one.
     */
    private var settingInviteFragment: SettingInviteFragment? = null
    private lateinit var binding: ActivityV12AccountBookMemberBinding

    /**
     * The access check must run before readIntentExtras and initData, because a failed check may
     * open the upgrade page and the activity must finish without loading anything.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityV12AccountBookMemberBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setBackTitle2(getString(R.string.ShareCenterActivity_res_id_0))

        if (!checkShareAccess()) {
            finish()
            return
        }

        // Read intent extras
        readIntentExtras()

        // Initialize view
        initListeners()

        // Initialize data
        initData()
    }

    /**
     * Fetches members on every resume, including the first one after onCreate, so changes made on
     * pages opened from here show up on return.
     */
    override fun onResume() {
        loadMemberInfo()
        super.onResume()
    }

    /**
     * Initialize listeners
     */
    private fun initListeners() {
        // All three share entries apply the same checks in order: without a login they open login
        // with their own request code, and for a non-cloud book they open the upgrade page.
        // onActivityResult reloads the book and clicks the entry again on RESULT_OK, so the checks
        // run a second time.
        binding.shareForAccountBookText.setOnClickListener { _ ->
            // 登录验证：分享记账本
            if (!AccountManager.hasUserAccount()) {
                ActivityNavHelper.openLoginForResult(mContext, REQUEST_SHARE_ACC)
                return@setOnClickListener
            }

            if (accountBook != null && !accountBook!!.isCloudBook()) {
                MRouter.get().build("/main/UpgradeAccountBookActivity")
                    .navigation(mContext, REQUEST_JUMP_TO_BUY_VIP_FOR_SHARE)
                return@setOnClickListener
            }

            // 分享记账本
            EventTracker2.logClick("记账人页_分享账本")
            val intent = Intent(mContext, AccountBookShareActivity::class.java)
            intent.putExtra("accountBook", accountBook)
            startActivity(intent)
        }

        binding.shareForTransText.setOnClickListener { _ ->
            // 登录验证：分享流水
            if (!AccountManager.hasUserAccount()) {
                ActivityNavHelper.openLoginForResult(mContext, REQUEST_SHARE_EXPENSE_NOTE)
                return@setOnClickListener
            }

            if (accountBook != null && !accountBook!!.isCloudBook()) {
                MRouter.get().build("/main/UpgradeAccountBookActivity")
                    .navigation(mContext, REQUEST_JUMP_TO_BUY_VIP_FOR_SHARE_EXPENSE_NOTE)
                return@setOnClickListener
            }

            // 分享流水
            EventTracker2.logClick("记账人页_分享流水")
            MRouter.get()
                .build("/main/TransactionShareActivity")
                .withParcelable("accountBook", accountBook)
                .navigation(mContext)
        }

        binding.shareForTemplateText.setOnClickListener { _ ->
            // 尚未登录
            if (!AccountManager.hasUserAccount()) {
                ActivityNavHelper.openLoginForResult(mContext, REQUEST_SHARE_TEMPLATE)
                return@setOnClickListener
            }

            if (accountBook != null && !accountBook!!.isCloudBook()) {
                MRouter.get().build("/main/UpgradeAccountBookActivity")
                    .navigation(mContext, REQUEST_JUMP_TO_BUY_VIP_FOR_SHARE_TEMPLATE)
                return@setOnClickListener
            }

            // 分享模板
            EventTracker2.logClick("分享模板")
            val intent = Intent(mContext, ShareAccountTemplateActivity::class.java)
            intent.putExtra("accountBook", accountBook)
            startActivity(intent)
        }

        binding.modifyRecordCell.setOnClickListener { _ ->
            EventTracker2.logClick("记账人页_账单修改记录")

            // 账单修改记录
            AccountBookInviteHelper.openInvitePage(mContext, accountBook)
        }

        // Admins go to the role list; other members go to a read-only view of their own
        // permissions. Both receive the book under INFO_ACCOUNT_BOOK.
        binding.aclManageCell.setOnClickListener {
            if (isAdmin) {
                EventTracker2.logClick("记账人页_权限管理")
                val intent = Intent(mContext, AclRoleListActivity::class.java)
                intent.putExtra(INFO_ACCOUNT_BOOK, accountBook)
                startActivity(intent)
            } else {
                EventTracker2.logClick("记账人页_我的权限")
                val intent = Intent(mContext, AclBrowseOwnPermissionActivity::class.java)
                intent.putExtra(INFO_ACCOUNT_BOOK, accountBook)
                startActivity(intent)
            }
        }

        binding.exitLayout.setOnClickListener {
            EventTracker2.logClick("记账非主人页_退出删除账本")
            onExitOrDelete()
        }

        // The result comes back in onActivityResult under REQEST_MODIFY_NICKNAME, where the new
        // name is written into the local list without a network call.
        binding.viewNicknameCell.setOnClickListener {
            // 跳转到昵称设置页
            MRouter.get()
                .build("/bookop/member_modify_nickname")
                .withString("nickname", nickname)
                .navigation(
                    mContext,
                    REQEST_MODIFY_NICKNAME
                )
        }
    }

    /**
     * Update members table.
     */
    private fun updateMemberNum(memberNum: Int) {
        // Shows a count of 1 when no one is logged in or the book is not a cloud book, whatever
        // the list holds; for example, 4 members on a non-cloud book display as 1.
        var num = memberNum

        // 如果未登录的情况或者已登录但是仍是未同步的服务器的情况。。
        if (!AccountManager.hasUserAccount() || accountBook?.isCloudBook() != true) {
            num = 1
        }

        binding.memberListLayout.setMemberNum(num)
    }

    /**
     * Show invite dialog.
     */
    private fun showInviteFragment() {
        // The fragment is added only once; later calls ask the existing instance to show its
        // dialog again.
        if (settingInviteFragment != null) {
            settingInviteFragment?.showInviteDialog()
            return
        }

        val manager = mContext.supportFragmentManager
        settingInviteFragment = SettingInviteFragment.newInstance()
        val transaction = manager.beginTransaction()
        transaction.add(settingInviteFragment!!, "SettingInviteFragment").commit()
        settingInviteFragment?.showInviteDialog()
    }

    /**
     * Two variants: with one-click login, a three-button dialog lets the user leave without a
     * password check or go and set a password first; otherwise a confirm dialog leaves directly
     * for fast-register or one-click users and asks for the password for everyone else.
     */
    private fun showDeleteBookDialog(accountBookVo: AccountBookVo?) {
        // 出现YD密码框补全弹窗
        if (AppPreferences.isOneClickLogin()) {
            EventTracker2.logViewWithExtra("YD登录密码补全弹窗", "退出共享账本")
            val builder = CommonDialog.Builder(this).setTitle(R.string.delete_suite_book_dialog_layout_res_id_0)
            val message = getString(R.string.delete_suite_book_dialog_layout_msg_set_pwd_2)
            builder.setMessage(message)
                .setNeutralButton(R.string.delete_suite_book_dialog_layout_res_id_3) { _, _ ->
                    EventTracker2.logClickWithExtra("YD登录密码补全弹窗_删除账本", "退出共享账本")
                    // Uses the accountBook field rather than the parameter; onExitOrDelete, the
                    // only caller, passes that same field.
                    exitShare(accountBook)
                }
                .setPositiveButton(com.zenlanix.lib.base.R.string.action_cancel) { _, _ ->
                    EventTracker2.logClickWithExtra("YD登录密码补全弹窗_取消", "退出共享账本")
                }
                .setNegativeButton(R.string.delete_suite_book_dialog_layout_res_id_2) { _, _ ->
                    EventTracker2.logClickWithExtra("YD登录密码补全弹窗_设置密码", "退出共享账本")
                    MRouter.get().build("/user/setting_pwd").withBoolean("fromMainActivity", true).navigation(mContext)
                }
                .create()
                .show()
        } else {
            val title = getString(R.string.mymoney_common_res_id_470)
            val content = getString(
                R.string.AccountBookMemberActivityV12_res_id_8,
                accountBookVo?.getAccountBookName()
            )
            val dialog = TextContentDialogBuilder(mContext)
            dialog.setTitle(title)
            dialog.setContent(content)
            dialog.setPositiveButton(com.zenlanix.lib.base.R.string.action_delete) { _, _ ->
                if (AppPreferences.isFastRegisterEnabled() || AppPreferences.isOneClickLogin()) {
                    exitShare(accountBook)
                } else {
                    // buildExitCallback returns null when accountBookVo is null, so in that case
                    // no callback is passed and success cannot trigger exitShare.
                    PasswordCheckHelper.verifyPasswordWithHint(
                        mContext, buildExitCallback(accountBookVo), accountBook?.getAccountBookName()
                    )
                }
            }
            dialog.setNegativeButton(com.zenlanix.lib.base.R.string.action_cancel, null)
            dialog.show()
        }
    }

    /**
     * 记账人信息刷新时重新加载成员
     */
    override fun onReceive2(eventType: String, eventArgs: Bundle) {
        // Only this key is delivered, as declared by getSupportedKeys; the reload shows the local
        // copy first and then fetches from the network.
        if (eventType == "accounter.info.refresh") {
            refreshData()
        }
    }

    /**
     * Any member cell opens the add-friend flow, whatever its position; showAddFriendDialog then
     * picks a dialog from the quota state.
     */
    override fun onItemClick(position: Int, itemCell: MemberVo) {
        // Click add friend.
        showAddFriendDialog()
    }

    /**
     * 根据分享权限显示分享入口
     */
    @SuppressLint("CheckResult")
    private fun checkShowShareContainer() {
        // The flag becomes true only when the ACL call returns without AclPermissionException; any
        // other exception is not caught here and reaches the subscriber, which has no error
        // handler.
        Observable.create { emitter ->
            var hasSharePermission = false
            try {
                AccountServiceFactory.forBook(accountBook).getAclService()
                    .revokePermission(accountBook, AclPermission.SHARE)
                hasSharePermission = true
            } catch (e: AclPermissionException) {
                // 无分享权限
            }
            emitter.onNext(hasSharePermission)
            emitter.onComplete()
        }
            .subscribeOn(IoSchedulerProvider.io())
            .observeOn(SchedulerProvider.mainScheduler())
            .subscribe { showShareContainer ->
                val shareContainer = findViewById<View>(R.id.share_container_ly)
                // Views are looked up by id on the main scheduler, and the safe-call skips the
                // update when a view is missing from the layout.
                shareContainer?.visibility = if (showShareContainer) View.VISIBLE else View.GONE
                val shareContainerDivider = findViewById<View>(R.id.share_container_divider)
                shareContainerDivider?.visibility = if (showShareContainer) View.VISIBLE else View.GONE
            }
    }

    /**
     * 显示退出记账本的弹窗
     */
    private fun showSuiteDeleteDialog(accountBookVo: AccountBookVo?) {
        // Custom layout with three buttons. Each button closes the dialog only while the activity
        // is not finishing and the dialog is still showing, so it is never dismissed on a dead
        // window.
        val apiDialogLayout: View = View.inflate(
            mContext, R.layout.delete_share_center_suite_book_dialog_layout, null
        )
        val bindEmailBtn = apiDialogLayout.findViewById<Button>(R.id.bind_email_btn)
        val exitShareBtn = apiDialogLayout.findViewById<Button>(R.id.delete_book_btn)
        val cancelBtn = apiDialogLayout.findViewById<Button>(R.id.cancel_btn)
        val dialog: AlertDialog2 = AlertDialog2.Builder2(mContext)
            .setView(apiDialogLayout)
            .create()
        // Email binding returns through REQUEST_BIND_EMAIL; on RESULT_OK, onActivityResult asks
        // for the password and then leaves the book.
        bindEmailBtn.setOnClickListener {
            MRouter.get().build("/user/bind_email")
                .withInt("email_mode", 2)
                .withBoolean("need_bind_result", true)
                .navigation(
                    this@AccountBookMemberActivityV12,
                    REQUEST_BIND_EMAIL
                )
            if (!isFinishing && dialog.isShowing) {
                dialog.dismiss()
            }
        }
        exitShareBtn.setOnClickListener {
            // 删除共享账本
            exitShare(accountBookVo)
            if (!isFinishing && dialog.isShowing) {
                dialog.dismiss()
            }
        }
        cancelBtn.setOnClickListener {
            if (!isFinishing && dialog.isShowing) {
                dialog.dismiss()
            }
        }
        dialog.show()
    }

    /**
     * Checks the app's current book, not the intent extra. A non-admin without share permission
     * gets false with nothing opened. A book that passes that check but is not logged in or not a
     * cloud book opens the upgrade page with a login hint when needed. Only a logged-in cloud book
     * returns true.
     */
    private fun checkShareAccess(): Boolean {
        val vo = AccountBookManager.getInstance().getCurrentBook()
        val hasLogin = AccountManager.hasUserAccount()
        if (!vo.isAdmin() && !AclPermissionUtils.applyPermissionToBook(vo, AclPermission.SHARE)) {
            return false
        }
        return if (hasLogin && vo.isCloudBook()) {
            true
        } else {
            // 未登录或账本未升级时进入升级页
            val intent = Intent(mContext, UpgradeForShareCenterActivity::class.java)
            intent.putExtra("from_setting_accounter", true)
            intent.putExtra("show_invite_dialog_after_upgrade", true)
            intent.putExtra("show_login_tips", !hasLogin)
            startActivity(intent)
            false
        }
    }

    override fun onItemSelected(position: Int, itemCell: MemberVo) {
        // Deletion is allowed only in edit mode and never for the owner entry, whose type is zero.
        if (binding.memberListLayout.isEditMode) {
            if (itemCell.extra is BookMemberInfo) {
                val item = itemCell.extra as BookMemberInfo
                if (!item.isTypeZero()) {
                    confirmDeleteMember(itemCell.extra as BookMemberInfo)
                }
            }
        }
    }

    override fun onItemLongPress(position: Int, itemCell: MemberVo) {
        // 不作处理
    }

    /**
     * Must match the key tested in onReceive2; any other event key is not delivered to this
     * activity.
     */
    override fun getSupportedKeys(): Array<String> {
        return arrayOf("accounter.info.refresh")
    }

    /**
     * Turns members into cells. Only the logged-in user's own entry (enabled) uses the nickname
     * stored for its id, and it falls back to the description when that is empty; every other
     * entry uses its description. Without a login, every cell gets the no-login avatar and no
     * badge. The type-zero entry is not editable, and type four and type five entries become the
     * add and delete buttons.
     */
    private fun buildMemberCells(memberList: List<BookMemberInfo>?): ArrayList<MemberVo> {
        val memberCellList = ArrayList<MemberVo>()

        if (CollectionUtils.isNotEmpty(memberList)) {
            for (item in memberList!!) {
                var id = item.getLabel()
                var name = item.getDesc()
                var defColor = 0
                if (AccountManager.hasUserAccount()) {
                    name = AccountInfoPrefs.getNickName(item.getId())
                    if (!item.isEnabled() || TextUtils.isEmpty(name)) {
                        name = item.getDesc()
                    }
                } else {
                    defColor = R.drawable.icon_avatar_no_login
                }
                var label: Int = 0

                // The owner badge wins over the "me" badge, so an owner who is also the logged-in
                // user shows only the owner badge.
                if (item.isTypeZero() && AccountManager.hasUserAccount()) {
                    label = R.drawable.icon_accbook_owner_v12
                } else if (item.isEnabled() && AccountManager.hasUserAccount()) {
                    label = R.drawable.icon_accbook_me_v12
                }
                // Null label or name becomes an empty string, because MemberVo takes them as
                // iconUrl and name.
                id = id ?: ""
                name = name ?: ""

                val cell = MemberVo(
                    iconUrl = id,
                    iconRes = defColor,
                    name = name,
                    iconPlaceholderRes = com.zenlanix.lib.base.R.drawable.icon_avatar_asking,
                    tagRes = label,
                    editable = !item.isTypeZero(),
                    isAddBtn = item.isTypeFour(),
                    isDelBtn = item.isTypeFive(),
                    extra = item
                )

                memberCellList.add(cell)
            }
        }
        return memberCellList
    }

    /**
     * 删除成员前的确认弹窗
     */
    private fun confirmDeleteMember(itemInfo2: BookMemberInfo?) {
        // Returns silently for a null member or for the logged-in user's own entry, so a user can
        // never remove themselves through this dialog.
        if (itemInfo2 == null) return

        // 点击【移除】时上报事件
        EventTracker2.logClick("记账主人页_删除好友")

        if (AccountManager.getCurrentAccount() == itemInfo2.getId()) {
            return
        }
        val bookVo = accountBook
        val nickName = itemInfo2.getDesc()
        // Falls back to the member id when the description is empty.
        val userName = if (TextUtils.isEmpty(nickName)) itemInfo2.getId() else nickName
        CommonDialog.Builder(mContext)
            .setTitle(BaseApplication.context.getString(com.zenlanix.lib.base.R.string.action_tip))
            .setMessage(
                String.format(
                    BaseApplication.context.getString(R.string.AccountBookMemberActivityV12_res_id_5),
                    bookVo?.getAccountBookName(),
                    userName
                )
            )
            .setPositiveButton(BaseApplication.context.getString(R.string.AccountBookMemberActivityV12_res_id_6)) { _, _ ->
                // 确认删除好友
                deleteMemberConfirm(itemInfo2)
            }
            .setNegativeButton(
                BaseApplication.context.getString(com.zenlanix.lib.base.R.string.action_cancel),
                null
            )
            .show()
    }

    /**
     * Removes the member on the IO dispatcher. When the freshly fetched member JSON differs from
     * shareGroup, it also rebuilds the ACL entries from parseMembers. Any exception turns the
     * result into false and shows its message as a toast.
     */
    private fun deleteMemberConfirm(vo: BookMemberInfo) {
        lifecycleScope.launch {
            val progressDialog = ProgressDialog2.FACTORY.createWithMessage(
                mContext, BaseApplication.context.getString(R.string.mymoney_common_res_id_438)
            )
            var mErrorMsg: String? = null
            val result = withContext(Dispatchers.IO) {
                try {
                    MainAccountBookManager.getInstance().removeInvitedUser(accountBook, vo.getId())
                    if (shouldRefreshMemberInfo()) {
                        AccountServiceFactory.forBook(accountBook)
                            .getAclService()
                            .refreshEntries(accountBook, MainAccountBookManager.parseMembers(accountBook))
                    }
                    true
                } catch (e: Exception) {
                    mErrorMsg = e.message
                    Logger2.logCaught("", "bookop", "AccountBookMemberActivityV12", e)
                    false
                }
            }

            if (progressDialog.isShowing && !isFinishing) {
                progressDialog.dismiss()
            }

            if (result) {
                // 操作成功后，更新配额信息
                quotaUsed -= 1
                if (quotaUsed == 0) {
                    usedCount -= 1
                }

                _memberList?.remove(vo)
                // When three entries remain after the removal, the type-two item is swapped for a
                // spacer and edit mode is switched off before the redraw.
                if (_memberList != null && _memberList!!.size == 3) {
                    AccountBookInviteHelper.removeTypeTwoItem(_memberList)
                    AccountBookInviteHelper.addSpacerItem(_memberList)
                    binding.memberListLayout.setEditMode(false)
                }
                refreshMembers(_memberList)
            } else {
                ToastUtil.show(mErrorMsg)
            }
        }
    }

    /**
     * Single entry point for both local and remote results: it stores the quotas, flags the
     * logged-in member as enabled, sorts the list, decides the admin flag, sets visibility and
     * then redraws. The enabled flag must be set before sorting and before isCurrentUserOwner
     * reads the list.
     */
    private fun applyMemberResponse(wr: MemberListResult) {
        synchronized(mLock) {
            minQuota = wr.getShareQuota()
            quotaUsed = wr.getUsedShare()
            maxQuota = wr.getInvitationQuota()
            usedCount = wr.getUsedInvitation()
            val memberList = wr.getMembers()

            if (memberList.size > 0) {
                accountBook?.let { AccountBookVo.setHasParticipant(it, true) }
            }
            updateMemberNum(memberList.size)
            val ownerId = AccountManager.getCurrentAccount()
            for (item in memberList) {
                // Only the entry whose id equals the logged-in account is flagged enabled. The
                // "me" badge, the nickname lookup and the nickname cell all depend on this flag.
                item.setEnabled(TextUtils.equals(ownerId, item.getId()))
            }

            AccounterItemService.sortMembers(memberList)
            _isAdmin = AccounterItemService.isCurrentUserOwner(memberList)

            if (isAdmin) {
                EventTracker2.logView("记账主人页")
            } else {
                EventTracker2.logView("记账非主人页")
            }

            // The exit or delete row is shown only to non-admins; admins never see it.
            binding.exitLayout.visibility = if (!isAdmin) View.VISIBLE else View.GONE
            // This block only ever shows the ACL cell. It never hides it, so a cell hidden in
            // initData for isFromAccounter is shown again when canManageMembers returns true.
            if (canManageMembers()) {
                binding.aclManageCell.visibility = View.VISIBLE

                if (isAdmin) {
                    binding.aclManageCell.setPrimaryTitle(R.string.AccountBookMemberActivityV12_res_id_0)
                } else {
                    binding.aclManageCell.setPrimaryTitle(R.string.mymoney_common_res_id_460)
                }
            }
            refreshMembers(memberList)
        }
    }

    /**
     * Order matters: the local copy is applied synchronously first so the screen has data. A toast
     * appears only when there is no local copy and either the network is down or no user is logged
     * in. A logged-in user with network always triggers a remote load.
     */
    private fun refreshData() {
        val localInfoLoaded = loadLocalMemberInfo()

        val context = BaseApplication.context
        if (!NetworkUtils2.isNetworkAvailable(context)) {
            if (!localInfoLoaded) {
                ToastUtil.show(getString(R.string.AccountBookMemberActivityV12_res_id_2))
            }
        } else if (AccountManager.hasUserAccount()) {
            loadMemberInfo()
        } else if (!localInfoLoaded) {
            ToastUtil.show(getString(R.string.AccountBookMemberActivityV12_res_id_3))
        }
    }

    /**
     * Non-admins can open the cell only when the ACL service has at least one entry; admins only
     * when the service reports the book as shared.
     */
    private fun canManageMembers(): Boolean {
        val aclService = AccountServiceFactory.forBook(accountBook).getAclService()
        val isSharedService = aclService.isShared(accountBook)
        return if (!isAdmin) aclService.countEntries() > 0 else isSharedService
    }

    @SuppressLint("DefaultLocale")
    private fun refreshMembers(memberList: List<BookMemberInfo>?) {
        // An empty or null list leaves the current cells, nickname and flags untouched, including
        // showInviteDialogOnItemsLoaded.
        if (CollectionUtils.isEmpty(memberList)) {
            return
        }

        // Non-admins always keep mode 3. For admins, the mode follows getMemberRole and VIP
        // status: role 0 gives 3 with VIP and 0 without; role 1 gives 1 with VIP and 2 without;
        // role 2 gives 0 for a single member and 2 otherwise.
        var inviteMode = 3
        AccountBookInviteHelper.updateItemsForMode(memberList, 3)

        // 账单修改记录入口，两人及以上时显示
        binding.modifyRecordCell.visibility = if ((memberList?.size ?: 0) >= 2) View.VISIBLE else View.GONE

        if (isAdmin) {
            val isVip = AccountInfoPrefs.isVip(AccountManager.getCurrentAccount())

            inviteMode = when (getMemberRole()) {
                0 -> if (isVip) 3 else 0

                1 -> if (isVip) 1 else 2

                else -> if (memberList?.size == 1) 0 else 2
            }
        }
        AccountBookInviteHelper.updateItemsForMode(memberList, inviteMode)
        // Callers must pass an ArrayList, or this cast throws ClassCastException; the stored list
        // is what delete and nickname edits later change in place.
        _memberList = memberList as ArrayList<BookMemberInfo>
        val memberCellList = buildMemberCells(memberList)

        binding.memberListLayout.memberList = memberCellList
        binding.memberListLayout.onMemberItemClickListener = this
        if (isInDeleteMode) {
            binding.memberListLayout.setEditMode(true)
        }

        // 显示的时候，取当前登录成员（isEnabled）的昵称
        var mateInfoCell: BookMemberInfo? = null
        // Takes the first enabled entry; when none is enabled (for example before login), the
        // nickname becomes empty.
        for (item in memberList) {
            if (item.isEnabled()) {
                mateInfoCell = item
                break
            }
        }
        nickname = mateInfoCell?.getDesc() ?: ""

        binding.viewNicknameCell.setSubText1(text = nickname)
        binding.viewNicknameCell.refreshViews()
        BasicCellShapeHelper.updateCellShapes(binding.operationLayout)

        // The invite flow opens only when a cell is an add button, and the flag is cleared either
        // way, so the extra takes effect on the first non-empty redraw only.
        if (showInviteDialogOnItemsLoaded) {
            var hasAddButton = false
            for (item in memberCellList) {
                if (item.isAddBtn) {
                    hasAddButton = true
                    break
                }
            }
            if (hasAddButton) {
                showAddFriendDialog()
            }
        }

        showInviteDialogOnItemsLoaded = false
    }

    /**
     * Returns false when nothing is stored or the JSON cannot be parsed, and the caller then
     * relies on the network. On success it marks the result with load type 1 and applies it. It
     * also updates shareGroup, which later fetches use to detect changes.
     */
    private fun loadLocalMemberInfo(): Boolean {
        val shareInfoStore = ShareInfoStore.forBook(accountBook)
        val memberListResult: MemberListResult = try {
            shareGroup = shareInfoStore.shareMembers
            val result = if (!StringUtils.isEmptyText(shareGroup)) {
                val parsed = MainAccountBookManager.getInstance().parseInviteInfoResponse(shareGroup)
                parsed!!.setLoadType(1)
                parsed
            } else {
                null
            }
            result ?: return false
        } catch (e: JSONException) {
            return false
        }

        applyMemberResponse(memberListResult)
        return true
    }

    /**
     * Removes the current account from the book on the IO dispatcher, then switches to another
     * available book and removes this one locally. If no other book is found, the result is false
     * with a message, although the removal call has already been made by then.
     */
    private fun exitShare(vo: AccountBookVo?) {
        lifecycleScope.launch {
            val progressDialog = ProgressDialog2.FACTORY.createWithMessage(
                mContext, BaseApplication.context.getString(R.string.mymoney_common_res_id_438)
            )
            var mErrorMsg: String? = null
            val result = withContext(Dispatchers.IO) {
                val currentAccount = AccountManager.getCurrentAccount()
                var exited = false
                try {
                    MainAccountBookManager.getInstance().removeInvitedUserById(currentAccount, vo)
                    // 切换到其它账本
                    val preBook = AccountBookService.findAvailableBook()
                    if (preBook != null) {
                        AccountBookManager.getInstance().switchAccountBook(preBook)
                        MyMoneyAccountBookManager.getInstance().removeAccountBook(vo, false)
                        exited = true
                    } else {
                        mErrorMsg = BaseApplication.context.getString(R.string.AccountBookMemberActivityV12_res_id_9)
                    }
                } catch (e: Exception) {
                    mErrorMsg = e.message
                    Logger2.logCaught("", "bookop", "AccountBookMemberActivityV12", e)
                }
                exited
            }

            if (progressDialog.isShowing && !isFinishing) {
                progressDialog.dismiss()
            }

            if (result) {
                // CLEAR_TOP returns to the main screen and drops the activities above it,
                // including this one.
                MRouter.get().build("/main/v12_main").withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).navigation(mContext)
            } else {
                ToastUtil.show(mErrorMsg)
            }
        }
    }

    /**
     * Returns null for a null book; otherwise a successful password check leaves the captured book
     * and a failed one shows a toast.
     */
    private fun buildExitCallback(accountBookVo: AccountBookVo?): PasswordCheckHelper.PasswordCheckCallback? {
        return accountBookVo?.let {
            object : PasswordCheckHelper.PasswordCheckCallback() {
                override fun onError2() {
                    ToastUtil.show(getString(R.string.AccountBookMemberActivityV12_res_id_7))
                }

                override fun onSuccess() {
                    exitShare(it)
                }
            }
        }
    }

    /**
     * "isInvite" is compared case-insensitively, so "TRUE" and "true" both set the flag, and a
     * missing extra counts as "false".
     */
    private fun readIntentExtras() {
        val intent = intent
        if (intent != null) {
            accountBook = intent.getParcelableExtra(INFO_ACCOUNT_BOOK)
            isFromAccounter = intent.getBooleanExtra("isFromAccounter", false)
            isInDeleteMode = intent.getBooleanExtra("inDeleteMode", false)
            val isinvite = intent.getStringExtra("isInvite")
            val invite: String = isinvite?.lowercase(Locale.getDefault()) ?: "false"
            showInviteDialogOnItemsLoaded = invite == "true"
        }
    }

    /**
     * For the share request codes, the book is reloaded because login or upgrade may have changed
     * it, and the matching entry is clicked again to rerun its checks.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            REQUEST_BIND_EMAIL -> {
                if (resultCode == RESULT_OK && accountBook != null) {
                    PasswordCheckHelper.verifyPassword(mContext, buildExitCallback(accountBook))
                }
            }

            REQUEST_JUMP_TO_BUY_VIP_FOR_SHARE, REQUEST_SHARE_ACC -> {
                accountBook = AccountBookManager.getInstance().getOrLoadCurrentBook()
                if (resultCode == RESULT_OK) binding.shareForAccountBookText.performClick()
            }

            REQUEST_JUMP_TO_BUY_VIP_FOR_SHARE_EXPENSE_NOTE, REQUEST_SHARE_EXPENSE_NOTE -> {
                accountBook = AccountBookManager.getInstance().getOrLoadCurrentBook()
                if (resultCode == RESULT_OK) binding.shareForTransText.performClick()
            }

            REQUEST_JUMP_TO_BUY_VIP_FOR_SHARE_TEMPLATE, REQUEST_SHARE_TEMPLATE -> {
                accountBook = AccountBookManager.getInstance().getOrLoadCurrentBook()
                if (resultCode == RESULT_OK) binding.shareForTemplateText.performClick()
            }

            // Writes the new name into the enabled (own) entry of the cached list and redraws from
            // it. A null extra becomes an empty name.
            REQEST_MODIFY_NICKNAME -> {
                if (resultCode == RESULT_OK) {
                    nickname = data?.getStringExtra("nickname") ?: ""
                    // 1、更新数据源
                    var modifyInfoCell: BookMemberInfo? = null
                    if (_memberList != null) {
                        for (item in _memberList!!) {
                            if (item.isEnabled()) {
                                modifyInfoCell = item
                                break
                            }
                        }
                    }
                    modifyInfoCell?.setDesc(nickname)

                    // 2、 修改昵称后，无需网络请求，直接更新昵称即可
                    refreshMembers(_memberList)
                }
            }

            else -> {
                // Do nothing.
            }
        }
    }

    /**
     * upgrade_vip_btn opens the configured web page; manage_member_btn turns on edit mode, where
     * onItemSelected allows members to be removed.
     */
    override fun onClick(v: View?) {
        super.onClick(v)
        if (v?.id == R.id.upgrade_vip_btn) {
            openJumpUrl()
        } else if (v?.id == R.id.manage_member_btn) {
            binding.memberListLayout.setEditMode(true)
        }
    }

    /**
     * Role 0 when the invitation count has reached its quota and no share quota is in use, for
     * example maxQuota 5, usedCount 5, quotaUsed 0. Role 1 when the used share quota reaches its
     * minimum, for example minQuota 3, quotaUsed 3. Otherwise, and always before any response,
     * role 2.
     */
    private fun getMemberRole(): Int {
        return when {
            maxQuota != -1 && usedCount != -1 && usedCount >= maxQuota && quotaUsed == 0 -> 0
            minQuota != -1 && quotaUsed != -1 && quotaUsed >= minQuota -> 1
            else -> 2
        }
    }

    /**
     * The book fallback must come before checkShowShareContainer and refreshData, because both
     * read accountBook.
     */
    private fun initData() {
        if (isFromAccounter) {
            binding.modifyRecordCell.visibility = View.GONE
            binding.aclManageCell.visibility = View.GONE
        }
        if (accountBook == null) {
            accountBook = AccountBookManager.getInstance().getCurrentBook()
        }

        checkShowShareContainer()

        refreshData()
    }

    private fun showAddFriendDialog() {
        // 点击【添加】时上报事件
        EventTracker2.logClick("记账主人页_添加好友")

        // Role 0 and role 1 show their full-quota dialogs with this activity passed in; role 1
        // also clears the first-show flag. Any other role opens the invite fragment.
        val memberRole = getMemberRole()
        when (memberRole) {
            0 -> {
                AccountBookFullDialog(mContext, R.style.AccountBookFullDialogStyle, this).show()
            }

            1 -> {
                if (ShareInfoStore.getDefault().isFirstShow) {
                    ShareInfoStore.getDefault().isFirstShow = false
                }
                AccountBookMemberFullDialog(mContext, R.style.AccountBookFullDialogStyle, this).show()
            }

            else -> showInviteFragment()
        }
    }

    private fun openJumpUrl() {
        // A parse failure or a missing or invalid "jump_url" makes the chain yield null, and the
        // method then returns without navigating.
        val map = runCatching {
            JsonParser2.fromJsonClass(Map::class.java, AppKv.upgradeVipConfig) as Map<*, *>?
        }.getOrNull()
        val jsonValue = map?.get("jump_url")?.toString()
        val url = jsonValue?.toHttpUrlOrNull()
            ?.newBuilder()
            ?.addQueryParameter("dfrom", "DRJZ")
            ?.build()
        val urlString = url?.toString() ?: return
        MRouter.get().build("/finance/web").withString("url", urlString).navigation(mContext)
    }

    /**
     * Skips the network when it is unavailable, so the result is null and nothing is shown. A
     * SocketCloseException is only logged, while network and other errors become a toast message.
     */
    private fun loadMemberInfo() {
        lifecycleScope.launch {
            var mErrorMsg: String? = null
            var mNeedToRefreshUI = true
            val wr = withContext(Dispatchers.IO) {
                val shareInfoStore = ShareInfoStore.forBook(accountBook)
                var memberListResult: MemberListResult? = null
                try {
                    val context = BaseApplication.context
                    if (NetworkUtils2.isNetworkAvailable(context)) {
                        memberListResult = MainAccountBookManager.getInstance().loadInviteInfoWithMembers(accountBook)
                        if (memberListResult != null) {
                            val json = memberListResult.getRawJson()
                            // The UI is redrawn and the JSON stored only when the fetched JSON is
                            // non-empty and differs from shareGroup. An identical payload returns
                            // early without posting the change event.
                            if (!TextUtils.isEmpty(json) && !TextUtils.equals(json, shareGroup)) {
                                mNeedToRefreshUI = true
                                shareInfoStore.shareMembers = memberListResult.getRawJson()
                            } else {
                                mNeedToRefreshUI = false
                            }
                        }
                    }
                } catch (e: SocketCloseException) {
                    Logger2.logCaught("", "bookop", "AccountBookMemberActivityV12", e)
                } catch (e: NetworkException) {
                    mErrorMsg = BaseApplication.context.getString(R.string.AccountBookMemberActivityV12_res_id_4)
                    Logger2.logCaught("", "bookop", "AccountBookMemberActivityV12", e)
                } catch (e: Exception) {
                    mErrorMsg = e.message
                    Logger2.logCaught("", "bookop", "AccountBookMemberActivityV12", e)
                }
                memberListResult
            }

            if (wr != null) {
                if (!mNeedToRefreshUI) {
                    return@launch
                }
                //view刷新后，通知账本列表刷新
                val bundle = Bundle()
                bundle.putParcelable(INFO_ACCOUNT_BOOK, accountBook)
                if (wr.getMembers() != null && wr.getMembers().size > 0) {
                    accountBook?.let { AccountBookVo.setHasParticipant(it, true) }
                }
                val group = accountBook?.getGroup()
                // Other screens listening on the book's group are told about the change before
                // this screen redraws; a null group posts under an empty key.
                EventBus.post(group ?: "", "shareAccMemberChange", bundle)
                applyMemberInfo(wr)
            } else if (!TextUtils.isEmpty(mErrorMsg)) {
                ToastUtil.show(mErrorMsg)
            }
        }
    }

    /**
     * Runs on the IO dispatcher from deleteMemberConfirm. It returns true only when a fresh fetch
     * brings non-empty JSON that differs from shareGroup; it then stores that JSON and posts the
     * change event. Any exception is logged and yields false.
     */
    private fun shouldRefreshMemberInfo(): Boolean {
        val shareInfoStore = ShareInfoStore.forBook(accountBook)
        return try {
            val context = BaseApplication.context
            if (NetworkUtils2.isNetworkAvailable(context)) {
                val memberListResult = MainAccountBookManager.getInstance().loadInviteInfoWithMembers(accountBook)
                var shouldRefresh = false
                val json = memberListResult?.getRawJson()
                if (!TextUtils.isEmpty(json)) {
                    if (!TextUtils.equals(json, shareGroup)) {
                        shareInfoStore.shareMembers = json.orEmpty()
                        val bundle = Bundle()
                        bundle.putParcelable(INFO_ACCOUNT_BOOK, accountBook)
                        val bookGroup = accountBook?.getGroup()
                        EventBus.post(bookGroup ?: "", "shareAccMemberChange", bundle)
                        shouldRefresh = true
                    }
                }
                shouldRefresh
            } else {
                false
            }
        } catch (e: Exception) {
            Logger2.logDebug("AccountBookMemberActivityV12", "refreshMemberInfo() : exception : $e")
            false
        }
    }

    private fun applyMemberInfo(wr: MemberListResult) {
        applyMemberResponse(wr)
    }

    /**
     * Uses the email-binding dialog only for a first login with sync disabled; every other case
     * goes through the delete confirmation dialog.
     */
    private fun onExitOrDelete() {
        val bookVo = accountBook
        val isFirstLogin = AccountManager.isFirstLogin()
        val isSynced = AccountManager.isSyncEnabled()
        if (isFirstLogin && !isSynced) {
            showSuiteDeleteDialog(bookVo)
        } else {
            showDeleteBookDialog(bookVo)
        }
    }

    companion object {
        /**
         * Request codes 1 to 8 are distinct, so onActivityResult can pair each share entry's login
         * and upgrade results with one branch.
         */
        private const val REQUEST_SHARE_EXPENSE_NOTE = 4
        private const val REQUEST_JUMP_TO_BUY_VIP_FOR_SHARE_EXPENSE_NOTE = 5
        private const val REQUEST_SHARE_ACC = 2
        private const val REQUEST_JUMP_TO_BUY_VIP_FOR_SHARE = 3
        private const val REQUEST_SHARE_TEMPLATE = 6
        private const val REQUEST_JUMP_TO_BUY_VIP_FOR_SHARE_TEMPLATE = 7
        private const val REQEST_MODIFY_NICKNAME = 8
        private const val REQUEST_BIND_EMAIL = 1

        /**
         * Same key for reading the intent extra and for passing the book to ACL pages and to event
         * bundles.
         */
        private const val INFO_ACCOUNT_BOOK = "accountBookVo"
    }
}
