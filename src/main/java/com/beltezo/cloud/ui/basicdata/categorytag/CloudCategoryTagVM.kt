/*
 * ViewModel for a page that manages one kind of category or tag in an account book: payout or
 * income categories, accounts, projects, merchants or members. setup must run first because it
 * fixes the picker type, book, parent and preselected IDs that every later load reads. loadData
 * does the first load, checks the network and falls back to cached data; refresh reloads quietly
 * after bus events. Results go out through three state flows plus a channel of CategoryTagAction.
 * delete removes IDs through the repository, then posts a key that is also listed in
 * getSupportedKeys.
 */
package com.beltezo.cloud.ui.basicdata.categorytag

import android.os.Bundle
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.toMutableStateList
import androidx.lifecycle.viewModelScope
import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.cloud.data.AccountType
import com.beltezo.cloud.data.TagTypeForPicker
import com.beltezo.cloud.manager.StoreManager
import com.beltezo.cloud.ui.widget.galre.GlareProjectScaffoldPageState
import com.beltezo.data.kv.AccountBookKv
import com.beltezo.http.ApiError
import java.io.IOException
import java.net.SocketTimeoutException
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import unnamed.AccountBookUtils
import unnamed.AccountIdCache as AccountSelectionCache
import unnamed.BaseApplication
import unnamed.CloudCategoryTagDataUIState as CategoryTagUiState
import unnamed.CollectionUtils
import unnamed.ErrorMessage as ErrorUtils
import unnamed.GroupedEventReceiver as EventObserver
import com.zenlanix.tlog.TLog as Logger
import unnamed.NetworkUtils
import unnamed.EventBus as NotificationCenter
import unnamed.CategoryTagKeyState as RefreshState

/**
 * 分类/标签管理页的viewModel
 *
 */
class CloudCategoryTagVM : BaseViewModel(), EventObserver {

    /** 当前仓储类 */
    private val repository = CloudCategoryTagRepository()

    /** 页面状态 */
    private val viewState = MutableStateFlow(CategoryTagUiState())

    /** 刷新标识 */
    private val menuVisibility = MutableStateFlow(RefreshState())

    /** msg状态 */
    private val messageState = MutableStateFlow(true to false)

    /** 已选中的节点列表 */
    private var selectedNames = mutableListOf<String>()

    /** 当前页面类型 {@link TagTypeForPicker} */
    internal var pickerType = TagTypeForPicker.Project

    /** 当前的账本id */
    internal var bookId = AccountBookUtils.getCurrentBookName()

    /**
     * Set only by setup and read back through getTitle.
     */
    internal var title: String = ""

    /** event channel */
    private val eventChannel: Channel<CategoryTagAction> = Channel()

    /** 是否切换了账本 */
    private var bookChanged: Boolean = false

    /** 父节点ID */
    private var parentIds: List<String>? = null

    /** 分组内的账户是否已全部删除 */
    private var accountsEmptied = false

    /** 账户类型 */
    private var accountType: AccountType? = null

    /** 是否为账户分组管理模式 */
    private var accountGroupMode: Boolean = false


    init {
        // Registering here pairs with the unregister in onCleared; only keys from getSupportedKeys
        // are routed to onReceive2.
        NotificationCenter.register(this@CloudCategoryTagVM)
    }


    /**
     * Returns the MutableStateFlow itself rather than a read-only view, as do the next two
     * getters.
     */
    fun getViewState() = viewState

    fun getMenuVisibility() = menuVisibility

    fun getMessageState() = messageState

    fun getPickerType() = pickerType

    fun getEventChannel() = eventChannel

    fun getTitle() = title

    fun getParentIds() = parentIds

    fun getBookId() = bookId

    fun isBookChanged(): Boolean = bookChanged

    fun isAccountGroupMode(): Boolean = accountGroupMode

    /** 是否是根目录 */
    fun isRootLevel(): Boolean {
        // Root means parentIds is null, empty, or starts with an empty string; setup only assigns
        // a non-empty parentId, so in practice root means no parent was passed.
        return parentIds?.firstOrNull().isNullOrEmpty()
    }

    fun isHierarchyEnabled(): Boolean {
        // Only these four types can show a hierarchy, and only at root; Merchant, Member and any
        // other type always return false.
        return when (pickerType) {
            TagTypeForPicker.PayoutCategory,
            TagTypeForPicker.IncomeCategory,
            TagTypeForPicker.Account,
            TagTypeForPicker.Project -> isRootLevel()
            else -> false
        }
    }

    /** 获取账户类型 */
    fun getAccountType(): AccountType? {
        return accountType
    }

    /**
     * Must run before loadData or refresh, because both read pickerType, bookId, parentIds,
     * selectedNames and accountGroupMode, which are set here.
     */
    fun setup(title: String, type: TagTypeForPicker, bookId: String, parentId: String?, accountType: String?, accountGroupMode: Boolean) {
        this.pickerType = type
        // Compared before bookId is overwritten: if the ViewModel started on book A and setup
        // receives B, bookChanged becomes true, which makes the member flag in the loads false.
        this.bookChanged = this.bookId != bookId
        this.bookId = bookId
        this.title = title
        // A null or empty string gives a null accountType; any other value is passed through
        // findByValue.
        this.accountType = if (accountType.isNullOrEmpty()) null else AccountType.findByValue(accountType)
        this.accountGroupMode = accountGroupMode

        // The parent ID serves both as the list filter and as the first selected name;
        // selectedNames is never cleared here, so repeated setup calls add to it.
        if (!parentId.isNullOrEmpty()) {
            this.parentIds = mutableListOf(parentId)
            this.selectedNames.add(parentId)
        }

        //合并缓存的待选中账户id
        if (type == TagTypeForPicker.Account) {
            // Cached account IDs are appended once and the cache is cleared, so a later setup call
            // does not add them again.
            AccountSelectionCache.also {
                if (it.getIds().isNotEmpty()) {
                    selectedNames.addAll(it.getIds())
                    it.clear()
                }
            }

        }

        // Placeholder summaries are built before any load so the header can render at once;
        // loadData or refresh replaces them later.
        updateMenuVisibility()

        viewState.update {
            it.copy(
                summaries = repository.buildPlaceholderSummaries(
                    type,
                    parentIds
                )
            )
        }
    }

    /** 页面配置信息更新 */
    fun updateMenuVisibility() {
        // Reads the stored switches each time, so calling it again after a config event picks up
        // new values without reloading the list.
        when (pickerType) {
            TagTypeForPicker.PayoutCategory -> {
                // The pair is the page's view setting: first = icons shown, second = flat list (no
                // hierarchy); Merchant and Member are always flat. Types not listed leave
                // messageState unchanged.
                messageState.update {
                    val value = !AccountBookKv.getDefault().categoryTagPayoutIcon
                    val times = !AccountBookKv.getDefault().categoryTagPayoutHierarchy
                    // The double negation means first equals the stored icon flag and second
                    // equals the negated hierarchy flag; icon=false with hierarchy=true gives
                    // (false, false).
                    !value to times
                }
            }
            TagTypeForPicker.IncomeCategory -> {
                messageState.update {
                    val value = !AccountBookKv.getDefault().categoryTagIncomeIcon
                    val times = !AccountBookKv.getDefault().categoryTagIncomeHierarchy
                    !value to times
                }
            }
            TagTypeForPicker.Account -> {
                messageState.update {
                    val value = !AccountBookKv.getDefault().categoryTagAccountIcon
                    val times = !AccountBookKv.getDefault().categoryTagAccountHierarchy
                    !value to times
                }
            }
            TagTypeForPicker.Project -> {
                messageState.update {
                    val value = !AccountBookKv.getDefault().categoryTagProjectIcon
                    val times = !AccountBookKv.getDefault().categoryTagProjectHierarchy
                    !value to times
                }
            }
            TagTypeForPicker.Merchant -> {
                messageState.update {
                    val value = !AccountBookKv.getDefault().categoryTagMerchantIcon
                    !value to true
                }
            }
            TagTypeForPicker.Member -> {
                messageState.update {
                    val value = !AccountBookKv.getDefault().categoryTagMemberIcon
                    !value to true
                }
            }
            else -> {
            }
        }
    }

    /**
     * Copies the key into the first property of the refresh state; refresh writes a timestamp into
     * the same slot.
     */
    fun showMessage(key: String) {
        menuVisibility.update {
            it.copy(key)
        }
    }

    fun refresh() {
        // Unlike loadData there is no network check and no Loading status, and failures are only
        // logged, so the page keeps its current state on error.
        vmLaunchOnError({
            repository.getCurrencyInfo(bookId, pickerType)
            // True only when a current book exists, the book was not switched in setup, and the
            // page shows members.
            val member = StoreManager.getCurrentBook() != null && !bookChanged && pickerType == TagTypeForPicker.Member
            val nonMember = repository.loadNonMemberTransAmount(member)
            val pagerData = repository.getPagerData(
                tagType = pickerType,
                bookId = bookId,
                ids = parentIds,
                isSubAccount = accountGroupMode
            ).toMutableStateList()


            //账户类型的下钻，以当前列表中的账户作为选中项
            if (pickerType == TagTypeForPicker.Account && !isRootLevel()) {
                selectedNames.clear()
                // Group entries are skipped and the parent ID is put at index 0: with parent p and
                // items [Group g, a1, a2] the result is [p, a1, a2].
                val names = pagerData.filter { it !is CategoryTagItem.Group }.map { it.id }
                selectedNames = names.toMutableList()
                parentIds?.firstOrNull()?.let {
                    selectedNames.add(0, it)    //头部填上父id
                }
            }

            // Summaries are requested after selectedNames is rebuilt so the header matches the
            // accounts now listed.
            val data = repository.getSummaries(pickerType, bookId, parentIds, selectedNames)
            // Normal needs at least one item that is neither a Group nor hidden; a list holding
            // only groups or hidden items counts as Empty.
            viewState.update {
                it.copy(
                    status = if (pagerData.any { item -> item !is CategoryTagItem.Group && !item.hidden }) GlareProjectScaffoldPageState.Normal else GlareProjectScaffoldPageState.Empty,
                    summaries = data,
                    nonMemberAmount = nonMember,
                    items = pagerData
                )
            }

            menuVisibility.update {
                // A fresh timestamp makes the value differ from the previous one, so collectors
                // see a change on every successful refresh.
                it.copy(System.currentTimeMillis().toString())
            }


        }, {
            Logger.error("", "suicloud", "CloudCategoryTagVM", "loadData", it)
        })
    }

    /**
     * An unavailable network throws an IOException wrapping SocketTimeoutException, which goes to
     * the error branch where cached data is tried first.
     */
    fun loadData() {
        vmLaunchOnError({

            if (!NetworkUtils.isAvailable(BaseApplication.context)) {
                //network error
                throw IOException(SocketTimeoutException())
            }

            // Loading is set only after the network check passes.
            viewState.update {
                it.copy(
                    status = GlareProjectScaffoldPageState.Loading
                )
            }

            repository.getCurrencyInfo(bookId, pickerType)
            // Uses selectedNames as left by setup; the drill-down rebuild done in refresh does not
            // happen here.
            val headSummaries = repository.getSummaries(pickerType, bookId, parentIds, selectedNames)

            val member = StoreManager.getCurrentBook() != null && !bookChanged && pickerType == TagTypeForPicker.Member
            val nonMemberTransAmount = repository.loadNonMemberTransAmount(member)

            val pagerData = repository.getPagerData(
                tagType = pickerType,
                bookId = bookId,
                ids = parentIds,
                isSubAccount = accountGroupMode
            ).toMutableStateList()


            viewState.update {
                it.copy(
                    summaries = headSummaries,
                    nonMemberAmount = nonMemberTransAmount,
                    items = pagerData,
                    status = if (pagerData.any { item -> item !is CategoryTagItem.Group && !item.hidden }) GlareProjectScaffoldPageState.Normal else GlareProjectScaffoldPageState.Empty
                )
            }


        }, {
            //处理父id-topBoard
            val data = repository.getCachedSummaries(pickerType, parentIds?.firstOrNull())
            //加载列表信息处理
            val tags = repository.getCachedCategoryData(pickerType, bookId, parentIds?.firstOrNull(), accountGroupMode)

            //处理异常情况
            if (it is ApiError && it.getResponseCode() == 1553) {
                // Response code 1553 maps to NoPermission before the cache is checked, so cached
                // data is not shown in that case.
                viewState.update {
                    it.copy(
                        status = GlareProjectScaffoldPageState.NoPermission
                    )
                }
            } else if (CollectionUtils.isNotEmpty(data) && CollectionUtils.isNotEmpty(tags)) {
                //有可用的摘要和列表数据时直接展示
                viewState.update {
                    // Cached items use the same Normal/Empty rule as a live load; nonMemberAmount
                    // is not touched, so it keeps its previous value.
                    it.copy(
                        status = if (tags.any { item -> item !is CategoryTagItem.Group && !item.hidden }) GlareProjectScaffoldPageState.Normal else GlareProjectScaffoldPageState.Empty,
                        summaries = data,
                        items = tags.toMutableStateList()
                    )
                }
            } else if (ErrorUtils.isNetworkError(it)) {
                // Reached only when cached summaries or cached items are empty and the error
                // counts as a network error.
                viewState.update {
                    it.copy(
                        status = GlareProjectScaffoldPageState.NoNetwork
                    )
                }
            } else {
                // The last fallback only posts a message, with a fixed text when none can be
                // extracted; viewState is left as it is.
                this.errorLiveData.value = ErrorUtils.getErrorMessage(it) ?: "加载失败"
            }

            Logger.error("", "suicloud", "CloudCategoryTagVM", "loadData", it)
        })
    }

    /**
     * Filters without changing the input and depends on pickerType and parentIds. Hidden items
     * always go; at first level, Common and AccountItem entries flagged parentHidden go too.
     * Member and Merchant keep the rest. For other types, a first-level Group stays only if one
     * sub-item is visible; below first level, root keeps only Groups and deeper levels drop them.
     * At root with isFirstLevel false, [Group, Common] becomes [Group].
     */
    fun convertHierarchy(items: SnapshotStateList<CategoryTagItem>, isFirstLevel: Boolean): SnapshotStateList<CategoryTagItem> {
        val list = items.asSequence().filter {
            !it.hidden
        }.filter {
            //首层时按条目自身的隐藏标记过滤
            !isFirstLevel || (if (it is CategoryTagItem.Common) !it.parentHidden else !((it is CategoryTagItem.AccountItem) && it.parentHidden))
        }
            .filter {
                val pickerType = getPickerType()
                when {
                    pickerType == TagTypeForPicker.Member || pickerType == TagTypeForPicker.Merchant -> {
                        //成员 &&商家的分组可以无需过滤
                        true
                    }
                    else -> {
                        if (isFirstLevel) {
                            //首级
                            when (it) {
                                is CategoryTagItem.Group -> {
                                    //首级需要存在非隐藏的子项才允许被展示出来
                                    it.subItem.any { !it.hidden }
                                }
                                else -> {
                                    true
                                }
                            }
                        } else {
                            if (isRootLevel()) {
                                //根目录只展示分组
                                it is CategoryTagItem.Group
                            } else {
                                //非根目录隐藏掉分组
                                it !is CategoryTagItem.Group
                            }
                        }

                    }
                }
            }.toList().toMutableStateList()
        return list
    }

    /** 接收事件通知 */
    override fun onReceive2(event: String, eventArgs: Bundle) {
        //是否需要刷新操作
        when (event) {
            "cloud_category_tag_view_config_update" -> {
                //页面配置更新
                updateMenuVisibility()
            }
            "account_delete" -> {
                // accountsEmptied is set by delete before it posts account_delete and sends its
                // own CancelAction, so when that post reaches this handler it refreshes instead of
                // cancelling twice.
                if (!accountsEmptied && accountGroupMode && eventArgs.getBoolean("extra_account_group_all_delete", false)) {
                    //账户分组管理模式下，分组内账户已全部删除时发送取消事件
                    dispatcherEvent(CategoryTagAction.CancelAction)
                } else {
                    refresh()
                }
            }
            else -> {
                // Every other supported key, including transaction and member-merge events,
                // triggers a full refresh.
                refresh()
            }
        }
    }


    /** 删除一个条目 */
    fun delete(item: CategoryTagItem) {
        // IDs are collected into a set, so an ID reached twice is sent to the repository only
        // once.
        vmLaunchOnError({
            val set: MutableSet<String> = mutableSetOf()
            when (item) {
                is CategoryTagItem.Group -> {
                    //存在两层目录
                    item.subItem.forEach {
                        // A sub-item that is an AccountItem contributes its sub-account IDs as
                        // well as its own.
                        if (it is CategoryTagItem.AccountItem) {
                            it.subAccount.forEach { account ->
                                set.add(account.id)
                            }
                        }
                        set.add(it.id)
                    }

                    // On other pages a Group with AccountItem a (sub-accounts s1, s2) and Common c
                    // yields {s1, s2, a, c, g}; on the Account page g itself is left out.
                    if (pickerType != TagTypeForPicker.Account) {
                        //账户没有分组类型的删除
                        set.add(item.id)
                    }
                }

                is CategoryTagItem.AccountItem -> {
                    //存在两层目录
                    item.subAccount.forEach { account ->
                        set.add(account.id)
                    }
                    set.add(item.id)
                }
                else -> {
                    //其它类型扁平化的删除
                    set.add(item.id)
                }
            }
            // Events are posted only after this call returns without throwing; a failure goes to
            // the error branch with a fixed fallback message.
            repository.delete(set, pickerType)


            when (pickerType) {
                TagTypeForPicker.PayoutCategory -> {
                    NotificationCenter.post("payout_category_delete")
                }
                TagTypeForPicker.IncomeCategory -> {
                    NotificationCenter.post("income_category_delete")
                }
                TagTypeForPicker.Project -> {
                    NotificationCenter.post("project_delete")
                }
                TagTypeForPicker.Merchant -> {
                    NotificationCenter.post("crop_delete")
                }
                TagTypeForPicker.Member -> {
                    NotificationCenter.post("member_delete")
                }
                TagTypeForPicker.Account -> {
                    // Only the deleted item's own ID is removed; any sub-account IDs stay in
                    // selectedNames.
                    selectedNames.remove(item.id)
                    // The emptied flag is set before the post so the echoed account_delete in
                    // onReceive2 refreshes instead of sending a second CancelAction.
                    if (!isRootLevel() && selectedNames.isEmpty()) {
                        //子分组下的账户全部删除时先做标记，再通知并发送取消事件
                        accountsEmptied = true
                        NotificationCenter.post("account_delete")
                        dispatcherEvent(CategoryTagAction.CancelAction)
                    } else {
                        NotificationCenter.post("account_delete")
                    }
                }
                else -> {
                }
            }

        }, {
            this.errorLiveData.value = ErrorUtils.getErrorMessage(it) ?: "删除失败"
            Logger.error("", "suicloud", "CloudCategoryTagVM", "delete", it)
        })
    }


    override fun onCleared() {
        // Unregistering before super.onCleared stops further bus callbacks into a ViewModel whose
        // scope is being cancelled.
        NotificationCenter.unregister(this)
        super.onCleared()
    }

    override fun getGroup(): String {
        return ""
    }

    /**
     * Only config updates and account_delete get special handling in onReceive2; every other key
     * here leads to refresh.
     */
    override fun getSupportedKeys(): Array<String> {
        return arrayOf(
            "payout_category_add",
            "payout_category_delete",
            "payout_category_update",

            "income_category_add",
            "income_category_delete",
            "income_category_update",

            "member_add",
            "member_delete",
            "member_update",

            "crop_add",
            "crop_delete",
            "crop_update",

            "project_add",
            "project_delete",
            "project_update",

            "account_add",
            "account_update",
            "account_delete",

            "biz_trans_delete",
            "biz_trans_edit",
            "biz_trans_add",

            "cloud_merge_member_success", //成员合并

            "cloud_category_tag_view_config_update" //开关更新
        )
    }

    fun dispatcherEvent(event: CategoryTagAction) {
        // Channel() is a rendezvous channel, so send suspends until a collector receives;
        // launching in viewModelScope keeps callers from blocking and drops pending sends when the
        // ViewModel is cleared.
        viewModelScope.launch {
            eventChannel.send(event)
        }
    }

    companion object {}
}
