/*
 * Shows one tab of the account book management list and runs the actions offered from each book's
 * "more" sheet. The tab type comes from the fragment arguments and decides which books are shown
 * and which saved sort key orders them. Data flows in from the parent activity's HomeVM and
 * AccBookVM observers into the adapter. User actions flow out through those view models, routers,
 * dialogs and DeleteAccountBook. State such as _upgradeBook and _deleteBook is held between
 * starting an action and the later view-model callback or event bus event that finishes it.
 */
package com.beltezo.biz.home.books.accountbook

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenlanix.lib.base.R
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.beltezo.R as AppR
import com.beltezo.account.biz.personalcenter.activity.SettingPwdActivity
import com.beltezo.base.mvvm.ViewModelUtil
import com.beltezo.base.ui.BaseFragment
import com.beltezo.biz.home.HomeActivity
import com.beltezo.biz.home.HomeVM
import com.beltezo.biz.home.main.MainBookAdapter
import com.beltezo.biz.main.accountbook.UpgradeAccountBookActivity
import com.beltezo.biz.main.mainpage.DeleteAccountBook
import com.beltezo.biz.setting.common.SettingAccountCustomActivityV12
import com.beltezo.book.helper.RssAccountBookHelper
import com.beltezo.bookop.R as BookOpR
import com.beltezo.cloud.R as CloudR
import com.beltezo.cloud.cache.RxCacheHelper
import com.beltezo.cloud.helper.ServiceHealthHelper
import com.beltezo.cloud.manager.StoreManager
import com.beltezo.cloud.ui.bookcustom.CloudBookCustomActivity
import com.beltezo.data.kv.AccountKv
import com.beltezo.databinding.FragmentAccountBookBinding
import com.beltezo.helper.ActivityNavHelper
import com.beltezo.model.AccountBookVo
import com.beltezo.sync.manager.AccountBookSyncManager
import com.beltezo.sync.widget.SyncProgressDialog
import com.beltezo.trans.R as TransR
import com.beltezo.vendor.router.MRouter
import com.beltezo.widget.dialog.alert.AlertDialog2
import java.net.URLEncoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import unnamed.AccountBookService
import unnamed.AccountBookManager
import unnamed.AccountBookPreferences
import unnamed.AccountManager
import unnamed.AppLogger
import unnamed.AppPreferences
import unnamed.BaseApplication
import unnamed.CapacitySharedStatus
import unnamed.CapacityApi
import unnamed.CloudPageUrls
import unnamed.CommonPreferences
import unnamed.CustomerServiceHelper
import unnamed.EventTracker2
import unnamed.GroupedEventReceiver
import unnamed.MainActivityNavigator
import unnamed.JsonUtils3 as JsonParser2
import unnamed.GuestIdManager
import unnamed.MainBookItem
import unnamed.NetworkUtils2
import unnamed.EventBus as NotificationCenter
import unnamed.PasswordCheckHelper
import unnamed.RedPointApi
import unnamed.SpaceDialogs
import unnamed.StoragePathBuilder
import unnamed.TextContentDialog.TextContentDialogBuilder
import unnamed.ToastUtils
import unnamed.toDisplayModel

/**
 * Also receives "delete_book" and "sui_remove_red_point" from the event bus while it is
 * registered, between onActivityCreated and onDestroy.
 */
class AccountBookFragment : BaseFragment(), GroupedEventReceiver {

    companion object {
        /**
         * Stores the tab type under "account_book_type". onActivityCreated reads it back and
         * compares it with the AccountBookPageType values, so a type matching none of them leaves
         * the list showing only the placeholders.
         */
        fun newInstance(type: String) = AccountBookFragment().apply {
            arguments = Bundle().also {
                it.putString("account_book_type", type)
            }
        }
    }

    /**
     * Scoped to the parent activity, so every tab of the page shares the same book list, red point
     * data and loading state.
     */
    private val homeVM: HomeVM by ViewModelUtil.parentActivityViewModel(this, HomeVM::class)
    /**
     * Also activity scoped; this fragment calls it for cloud book exit, migration and the deploy
     * tip shown in the more sheet.
     */
    private val accBookVM : AccBookVM by ViewModelUtil.parentActivityViewModel(this, AccBookVM::class)

    private lateinit var binding: FragmentAccountBookBinding
    /**
     * Mutable copy of the server's child red dots. removeRedPoint edits it locally, and
     * markRedPoints, moveBookToTop and the more-button handler read it by matching nodeCode
     * against bookId.
     */
    private var redPointInfoList: MutableList<RedPointApi.RedPointInfo>? = null
    /**
     * Last red point total seen, used so the bottom tab is refreshed only when the number changes.
     * removeRedPoint decrements it when a dot is cleared locally.
     */
    private var redPointCount: Int = 0

    // 账本列表类型，来自参数
    private var accountBookType: String? = null
    private lateinit var adapter: MainBookAdapter

    // 待删除的账本，收到删除事件时使用
    private var _deleteBook: AccountBookVo? = null
    /**
     * Whether the book whose more button was tapped has a red dot. It is computed before the
     * upgrade-info request, so the observer can still pass it to the sheet after the response
     * arrives.
     */
    private var _showRedPoint = false

    /**
     * Result of the capacity-sharing lookup in handleDeleteOnlineAccountBook; an empty
     * CapacitySharedStatus stands in when the request fails.
     */
    private var _onlineCapacityInfo = CapacitySharedStatus()
    /**
     * Non-null only while an upgrade-info request is pending. The accountBookInfoListStatus
     * observer shows the sheet for this book and then clears it.
     */
    private var _upgradeBook: AccountBookVo? = null
    /**
     * Read in onActivityResult for request code 5 to run the migration-protocol check on this
     * book.
     */
    private var _migrateBook: AccountBookVo? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentAccountBookBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * The order matters here. The adapter must exist before the placeholders are set and before
     * subscribeUI. The book list observer can fire as soon as it is attached, because LiveData
     * delivers its current value, and it writes into the adapter.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        arguments?.let {
            accountBookType = it.getString("account_book_type")
        }
        // Registration here is balanced by unregister in onDestroy.
        NotificationCenter.register(this)
        initAdapter()
        showPlaceholderItems()
        subscribeUI()
        bindCreateButton()
    }

    /**
     * Both events act on _deleteBook, which is only set when the delete option is picked in the
     * more sheet. An event that arrives before any delete choice does nothing.
     */
    override fun onReceive2(event: String, eventArgs: Bundle) {
        when (event) {
            "delete_book" -> {
                // A local book with no bound account is cleared as the current book and deleted
                // directly. Cloud books and synced books go through deleteBook, which exits cloud
                // books or deletes synced ones.
                _deleteBook?.let { accBook ->
                    if (!accBook.isCloudBook && !accBook.hasBindAccount()) {
                        AccountBookManager.getInstance().clearCurrentBook()
                        DeleteAccountBook(mContext).doInBackground(accBook)
                    } else {
                        deleteBook(accBook)
                    }
                }
            }
            "sui_remove_red_point" -> {
                // An empty Bundle is ignored, so only an event carrying extras removes the red
                // dot.
                if (!eventArgs.isEmpty) {
                    _deleteBook?.let { removeRedPoint(it) }
                }
            }
        }
    }

    /**
     * These keys must match the strings handled in onReceive2; an event not listed here is not
     * offered to this receiver.
     */
    override fun getSupportedKeys(): Array<String> {
        return arrayOf("sui_remove_red_point", "delete_book")
    }

    /**
     * Only request code 5 is handled, and only when _migrateBook holds a book. Other results are
     * ignored here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 5) {
            _migrateBook?.let {
                checkMigrateProtocol(it)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        NotificationCenter.unregister(this)
    }

    /**
     * Reports the current book group as this receiver's group.
     */
    override fun getGroup(): String = AccountBookManager.getCurrentGroup()

    /**
     * Wires the four HomeVM streams to this tab. They are red point info, upgrade info for the
     * pending more sheet, the book list and the loading flag.
     */
    private fun subscribeUI() {
        // 获取红点信息结果
        homeVM.redPointInfo.observe(viewLifecycleOwner) { result ->
            redPointInfoList = result?.childRedDots?.toMutableList()
            // A null result still clears redPointInfoList, but it leaves the badge and
            // redPointCount untouched. Example: with redPointCount 2 after a local removal, a
            // server total of 2 shows the badge but triggers no tab refresh. A total of 3
            // refreshes the tab and stores 3.
            result?.let { info ->
                val count = info.nodeTotalNum
                (activity as? HomeActivity)?.setBadgeVisible(count > 0)
                // 避免重复刷新Tab
                if (redPointCount != count) {
                    // 红点变化，通知刷新底部Tab
                    homeVM.notifyTabRefreshWithIcons()
                    redPointCount = count
                }
            }
        }
        // 升级信息返回后弹出更多菜单
        homeVM.accountBookInfoListStatus.observe(viewLifecycleOwner) {
            // LiveData replays its last value when observation starts. The null check on
            // _upgradeBook keeps a stale upgrade result from opening a sheet when no more-button
            // request is pending.
            if (_upgradeBook != null) {
                // A non-null status supplies the protocol URL used by the upgrade-to-cloud option;
                // an absent URL becomes an empty string.
                if (it != null) {
                    // 有协议url
                    createMoreDialog(
                        _upgradeBook!!,
                        _showRedPoint,
                        it.protocolUrl ?: ""
                    ).show()
                } else {
                    // 无协议url
                    createMoreDialog(
                        _upgradeBook!!,
                        _showRedPoint
                    ).show()
                }
                // VM回调生成dialog完成后，重置
                _upgradeBook = null
            }
        }
        // Each new list replaces the placeholders or the previous list through onBookListChanged.
        homeVM.accountBooks.observe(viewLifecycleOwner) { accBooks ->
            onBookListChanged(accBooks)
        }
        // Only a change to true has an effect, through the delayed refresh in onLoadingChanged.
        homeVM.loading.observe(viewLifecycleOwner) { loading ->
            onLoadingChanged(loading)
        }
    }


    private fun initAdapter() {
        val currentAccountBookType = accountBookType
        // Sorting support is enabled for the ALL and I_CREATE tabs only; the involved and
        // subscribed tabs pass false.
        val isSortType = currentAccountBookType == AccountBookPageType.ALL.value || currentAccountBookType == AccountBookPageType.I_CREATE.value
        adapter = MainBookAdapter(isSortType).apply {
            optVisible = true
            onCreateClick = {
                createBookAction()
            }
            // Items whose rawData is not an AccountBookVo, such as the preview placeholders, are
            // ignored.
            onItemClick = onItemClick@{ item: MainBookItem ->
                val accountBook = item.rawData as? AccountBookVo ?: return@onItemClick
                val group = accountBook.bookId
                val liveBookInfo = StoreManager.findBookById(group)
                // A non-empty authStatus means the user cannot open the book yet. Two known values
                // show their own toast; any other non-empty value does nothing. In every case the
                // book is not selected and no click is logged.
                if (accountBook.authStatus.isNotEmpty()) {
                    // 提示待审核通过
                    // 待分配权限
                    if (accountBook.authStatus == "待审核通过") {
                        ToastUtils.show(CloudR.string.not_approved_tip)
                    } else if (accountBook.authStatus == "待分配权限") {
                        ToastUtils.show(CloudR.string.not_audit_tip)
                    }
                } else {
                    val zone = liveBookInfo?.userPrivateZone
                    // A cloud book whose private zone is offline opens the offline page, with the
                    // book name URL-encoded as UTF-8 and appended. It returns before selectBook,
                    // so the book is not switched to and no click is logged.
                    if (accountBook.isCloudBook && zone?.isOffline == true) {
                        // 可访问离线版本
                        val url = CloudPageUrls.offlinePage + URLEncoder.encode(accountBook.accountBookName, "UTF-8")
                        CustomerServiceHelper.openUrl(mContext, url)
                        return@onItemClick
                    }
                    // Switching happens before the tracking call, so the logged click reflects a
                    // book that was actually opened.
                    selectBook(accountBook)
                    EventTracker2.logClickWithExtra("账本管理页_账本列表", buildTrackParams(accountBook))
                }
            }
            // While HomeVM reports a pending refresh, only a toast is shown. The "more" click is
            // still logged below in every case where rawData is an AccountBookVo.
            onOptClick = onOptClick@{ _: ImageView, item: MainBookItem ->
                val accountBook = item.rawData as? AccountBookVo ?: return@onOptClick
                // Blocks the options sheet while HomeVM reports a pending refresh, with a toast
                // asking the user to wait for sync.
                if (homeVM.isNeedRefresh()) {
                    ToastUtils.show("同步中，请稍候")
                } else {
                    _showRedPoint = false
                    // Sets the flag when any red dot entry's nodeCode equals this book's bookId;
                    // it stays false when redPointInfoList is null.
                    redPointInfoList?.let { redPointInfoList ->
                        for (redPointInfo in redPointInfoList) {
                            if (redPointInfo.nodeCode == accountBook.bookId) {
                                _showRedPoint = true
                            }
                        }
                    }
                    val bookIds = StoreManager.getBookIds()
                    // A book listed in StoreManager's book ids for a signed-in user needs upgrade
                    // info before the sheet is built. The sheet then opens from the
                    // accountBookInfoListStatus observer rather than here. Every other book gets
                    // its sheet immediately.
                    if (bookIds != null && bookIds.contains(accountBook.syncAccountBookID.toString()) && AccountManager.hasUserAccount()) {
                        _upgradeBook = accountBook
                        // 先获取升级信息，返回后再弹出菜单
                        homeVM.requestUpgradeInfo()
                    } else {
                        createMoreDialog(accountBook, _showRedPoint).show()
                    }
                }
                // Logs the more click with the book id and whether a red dot was shown.
                val jsonObject = JSONObject()
                jsonObject.put("book_id", accountBook.bookId)
                jsonObject.put("content", if (_showRedPoint) "带红点" else "不带红点")
                EventTracker2.logClickWithExtra("账本管理页_更多按钮", jsonObject.toString())
            }
        }
        binding.bookListRv.apply {
            layoutManager = LinearLayoutManager(this@AccountBookFragment.context)
            adapter = this@AccountBookFragment.adapter
        }
    }


    /**
     * The header button and the adapter's create item both call loadTemplates; only
     * createBookAction also logs the click.
     */
    private fun bindCreateButton() {
        binding.addAccountBookLl.setOnClickListener { homeVM.loadTemplates() }
    }

    /**
     * Template loading starts book creation. The tracking payload names the tab by its title, and
     * a null tab type is looked up as an empty string.
     */
    private fun createBookAction() {
        homeVM.loadTemplates()
        val jsonObject = JSONObject()
        jsonObject.put("book_from", AccountBookPageType.titleOf(accountBookType ?: ""))
        EventTracker2.logClickWithExtra(
            "账本管理页_新建账本",
            jsonObject.toString()
        )
    }

    /**
     * Each tab filters the full list in its own way. Books named in the tab's saved sort key come
     * first, in saved order, followed by the rest in list order. Ids in the saved order with no
     * matching book are skipped.
     */
    private fun onBookListChanged(accountBooks: List<AccountBookVo>) {

        // A Kotlin mutableSetOf keeps insertion order, so books added from the saved order stay
        // first. The later addAll only appends items not already equal to one in the set. Example:
        // saved ["b","a"] and books a, b, c give b, a, c when a book's display models compare
        // equal.
        val listToShow = mutableSetOf<MainBookItem>()
        if (accountBookType == AccountBookPageType.ALL.value) {
            // 按保存的排序添加全部账本
            val sortAllGroups = AccountKv.getCurrent().accountBookSortAll
            if (sortAllGroups.isNotEmpty()) {
                val sortAllGroupList = JsonParser2.fromJsonList<String>(
                    sortAllGroups,
                    String::class.java
                )
                // For each saved group, the first book whose getGroup() matches is converted and
                // added in that position.
                sortAllGroupList.forEach { group ->
                    accountBooks.firstOrNull { it.getGroup() == group }?.let { accountBook ->
                        accountBook.toDisplayModel()
                    }?.let {
                        listToShow.add(it) // 按保存的排序添加
                    }
                }
            }
            // The "other books" pass converts every book again and relies on the set to drop the
            // ones already placed.
            listToShow.addAll(accountBooks.map { it.toDisplayModel() }) // 其余账本
            // Red point flags are applied just before the list reaches the adapter, so a dot is
            // marked when the list is rebuilt.
            adapter.setBooks(markRedPoints(redPointInfoList, listToShow.toList()))
        } else if (accountBookType == AccountBookPageType.I_CREATE.value) {
            // 按保存的排序添加我创建的账本
            val createdBooks = accountBooks.filter { accBook ->
                !(accBook.type == "share" || RssAccountBookHelper.needsShareRecord(accBook))
            }
            val sortOwnerGroups = AccountKv.getCurrent().accountBookSortCreate
            if (sortOwnerGroups.isNotEmpty()) {
                val sortOwnerGroupList = JsonParser2.fromJsonList<String>(
                    sortOwnerGroups,
                    String::class.java
                )
                sortOwnerGroupList.forEach { group ->
                    createdBooks.firstOrNull { it.getGroup() == group }?.let { accountBook ->
                        accountBook.toDisplayModel()
                    }?.let {
                        listToShow.add(it) // 按保存的排序添加
                    }
                }
            }
            listToShow.addAll(createdBooks.map { it.toDisplayModel() }) // 其余账本
            adapter.setBooks(markRedPoints(redPointInfoList, listToShow.toList()))
        } else if (accountBookType == AccountBookPageType.I_INVOLVE.value) {
            val involvedBooks = accountBooks.filter { accBook ->
                accBook.type == "share"
            }
            // 按保存的排序添加我参与的账本
            val sortJoinGroups = AccountKv.getCurrent().accountBookSortJoin
            if (sortJoinGroups.isNotEmpty()) {
                val sortJoinGroupList = JsonParser2.fromJsonList<String>(
                    sortJoinGroups,
                    String::class.java
                )
                sortJoinGroupList.forEach { group ->
                    involvedBooks.firstOrNull { it.getGroup() == group }?.let { accountBook ->
                        accountBook.toDisplayModel()
                    }?.let {
                        listToShow.add(it) // 按保存的排序添加
                    }
                }
            }
            listToShow.addAll(involvedBooks.map { it.toDisplayModel() }) // 其余账本
            adapter.setBooks(markRedPoints(redPointInfoList, listToShow.toList()))
        } else if (accountBookType == AccountBookPageType.I_SUBSCRIBE.value) {
            // The subscribe tab keeps only books that RssAccountBookHelper says need a share
            // record, ordered by the subscribe sort key.
            val subscribedBooks = accountBooks.filter { accBook ->
                RssAccountBookHelper.needsShareRecord(accBook)
            }
            // 按保存的排序添加我订阅的账本
            val sortSubscribeGroups = AccountKv.getCurrent().accountBookSortSubscribe
            if (sortSubscribeGroups.isNotEmpty()) {
                val sortSubscribeGroupList = JsonParser2.fromJsonList<String>(
                    sortSubscribeGroups,
                    String::class.java
                )
                sortSubscribeGroupList.forEach { group ->
                    subscribedBooks.firstOrNull { it.getGroup() == group }?.let { accountBook ->
                        accountBook.toDisplayModel()
                    }?.let {
                        listToShow.add(it) // 按保存的排序添加
                    }
                }
            }
            listToShow.addAll(subscribedBooks.map { it.toDisplayModel() }) // 其余账本
            adapter.setBooks(markRedPoints(redPointInfoList, listToShow.toList()))
        }
        // Checks the adapter's books after setBooks, so an unknown tab type keeps the placeholders
        // and never shows the empty view.
        if (adapter.books.isEmpty()) {
            showEmptyView(true)
        } else {
            showEmptyView(false)
        }

    }


    /**
     * Sets isShowRedPoint on every item whose bookId matches a red dot nodeCode. The flag is set
     * on the item objects themselves, and the list copy only changes the list container. A null
     * red point list returns the input unchanged, and flags are only ever set to true here.
     */
    private fun markRedPoints(
        redPointInfoList: List<RedPointApi.RedPointInfo>?,
        accountBooks: List<MainBookItem>
    ): List<MainBookItem> {
        // 标记有红点的账本
        var listToAdapter = accountBooks
        // The cost is one pass over the items per red dot, so 3 dots and 10 books make 30
        // comparisons.
        redPointInfoList?.let {
            listToAdapter = accountBooks.toMutableList()
            it.forEach { redPointInfo ->
                listToAdapter.forEach { accountBook ->
                    if (redPointInfo.nodeCode == accountBook.bookId) {
                        accountBook.isShowRedPoint = true
                    }
                }
            }
        }
        return listToAdapter
    }

    /**
     * Shows four preview rows with ids "0" to "3" until the first book list arrives from HomeVM
     * and replaces them.
     */
    private fun showPlaceholderItems() {
        val placeHolderItem = mutableListOf<MainBookItem>()
        repeat(4) {
            placeHolderItem.add(MainBookItem(it.toString(), isPreview = true))
        }
        adapter.setBooks(placeHolderItem)
    }

    private fun showEmptyView(isEmpty: Boolean) {
        if (isEmpty) {
            binding.emptyLayout.visibility = View.VISIBLE
            binding.bookListRv.visibility = View.GONE
            binding.tvEmptyTip.text = if (accountBookType == AccountBookPageType.I_INVOLVE.value) {
                "还没有我参与的账本~"
            } else {
                "还没有我创建的账本~"
            }
        } else {
            binding.emptyLayout.visibility = View.GONE
            binding.bookListRv.visibility = View.VISIBLE
        }
    }

    /**
     * A change to false does nothing. A change to true schedules a full adapter refresh 400 ms
     * later on the base class handler, and each true value schedules its own refresh.
     */
    private fun onLoadingChanged(loading: Boolean) {
        if (loading) {
            handler.postDelayed({
                refreshAdapter()
            }, 400L)
        }
    }

    private fun refreshAdapter() {
        adapter.notifyDataSetChanged()
    }

    /**
     * Shared tracking payload with the book id, the tab title and "issyncbook". "no" is written
     * only for a book that is neither bound to an account nor a cloud book.
     */
    private fun buildTrackParams(accountBook: AccountBookVo): String {
        val jsonObject = JSONObject()
        jsonObject.put("book_id", accountBook.bookId)
        jsonObject.put("book_from", AccountBookPageType.titleOf(accountBookType ?: ""))
        jsonObject.put(
            "issyncbook",
            if (!accountBook.hasBindAccount() && !accountBook.isCloudBook) "no" else "yes"
        )
        return jsonObject.toString()
    }

    /**
     * Skips switchSuite when the tapped book already equals the current one, but always navigates
     * to the cloud main page for it.
     */
    private fun selectBook(accountBook: AccountBookVo) {
        if (AccountBookManager.getInstance().currentBook != accountBook) {
            AccountBookManager.getInstance().switchSuite(accountBook, ServiceHealthHelper.isStatusOk)
        }
        MainActivityNavigator.navigateToCloudMain(accountBook)
    }

    /**
     * Sync needs a network connection and either a user account or a local guest id; without
     * either, the login page opens instead.
     */
    private fun syncBook(accountBook: AccountBookVo) {
        if (!NetworkUtils2.isNetworkAvailable(mContext)) {
            ToastUtils.show("请先连接网络")
            return
        }

        if (AccountManager.hasUserAccount() || GuestIdManager.hasLocalGuestId()) {
            startSyncTask(accountBook)
        } else {
            ActivityNavHelper.openLogin(mContext)
        }
    }

    /**
     * Wraps the single book in a one-element task list for SyncProgressDialog.
     */
    private fun startSyncTask(accountBook: AccountBookVo) {
        val syncTask = AccountBookSyncManager.SyncTask()
        syncTask.addSyncAccountBook(accountBook)
        val syncTaskList = ArrayList<AccountBookSyncManager.SyncTask>(1)
        syncTaskList.add(syncTask)
        val syncProgressDialog = SyncProgressDialog(mContext, syncTaskList) { isSyncSuccess ->
            showSyncDoneToast(
                isSyncSuccess
            )
        }
        syncProgressDialog.show()
    }

    /**
     * Only success is reported; a failed sync shows no toast here.
     */
    private fun showSyncDoneToast(isSyncSuccess: Boolean) {
        if (isSyncSuccess) {
            ToastUtils.show("同步完成")
        }
    }

    /**
     * Returns null for a null book. Otherwise the password check either deletes the book on
     * success or schedules one of the follow-up dialogs 50 ms later on the base class handler.
     */
    private fun createSyncCallback(accountBook: AccountBookVo?): PasswordCheckHelper.PasswordCheckCallback? =
        if (accountBook == null) null else object : PasswordCheckHelper.PasswordCheckCallback() {
            override fun onError2() {
                // 密码错误弹窗
                handler.postDelayed({ showPasswordErrorDialog() }, 50)
            }

            override fun onForgotPassword() {
                // 忘记密码前需先同步
                handler.postDelayed({ showSyncPasswordDialog() }, 50)
            }

            override fun onSuccess() {
                deleteBook(accountBook)
            }
        }

    /**
     * Guards the sync-before-reset flow. It is 0 when idle, 1 while the prompt is open and 2 while
     * the sync runs. A cancel or the end of the sync resets it to 0.
     */
    private var syncDialogCount = 0

    private fun showSyncPasswordDialog() {
        // Any call while the prompt or its sync is active returns here, so repeated
        // forgot-password callbacks open only one prompt.
        if (syncDialogCount > 0) {
            return
        }
        syncDialogCount++
        TextContentDialogBuilder(mContext).setTitle(CloudR.string.tips)
            .setContent(BaseApplication.application.getString(AppR.string.sync_before_forgot_password_tips))
            .setNegativeButton(CloudR.string.action_cancel) { _, _ ->
                syncDialogCount = 0
            }.setPositiveButton(CloudR.string.action_ok) { _, _ ->
                if (syncDialogCount <= 1) {
                    syncDialogCount++
                    // 开始同步
                    SyncProgressDialog(mContext) { isSyncSuccess ->
                        onSyncPasswordDialog(
                            isSyncSuccess
                        )
                    }.show()
                }
            }.show()
    }

    /**
     * Resets the guard whatever the result, so a failed sync lets the user try again. Only a
     * successful sync opens the web page for the forgot-password flow.
     */
    private fun onSyncPasswordDialog(isSuccess: Boolean) {
        syncDialogCount = 0
        // 同步成功后跳转忘记密码重置页面
        if (isSuccess) {
            MRouter.get().build("/finance/web")
                .withString("url", CloudPageUrls.forgotPasswordPage)
                .navigation()
        }
    }

    /**
     * Moves the book to the front of the visible list and of the tab's saved sort key. The red dot
     * flag is copied onto the fresh display item, so the moved row keeps its dot.
     */
    private fun moveBookToTop(accountBook: AccountBookVo) {
        val bookItem = accountBook.toDisplayModel()
        redPointInfoList?.apply {
            forEach { redPointInfo ->
                if (redPointInfo.nodeCode == accountBook.bookId) {
                    bookItem.isShowRedPoint = true
                }
            }
        }
        // The visible move only happens when a row with this book's group id is present; the saved
        // order is updated either way.
        val existItem = adapter.books.firstOrNull { it.id == accountBook.getGroup() }
        if (existItem != null) {
            // The row is found with indexOf on the new display item, so it is located by
            // MainBookItem equality rather than by reference.
            val index = adapter.books.indexOf(bookItem)
            adapter.books.removeAt(index)
            adapter.books.add(0, bookItem)
            adapter.notifyItemMoved(index, 0)
            // Scrolls back to position 0 only when the list was already showing the top, so a
            // moved row stays visible there.
            val layoutManager = binding.bookListRv.layoutManager as? LinearLayoutManager
            if (layoutManager != null && layoutManager.findFirstVisibleItemPosition() == 0) {
                binding.bookListRv.scrollToPosition(0)
            }
        }
        // Each tab prepends the id to its own key and passes it through a set to drop the old
        // copy. Example: stored ["a","b","c"] and moving "c" gives ["c","a","b","c"], which is
        // saved as ["c","a","b"].
        if (accountBookType == AccountBookPageType.ALL.value) {
            // 保存全部账本排序
            AccountKv.getCurrent().accountBookSortAll = JsonParser2.toJsonString((listOf(bookItem.id) + JsonParser2.fromJsonList<String>(
                    AccountKv.getCurrent().accountBookSortAll,
                    String::class.java
                )).toSet())
        } else if (accountBookType == AccountBookPageType.I_CREATE.value) {
            // 保存我创建的账本排序
            AccountKv.getCurrent().accountBookSortCreate = JsonParser2.toJsonString((listOf(bookItem.id) + JsonParser2.fromJsonList<String>(
                    AccountKv.getCurrent().accountBookSortCreate,
                    String::class.java
                )).toSet())
        } else if (accountBookType == AccountBookPageType.I_INVOLVE.value) {
            // 保存我参与的账本排序
            AccountKv.getCurrent().accountBookSortJoin = JsonParser2.toJsonString((listOf(bookItem.id) + JsonParser2.fromJsonList<String>(
                    AccountKv.getCurrent().accountBookSortJoin,
                    String::class.java
                )).toSet())
        } else if (accountBookType == AccountBookPageType.I_SUBSCRIBE.value) {
            // 保存我订阅的账本排序
            AccountKv.getCurrent().accountBookSortSubscribe = JsonParser2.toJsonString((listOf(bookItem.id) + JsonParser2.fromJsonList<String>(
                    AccountKv.getCurrent().accountBookSortSubscribe,
                    String::class.java
                )).toSet())
        }
    }

    /**
     * Cloud books open the cloud customisation screen. Other books open the settings screen with
     * the book as the "accountBookVo" extra and request code 2.
     */
    private fun editBook(vo: AccountBookVo) {
        if (vo.isCloudBook) {
            CloudBookCustomActivity.start(mContext, vo)
        } else {
            val intent = Intent(mContext, SettingAccountCustomActivityV12::class.java)
            intent.putExtra("accountBookVo", vo)
            mContext.startActivityForResult(intent, 2)
        }

    }

    /**
     * Upgrades to a synced book with upgradeMode 0.
     */
    private fun upgradeBook(accountBook: AccountBookVo?) {
        upgradeAccountBook(accountBook, 0)
    }

    /**
     * Without an account or guest id, login is opened with request code 4 and the upgrade screen
     * is not started. FLAG_ACTIVITY_NEW_TASK is added when mContext is not an Activity.
     */
    private fun upgradeAccountBook(accountBook: AccountBookVo?, upgradeMode: Int) {
        if (AccountManager.hasUserAccount() || GuestIdManager.hasLocalGuestId()) {
            val intent = Intent(mContext, UpgradeAccountBookActivity::class.java)
            intent.putExtra("upgradeMode", upgradeMode)
            intent.putExtra("accountBookVo", accountBook)
            if (mContext !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            mContext.startActivityForResult(intent, 3)
        } else {
            val intent = Intent()
            ActivityNavHelper.goLoginWithCallback(mContext, intent, 4) {
                ActivityNavHelper.openLoginWithArgsForResult(
                    mContext,
                    intent.extras,
                    4
                )
            }
        }
    }

    /**
     * Agreement is read from a JSON string nested under a key in the finance cache. It is read
     * once: the whole cache is cleared as soon as a non-empty entry is found. Any parse error
     * leaves isAgreed false, and without agreement nothing is shown.
     */
    private fun checkMigrateProtocol(accountBook: AccountBookVo) {
        // 检查是否已同意迁移协议
        var isAgreed = false
        try {
            val jsonStr = CommonPreferences.getFinanceCacheJsonData()
            if (!TextUtils.isEmpty(jsonStr)) {
                val json = JSONObject(jsonStr)
                val isAgreedStr =
                    json.optString("KEY_SUICLOUD_ACCOUNTBOOK_MIGRATE_PROTOCOL")
                if (!TextUtils.isEmpty(isAgreedStr)) {
                    isAgreed = JSONObject(isAgreedStr).optBoolean(
                        "agree",
                        false
                    )
                    // Clearing happens whether the stored value said true or false, so a later
                    // result needs a freshly written agreement.
                    CommonPreferences.setFinanceCacheJsonData("")
                }
            }
        } catch (ignore: Exception) {
        }
        // The confirm button first checks the network, then syncs this book. The view model
        // migrates the book when the sync dialog invokes its callback.
        if (isAgreed) {
            TextContentDialogBuilder(mContext)
                .setTitle("温馨提示")
                .setContent("升级后原账本仍将保留，但之后\n\r记账数据不会互相同步。")
                .setPositiveButton("确认升级") { _, _ ->
                    if (!NetworkUtils2.isNetworkAvailable(BaseApplication.application)) {
                        ToastUtils.show("升级账本需要访问网络，请先连接网络.")
                    } else {
                        // Builds a single-book sync task, the same shape as startSyncTask.
                        val syncTask = AccountBookSyncManager.SyncTask()
                        syncTask.addSyncAccountBook(accountBook)
                        val syncTaskList = ArrayList<AccountBookSyncManager.SyncTask>()
                        syncTaskList.add(syncTask)
                        SyncProgressDialog(mContext, syncTaskList) {
                            accBookVM.migrateBook(accountBook)
                        }.show()
                    }
                }
                .setNegativeButton("取消", null)
                .create()
                .show()
        }
    }

    /**
     * Outside one-click login and fast registration, a plain confirmation is shown whose text
     * depends on the book kind, and confirming runs deleteBookOnClick. In the other case a dialog
     * offers to set a password, to delete anyway or to cancel.
     */
    private fun showDeleteDialog(
        accountBook: AccountBookVo,
        deleteBook: AccountBookVo?
    ) {
        if (!AppPreferences.isOneClickLogin() && !AppPreferences.isFastRegisterEnabled()) {
            val dialogView = View.inflate(mContext, R.layout.dialog_content_msg_layout, null)
            val contentMsg = dialogView.findViewById<TextView>(R.id.dialog_content_msg_tv)
            // Cloud books get the text about value-added services and the 7-day recycle bin. Bound
            // books get wording that depends on AccountBookPreferences, and local books get an
            // irreversible-delete warning.
            if (accountBook.isCloudBook) {
                contentMsg.text = "1.账本删除后，所有增值服务（含套餐）将即刻终止;\n2.《" + accountBook.accountBookName + "》删除后在7天内可通过“我的-账本回收站”恢复账本;"
            } else {
                if (accountBook.hasBindAccount()) {
                    contentMsg.gravity = Gravity.CENTER
                    contentMsg.text =
                        if (AccountBookPreferences.getInstance(accountBook).isJctUser) {
                            "该账本包含家财通账户数据，删除将会导致家财通无法同步该账本，您确定要删除吗?"
                        } else {
                            "删除后将无法恢复，您确定删除此同步账本《" + accountBook.accountBookName + "》吗?"
                        }
                } else {
                    contentMsg.gravity = Gravity.CENTER
                    contentMsg.text =
                        "删除后将无法恢复，您确定删除此本地账本《" + accountBook.accountBookName + "》吗?"
                }
            }
            TextContentDialogBuilder(mContext).let {
                it.setTitle("安全提示")
                it.setCustomView(dialogView)
                it.setPositiveButton(CloudR.string.action_delete) { _, _ ->
                    deleteBookOnClick(accountBook, deleteBook)
                }
                it.setNegativeButton(CloudR.string.action_cancel, null)
                it.show()
            }
        } else {
            // Logs that the password-completion dialog was shown, with "删除账本" as the context.
            EventTracker2.logViewWithExtra(
                "YD登录密码补全弹窗",
                "删除账本"
            )
            val dialogView = View.inflate(mContext, BookOpR.layout.delete_suite_book_dialog_layout, null)
            val messageTv = dialogView.findViewById<TextView>(AppR.id.message_tv)
            messageTv.setText(AppR.string.delete_suite_book_dialog_layout_msg_set_pwd)
            val bindEmailBtn = dialogView.findViewById<Button>(BookOpR.id.bind_email_btn)
            bindEmailBtn.setText(AppR.string.delete_suite_book_dialog_layout_btn_text_set_pwd)
            val deleteSuiteBookTv = dialogView.findViewById<Button>(BookOpR.id.delete_book_btn)
            val cancelBtn = dialogView.findViewById<Button>(AppR.id.cancel_btn)
            // All three buttons dismiss the same dialog through the handlers below, which each log
            // their own click first.
            val dialog = AlertDialog2.Builder2(mContext).setView(dialogView).create()
            bindEmailBtn.setOnClickListener { onSetPasswordClick(dialog) }
            deleteSuiteBookTv.setOnClickListener {
                onDeleteBookClick(
                    accountBook,
                    dialog
                )
            }
            cancelBtn.setOnClickListener { onCancelDeleteClick(dialog) }
            dialog!!.show()
        }
    }

    /**
     * Bound and cloud books need the password check, but only when fast registration is off, the
     * book is not a guest book and a user account exists. Local books skip it. A null deleteBook
     * clears the current book first; otherwise both books are passed to DeleteAccountBook.
     */
    private fun deleteBookOnClick(accountBook: AccountBookVo, deleteBook: AccountBookVo?) {
        if (accountBook.hasBindAccount() || accountBook.isCloudBook) {
            if (!AppPreferences.isFastRegisterEnabled() && !accountBook.isGuestAccountBook && AccountManager.hasUserAccount()) {
                PasswordCheckHelper.showPasswordDialog(
                    mContext,
                    createSyncCallback(accountBook),
                    accountBook.accountBookName,
                    true
                )
            } else {
                deleteBook(accountBook)
            }
        } else {
            if (deleteBook == null) {
                AccountBookManager.getInstance().clearCurrentBook()
                DeleteAccountBook(mContext).doInBackground(accountBook)
            } else {
                DeleteAccountBook(mContext).doInBackground(accountBook, deleteBook)
            }
        }
    }

    /**
     * Scheduled from the password callback's error path.
     */
    private fun showPasswordErrorDialog() {
        TextContentDialogBuilder(mContext).setTitleIcon(TransR.drawable.ic_dialog_info)
            .setTitle("提示")
            .setContent("您的密码错误，请重新输入。")
            .setPositiveButton("确定", null).create().show()
    }

    /**
     * Opens password setup with "fromMainActivity" set. The dialog is dismissed only if the host
     * is not finishing and the dialog is still showing.
     */
    private fun onSetPasswordClick(dialog: AlertDialog2?) {
        EventTracker2.logClickWithExtra(
            "YD登录密码补全弹窗_设置密码",
            "删除账本"
        )
        val intent = Intent(mContext, SettingPwdActivity::class.java)
        intent.putExtra("fromMainActivity", true)
        if (mContext !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        mContext.startActivity(intent)
        if (!mContext.isFinishing && dialog != null && dialog.isShowing) {
            dialog.dismiss()
        }
    }

    /**
     * Deletes right away, bypassing the password prompt, then dismisses under the same conditions
     * as the other buttons.
     */
    private fun onDeleteBookClick(
        accountBook: AccountBookVo,
        dialog: AlertDialog2?
    ) {
        EventTracker2.logClickWithExtra(
            "YD登录密码补全弹窗_删除账本",
            "删除账本"
        )
        deleteBook(accountBook)
        if (!mContext.isFinishing && dialog != null && dialog.isShowing) {
            dialog.dismiss()
        }
    }

    private fun onCancelDeleteClick(dialog: AlertDialog2?) {
        EventTracker2.logClickWithExtra(
            "YD登录密码补全弹窗_取消",
            "删除账本"
        )
        if (!mContext.isFinishing && dialog != null && dialog.isShowing) {
            dialog.dismiss()
        }
    }

    /**
     * Builds the options bottom sheet. An optional conversion item comes first, then items that
     * depend on the book kind, then customise, and the delete or exit item always comes last. Each
     * item id is dispatched in onOptClick, and the sheet is dismissed after any handled or unknown
     * id.
     */
    private fun createMoreDialog(
        accountBook: AccountBookVo,
        showRedPoint: Boolean = false,
        checkAgreeUrl: String? = ""
    ): BottomSheetDialog {
        val bottomSheetDialog = BottomSheetDialog(mContext)
        val optRL = LayoutInflater.from(mContext).inflate(AppR.layout.activity_book_more, null)
        bottomSheetDialog.setCanceledOnTouchOutside(true)
        bottomSheetDialog.setContentView(optRL)
        // After setContentView the inflated view sits in the sheet's container, so its parent gets
        // the rounded background.
        val parent = optRL.parent as ViewGroup
        parent.setBackgroundResource(AppR.drawable.home_main_dialog_bg)
        val moreListView = optRL.findViewById<RecyclerView>(AppR.id.opt_rl)
        val optItemList = mutableListOf<OptAdapter.OptItem>()

        val isShareBook =
            accountBook.getType() == "share"
        val isHasPackage: Boolean
        // isHasPackage needs the sync id in StoreManager's book ids, a user account and a
        // non-shared book; it gates the upgrade-to-cloud item.
        val bookIds = StoreManager.getBookIds()
        //判断是否有套餐
        isHasPackage =
            bookIds != null && bookIds.contains(accountBook.getSyncAccountBookID().toString()) && AccountManager.hasUserAccount() && !isShareBook
        val upgradeOP =
            OptAdapter.OptItem(5, "升级为同步账本")
        val upgradeIaaSOP =
            OptAdapter.OptItem(6, "升级为神象云账本", checkAgreeUrl, showRedPoint)
        val syncOP =
            OptAdapter.OptItem(2, "同步账本")
        val moveToTopOP =
            OptAdapter.OptItem(1, "移至顶部")
        val settingAccount =
            OptAdapter.OptItem(3, "自定义")
        // Reads the current value of operationInfo when the sheet is built; a later change does
        // not update an open sheet.
        val deployTip = accBookVM.operationInfo.value
        val cloudBookSettingStorage =
            OptAdapter.OptItem(8L, "转为独立部署", deployTip)
        val cloudBookSettingPrivate =
            OptAdapter.OptItem(8, "转为神象云存储", deployTip)
        val accountBookId = accountBook.getCloudBookId()
        val bookWithSpace = StoreManager.findBookById(accountBookId)
        // Only a maintainer of a book whose private zone has the feature enabled gets a conversion
        // item. Without a zone code it gets the independent-deployment wording, with one the
        // storage wording. Both items use id 8, and showing one logs a view event.
        if (bookWithSpace != null) {
            val privateZone = bookWithSpace.userPrivateZone
            if (privateZone?.isFuncEnabled == true && bookWithSpace.isMaintainer) {
                optItemList.add(if (!privateZone.hasZoneCode) cloudBookSettingStorage else cloudBookSettingPrivate)
                EventTracker2.logViewWithExtra(
                    if (privateZone.hasZoneCode) "账本管理页_更多按钮_转为神象云存储" else "账本管理页_更多按钮_转为独立部署",
                    buildTrackParams(
                        accountBook
                    )
                )
            }
        }
        // Cloud books only get move-to-top here. Local or subscribed books also get the
        // sync-upgrade item. Bound books may get upgrade-to-cloud, then move-to-top and sync. Any
        // other book gets move-to-top only.
        if (accountBook.isCloudBook) {
            optItemList.add(moveToTopOP)
        } else {
            if (accountBook.toDisplayModel().isLocal
                || RssAccountBookHelper.needsShareRecord(accountBook)
            ) {
                optItemList.add(upgradeOP)
                optItemList.add(moveToTopOP)
            } else if (accountBook.hasBindAccount()) {
                // 升级账本
                if (isHasPackage) optItemList.add(upgradeIaaSOP)
                optItemList.add(moveToTopOP)
                optItemList.add(syncOP)
            } else {
                optItemList.add(moveToTopOP)
            }
        }
        // For cloud books, customise is offered only to an admin or owner with an empty
        // authStatus; non-cloud books always get it.
        if (accountBook.isCloudBook) {
            if (accountBook.isCloudBook) {
                val authStatus = accountBook.authStatus
                if (authStatus.isEmpty() && (accountBook.isAdmin || accountBook.isOwner)) {
                    optItemList.add(settingAccount)
                }
            }
        } else {
            optItemList.add(settingAccount)
        }
        // 删除账本
        val deleteOP = if (accountBook.isCloudBook) {
            // A cloud book whose store entry says the user is not a maintainer gets "exit" (id 7).
            // When the entry is missing or the user is a maintainer, it gets "delete" (id 4), as
            // do all non-cloud books.
            val accountBookId = accountBook.cloudBookId
            val bookInfo = StoreManager.findBookById(accountBookId)
            if (bookInfo != null && !bookInfo.isMaintainer) {
                OptAdapter.OptItem(7, "退出账本")
            } else {
                OptAdapter.OptItem(4, "删除账本")
            }
        } else {
            OptAdapter.OptItem(4, "删除账本")
        }
        optItemList.add(deleteOP)
        moreListView.layoutManager = LinearLayoutManager(mContext)
        moreListView.adapter =
            OptAdapter(ArrayList(optItemList), object : OptAdapter.OptClickListener {
                // Every branch runs its action and then logs it with buildTrackParams.
                override fun onOptClick(id: Long) {
                    when (id) {
                        1L -> { //移至顶部
                            moveBookToTop(accountBook)
                            EventTracker2.logClickWithExtra(
                                "账本管理页_更多按钮_移至顶部",
                                buildTrackParams(accountBook)
                            )
                        }

                        2L -> { //同步账本
                            syncBook(accountBook)
                            EventTracker2.logClickWithExtra(
                                "账本管理页_更多按钮_同步账本",
                                buildTrackParams(accountBook)
                            )
                        }

                        3L -> { //自定义
                            // Customising another book first switches to it with switchBook2; if
                            // that fails, a toast is shown and the edit screen does not open.
                            if (AccountBookManager.getInstance().currentBook != accountBook) {
                                val result =
                                    AccountBookManager.getInstance().switchBook2(accountBook)
                                if (result) {
                                    editBook(accountBook)
                                } else {
                                    ToastUtils.show("切换账本失败，请重试")
                                }
                            } else {
                                editBook(accountBook)
                            }
                            EventTracker2.logClickWithExtra(
                                "账本管理页_更多按钮_自定义",
                                buildTrackParams(accountBook)
                            )
                        }

                        4L -> { //删除账本
                            // The actual delete runs later. The route opens the delete page, and
                            // the "delete_book" event handled in onReceive2 reads this field.
                            _deleteBook = accountBook
                            MRouter.get().build("/main/delete_book")
                                .withParcelable(
                                    "deleteBook",
                                    accountBook
                                )
                                .navigation()
                            EventTracker2.logClickWithExtra(
                                "账本管理页_更多按钮_删除账本",
                                buildTrackParams(accountBook)
                            )
                        }

                        5L -> { //升级账本
                            upgradeBook(accountBook)
                            EventTracker2.logClickWithExtra(
                                "账本管理页_更多按钮_升级为同步账本",
                                buildTrackParams(accountBook)
                            )
                        }

                        // Opens migration for this book as a new book and clears its red dot right
                        // away, before the migration result is known.
                        6L -> {
                            MRouter.get()
                                .build("/main/migrateBook")
                                .withString(
                                    "migrate_book_id",
                                    accountBook.bookId
                                )
                                .withString("open_new_book", "true") // 是否新建账本
                                .withString(
                                    "migrate_source_from",
                                    "账本管理页_更多按钮_升级为神象云账本"
                                )
                                .navigation(mContext)
                            // Removes the dot locally and asks HomeVM to clear it remotely through
                            // removeRedPoint.
                            removeRedPoint(accountBook)
                            EventTracker2.logClickWithExtra(
                                "账本管理页_更多按钮_升级为神象云账本",
                                buildTrackParams(accountBook)
                            )
                        }

                        7L -> { // 退出账本
                            if (accountBook.isCloudBook) {
                                showExitBookDialog(accountBook)
                            }
                            EventTracker2.logClickWithExtra(
                                "账本管理页_更多按钮_退出账本",
                                buildTrackParams(accountBook)
                            )
                        }

                        // Both conversion items open the same page with the URL-encoded bookId,
                        // using request code 2. Only the logged event name differs, and it is
                        // chosen from the zone code.
                        8L -> { //转为独立部署
                            val zoneCode =
                                CloudPageUrls.privateSubPackagePage + URLEncoder.encode(
                                    accountBook.bookId,
                                    "UTF-8"
                                )
                            CustomerServiceHelper.openUrlForResult(mContext, zoneCode, 2)
                            // Reads the zone state captured when the sheet was built, not the
                            // current store state.
                            val hasZoneCode = (bookWithSpace?.userPrivateZone?.hasZoneCode == true)
                            EventTracker2.logClickWithExtra(
                                if (hasZoneCode) "账本管理页_更多按钮_转为神象云存储" else "账本管理页_更多按钮_转为独立部署",
                                buildTrackParams(
                                    accountBook
                                )
                            )
                        }
                    }
                    // Dismisses the sheet after any option, including ids with no branch.
                    bottomSheetDialog.dismiss()
                }
            })
        // The cancel text logs its own event before dismissing.
        val dialogCloseTV: TextView = optRL.findViewById(AppR.id.cancel_tv)
        dialogCloseTV.setOnClickListener(View.OnClickListener { v: View? ->
            EventTracker2.logClickWithExtra(
                "账本管理页_更多按钮_取消",
                buildTrackParams(accountBook)
            )
            bottomSheetDialog.dismiss()
        })
        return bottomSheetDialog
    }

    /**
     * Exiting needs network; with no network only a toast is shown and the confirmation dialog is
     * skipped.
     */
    private fun showExitBookDialog(accountBook: AccountBookVo) {
        if (!NetworkUtils2.isNetworkAvailable(BaseApplication.application)) {
            ToastUtils.show("退出账本需要访问网络，请先连接网络.")
            return
        }
        TextContentDialogBuilder(requireContext())
            .setTitle("温馨提示")
            .setContent(
                "退出后将无法访问《${accountBook.accountBookName}》,\n你是否确认退出?",
            )
            .setNegativeButton("取消") { dialog, _ -> dialog.cancel() }
            .setPositiveButton("退出") { _, _ -> confirmExitBook(accountBook) }
            .show()
    }

    /**
     * Exit is handled by the view model; this fragment does not touch the local cache or red dots
     * here, unlike deleteBook.
     */
    private fun confirmExitBook(accountBook: AccountBookVo) {
        accBookVM.exitCloudBook(accountBook)
    }

    /**
     * Looks up capacity sharing for the cloud book on the IO dispatcher inside lifecycleScope, so
     * the dialog work resumes on the fragment's scope.
     */
    private fun handleDeleteOnlineAccountBook(accountBookVo: AccountBookVo) {
        lifecycleScope.launch {
            // Any exception is logged and replaced with an empty status, which leads to the normal
            // delete dialog.
            _onlineCapacityInfo = try {
                withContext(Dispatchers.IO) {
                    CapacityApi.createApi().getCapacitySharedInfo(accountBookVo.cloudBookId)
                }
            } catch (e: Exception) {
                AppLogger.error("", "MyMoney", "AccountBookFragment", e)
                CapacitySharedStatus()
            }
            // A book whose space is the shared "main" space with other books attached gets a
            // warning instead of the delete dialog.
            if (_onlineCapacityInfo.spaceShareType == "main" && _onlineCapacityInfo.shareInfoBooks.isNotEmpty()) {
                SpaceDialogs.showDeleteWarning(mContext)
            } else {
                showDeleteDialog(accountBookVo, null)
            }
        }
    }

    /**
     * Deletes a book or, for a cloud book, exits it. Cloud books return before removeRedPoint, so
     * their red dot is not cleared here.
     */
    private fun deleteBook(accountBook: AccountBookVo) {

        // 云账本
        if (accountBook.isCloudBook) {
            // After the view model exits the cloud book, its cache directory under the book's
            // storage path is deleted.
            accBookVM.exitCloudBook(accountBook)
            val bookCacheDir: String = StoragePathBuilder.buildAccountPath(accountBook.bookId)
            RxCacheHelper(bookCacheDir).deleteDir()
            return
        }

        // The current book is read before anything else so the comparison below refers to the book
        // that was selected when delete started.
        val oldBook = AccountBookManager.getInstance().currentBook
        // Appends StoreManager's book list to AccountBookService's list before DeleteAccountBook
        // runs.
        AccountBookService.getAccountBookList().addAll(StoreManager.getAccountBookVos())
        // Both branches start the same background delete. Deleting the book currently selected
        // also clears it as the current book first.
        if (oldBook == accountBook) {
            AccountBookManager.getInstance().clearCurrentBook()
            DeleteAccountBook(mContext).doInBackground(accountBook)
        } else {
            DeleteAccountBook(mContext).doInBackground(accountBook)
        }
        removeRedPoint(accountBook)
    }

    /**
     * Does nothing when the book has no matching dot. Otherwise it removes the first matching
     * entry, decrements redPointCount, and hides the badge when no dots remain. It also refreshes
     * the tab icons and asks HomeVM to clear the dot remotely.
     */
    private fun removeRedPoint(accountBook: AccountBookVo) {
        val info =
            redPointInfoList?.let { redPointInfoList -> redPointInfoList.firstOrNull { it.nodeCode == accountBook.bookId } }
        info?.let {
            redPointInfoList?.remove(info) // 去除红点
            // Kept in step with the list so that a later server total equal to the new local count
            // does not trigger a second tab refresh.
            redPointCount--
            if (redPointInfoList?.isEmpty() == true) {
                (activity as? HomeActivity)?.setBadgeVisible(false)
            }
            homeVM.notifyTabRefreshWithIcons()
            // The batch removal payload carries the book id and its store id; putOpt leaves out a
            // key whose value is null.
            val content = JSONObject().apply {
                putOpt("ssj_book_id", accountBook.bookId)
                putOpt("ssj_template_id", accountBook.storeID)
            }.toString()
            homeVM.batchRemoveRedPoint(content)
        }
    }

}
