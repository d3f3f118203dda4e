/*
 * Moves a guest user's account books into the logged-in account and reports the outcome to the UI
 * and to event tracking. loadMigrateData sorts the books into up to three groups (cloud snapshot
 * books, books from the guest-account storage, books from the default storage) and stores them in
 * migrateItems. It then publishes them through uiState with status "migrate_before".
 * confirmMigrate must run afterwards, because the three migrate functions find their group in
 * migrateItems by title. They run concurrently, each sets every book's selected flag and returns a
 * result group, and these results replace the items in uiState. migrateJson and resultJson hold
 * the event payloads that handleAction reuses for later clicks.
 */
package com.beltezo.biz.bookmigrate

import android.graphics.drawable.BitmapDrawable
import com.beltezo.R
import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.book.MyMoneyAccountBookManager
import com.beltezo.cloud.api.CloudApi
import com.beltezo.cloud.manager.StoreManager
import com.beltezo.data.kv.AppKv
import com.beltezo.helper.AccBookThumbnailHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import org.json.JSONObject
import unnamed.BookStorage
import unnamed.AccountManager
import unnamed.CipherUtils
import unnamed.DrawableResources
import unnamed.EventTracker6
import unnamed.LogHelper
import unnamed.MigrateBook
import unnamed.MigrateGroup
import unnamed.MigrateUiState
import unnamed.PushLogoffHelper
import unnamed.SuiteBgHelper
import unnamed.WidgetManager
import unnamed.isNotEmptyCollection
import unnamed.openForumDetail as openUrl

class BookMigrateVM : BaseViewModel() {

    private val logTag = "BookMigrateVM"

    /**
     * Stays null until confirmMigrate runs; the result-screen events in handleAction call toString
     * on it, which in Kotlin gives "null" for a null reference.
     */
    var resultJson: JSONObject? = null

    private val _uiState: MutableStateFlow<MigrateUiState> = MutableStateFlow(MigrateUiState())
    /**
     * Returns the backing MutableStateFlow itself, so collectors see every update made by
     * loadMigrateData and confirmMigrate.
     */
    val uiState get() = _uiState

    /**
     * Cleared and refilled by loadMigrateData; the migrate functions later look up their group
     * here by its title string, so the titles used in both places must match exactly.
     */
    val migrateItems: ArrayList<MigrateGroup> = arrayListOf()

    /**
     * Holds only the "content" key, which each load overwrites through putOpt; it is attached to
     * the events of the pre-migration screen.
     */
    var migrateJson: JSONObject = JSONObject()
        private set

    fun confirmMigrate() {
        vmLaunchWithFinally({
            messageLiveData.value = "迁移中..."
            resultJson = JSONObject()
            _uiState.update { it.copy(status = "migrating") }
            val successList = arrayListOf<MigrateGroup>()
            // Passing a fresh SupervisorJob as the context makes it the parent of this async, so a
            // failure here does not cancel the siblings or the enclosing coroutine. awaitAll still
            // rethrows the first failure, which then reaches onError.
            val deferred = async(SupervisorJob()) {
                migrateSuiBook()
            }
            val deferred1 = async(SupervisorJob()) {
                migrateSyncBook()
            }
            val deferred2 = async(SupervisorJob()) {
                migrateOffLineBook()
            }
            // Results come back in the order cloud, sync, offline; a null means that group was
            // absent or empty and is dropped.
            val successAsyncAwait = listOf(deferred, deferred1, deferred2).awaitAll()
            successAsyncAwait.forEach {
                it?.let {
                    successList.add(it)
                }
            }
            // Only a group whose result is exactly the total-failure text counts as failed. For
            // example, with 2 of 3 books moved the group reads as partial failure, and the overall
            // status is still "migrate_success".
            val fail = successList.firstOrNull {
                it.resultStr == "迁移失败"
            }
            val message = if (fail == null) "迁移成功" else "迁移失败"
            _uiState.update {
                it.copy(
                    message = message,
                    status = if (fail == null) "migrate_success" else "migrate_fail",
                    items = successList
                )
            }
            var content1 = ""
            var content2 = ""

            // Splits group titles with underscores into content1 (results containing the success
            // text) and content2 (total or partial failure). For example, a successful cloud group
            // and a partial offline group give content1 "神象云账本" and content2 "离线账本".
            successList.forEach {
                if (it.resultStr.contains("迁移成功")) {
                    if (content1.isNotEmpty()) {
                        content1 += "_" + it.title
                    } else {
                        content1 += it.title
                    }
                } else {
                    if (content2.isNotEmpty()) {
                        content2 += "_" + it.title
                    } else {
                        content2 += it.title
                    }
                }
            }
            resultJson?.putOpt("content1", content1)
            resultJson?.putOpt("content2", content2)
            EventTracker6.logViewWithExtra(
                String.format(
                    "迁移到登录账号结果浮层_%s", message
                ), resultJson.toString()
            )

        }, onError = {
            LogHelper.logException("", "base", "", it.message, it)
        }, onFinally = {
            messageLiveData.value = ""
        })
    }


    fun loadMigrateData() {
        vmLaunchOnError({
            // Clearing first keeps a repeated load from adding the same groups twice.
            migrateItems.clear()
            val cloudItems = arrayListOf<MigrateBook>()
            val suiBooks = StoreManager.getSnapshotBookList()
            // The "guest_account" storage feeds the sync group, and the storage obtained with null
            // feeds the offline group.
            val guestAccountConfig2 = BookStorage.getInstance("guest_account")
            val localAccountAll = guestAccountConfig2.listAccountBooks()
            val accountBookConfig2 = BookStorage.getInstance(null)
            val normalAccountBooks = accountBookConfig2.listAccountBooks()
            suiBooks?.forEach {
                cloudItems.add(
                    MigrateBook(
                        bookId = it.bookId,
                        icon = it.displayIcon?.url,
                        name = it.bookName,
                        role = if (it.isOwner) "我创建" else "我参与",
                        memberNum = "${it.memberCount}人",
                        categoryName = "神象云账本"
                    )
                )
            }
            var finalContent = ""
            // A group is added only when it has books; its resultStr at this stage is the count,
            // such as "3个", and only later becomes a migration result.
            if (suiBooks.isNotEmptyCollection()) {
                migrateItems.add(
                    MigrateGroup(
                        resId = R.drawable.ic_sui_book,
                        title = "神象云账本",
                        resultStr = "${suiBooks?.size ?: 0}个",
                        items = cloudItems
                    )
                )
                finalContent = "神象云账本"
            }
            val syncItems = arrayListOf<MigrateBook>()
            localAccountAll?.forEach {
                // A custom cover thumbnail wins, wrapped as a BitmapDrawable; otherwise the suite
                // drawable id is used as the icon.
                val dishBook = AccBookThumbnailHelper.getSuiBookCustomCoverThumb(it)
                val bookIcon = if (dishBook == null) {
                    SuiteBgHelper.getSuiteDrawableId(it)
                } else {
                    BitmapDrawable(dishBook)
                }
                syncItems.add(
                    MigrateBook(
                        bookId = it.bookId,
                        icon = bookIcon,
                        name = it.accountBookName,
                        role = "我创建",
                        memberNum = "${it.memberCount}人",
                        categoryName = "随手记同步账本"
                    )
                )
            }
            if (syncItems.isNotEmpty()) {
                migrateItems.add(
                    MigrateGroup(
                        resId = DrawableResources.CommonIcons.bookLoading1,
                        title = "随手记同步账本",
                        resultStr = "${syncItems.size}个",
                        items = syncItems
                    )
                )
                // Titles are joined with underscores in group order, so all three groups give
                // "神象云账本_随手记同步账本_离线账本".
                finalContent += if (finalContent.isNotEmpty()) "_随手记同步账本" else "随手记同步账本"

            }
            val offLineItems = arrayListOf<MigrateBook>()
            normalAccountBooks?.forEach {
                val dishBook = AccBookThumbnailHelper.getSuiBookCustomCoverThumb(it)
                val bookIcon = if (dishBook == null) {
                    SuiteBgHelper.getSuiteDrawableId(it)
                } else {
                    BitmapDrawable(dishBook)
                }
                offLineItems.add(
                    MigrateBook(
                        bookId = it.bookId,
                        icon = bookIcon,
                        name = it.accountBookName,
                        role = "我创建",
                        memberNum = "1人",
                        categoryName = "离线账本"
                    )
                )
            }
            if (offLineItems.isNotEmpty()) {
                migrateItems.add(
                    MigrateGroup(
                        resId = R.drawable.ic_off_line,
                        title = "离线账本",
                        resultStr = "${offLineItems.size}个",
                        resultTip = "免费升级为同步账本",
                        items = offLineItems
                    )
                )
                finalContent += if (finalContent.isNotEmpty()) "_离线账本" else "离线账本"

            }
            // Hands the same migrateItems instance to the UI state, so the groups shown are the
            // ones the migrate functions will read.
            _uiState.update {
                it.copy(
                    message = "迁移到登录账号",
                    status = "migrate_before",
                    items = migrateItems
                )
            }
            migrateJson.putOpt("content", finalContent)
            EventTracker6.logViewWithExtra(
                "迁移到登录账号浮层", migrateJson.toString()
            )
        }, { LogHelper.logException("", "base", "", it.message, it) })
    }


    fun loginOut() {
        vmLaunchOnError({
            // The logout callback's argument is passed straight to PushLogoffHelper.logoff.
            AccountManager.getInstance().logout {
                PushLogoffHelper.logoff(it)
            }
        }, {
            LogHelper.logException(
                "", "base", "", it.message, it
            )
        })
    }

    suspend fun migrateOffLineBook(): MigrateGroup? {
        val items = migrateItems.firstOrNull { it.title == "离线账本" }?.items
        // Only a missing group returns null here. An empty list continues, and the when below then
        // matches sumCount (0) first, so the result is success.
        if (items == null) return null
        val sumCount = items.size
        var successNum = 0
        withContext(Dispatchers.IO) {
            val accountBookConfig2 = BookStorage.getInstance(null)
            items.forEach {
                try {
                    // The book list is fetched again for each item, and the match is by name, not
                    // id, so the first book with an equal name is the one upgraded.
                    val normalAccountBooks = accountBookConfig2.listAccountBooks()
                    val accountVO = normalAccountBooks?.firstOrNull { book -> book.accountBookName == it.name }
                    val migrateToLocal = accountVO?.run {
                        MyMoneyAccountBookManager.getInstance().upgradeAccountBook(this)
                    }
                    // A book counts as moved only if it was found and upgradeAccountBook returned
                    // a non-null value.
                    if (accountVO == null || migrateToLocal == null) {
                        it.selected = false
                    } else {
                        successNum++
                        it.selected = true
                    }
                } catch (e: Throwable) {
                    it.selected = false
                }
            }

        }
        // Branch order matters: with 3 books, 3 upgraded gives success, 0 gives failure, and 1 or
        // 2 give partial failure.
        val result = when (successNum) {
            sumCount -> "迁移成功"
            0 -> "迁移失败"
            else -> "部分迁移失败"
        }
        return MigrateGroup(
            resId = R.drawable.ic_sui_book,
            title = "离线账本",
            resultStr = result,
            items = items
        )


    }

    suspend fun migrateSuiBook(): MigrateGroup? {
        val items = migrateItems.firstOrNull { it.title == "神象云账本" }?.items
        // Unlike the offline path, an empty group also returns null here.
        if (items.isNullOrEmpty()) return null
        val sumCount = items.size
        var successNum = 0

        val openId = AppKv.suiCloudGuestToken
        // With an empty guest token no request is made; successNum stays 0, so the group is
        // reported as failed and the selected flags are left as they were.
        if (openId.isNotEmpty()) {
            try {
                // A single request migrates every guest cloud book; the user id sent is the
                // decrypted session id.
                val accountResp: CloudApi.MigrateSuiGuestBook =
                    CloudApi.getInstance().migrateAllGuestBook(
                        openId,
                        CloudApi.OwnerQueryBody(userId = CipherUtils.decrypt(AccountManager.getSessionId()))
                    )
                items.forEach {
                    // A book counts as moved when its bookId appears in the bookIdList of the
                    // response.
                    if (accountResp.bookIdList.contains(it.bookId)) {
                        successNum++
                        it.selected = true
                    } else {
                        it.selected = false
                    }
                }
            } catch (e: Throwable) {
                // Any error in the request or in reading the response marks the whole group as not
                // moved.
                items.forEach {
                    it.selected = false
                }
            }
        }
        val result = when (successNum) {
            sumCount -> "迁移成功"
            0 -> "迁移失败"
            else -> "部分迁移失败"
        }
        return MigrateGroup(
            resId = R.drawable.ic_sui_book,
            title = "神象云账本",
            items = items,
            resultStr = result
        )
    }

    suspend fun migrateSyncBook(): MigrateGroup? {
        // The account name is read before the IO switch and becomes the owner passed to
        // moveToNormalAccountFolder.
        val ownerId = AccountManager.getAccountName()
        val items = migrateItems.firstOrNull { it.title == "随手记同步账本" }?.items
        if (items.isNullOrEmpty()) return null
        val sumCount = items.size
        var successNum = 0

        withContext(Dispatchers.IO) {
            try {
                // The guest books are transferred first, then moved into the owner's normal
                // folder; the callback gets the moved ids as longs.
                WidgetManager.getBookManager().transferGuestAccountBook()
                WidgetManager.getBookManager().moveToNormalAccountFolder(ownerId) { bookIds ->
                    items.forEach {
                        // successNum changes only inside this callback, and the result below reads
                        // it after withContext returns.
                        if (bookIds.contains(it.bookId.toLong())) {
                            successNum++
                            it.selected = true
                        } else {
                            it.selected = false
                        }
                    }
                }
            } catch (e: Throwable) {
                // An exception from either book-manager call, or from converting a bookId, marks
                // every book as not moved.
                items.forEach {
                    it.selected = false
                }
            }
        }

        val result = when (successNum) {
            sumCount -> "迁移成功"
            0 -> "迁移失败"
            else -> "部分迁移失败"
        }
        return MigrateGroup(
            resId = R.drawable.ic_sui_book,
            title = "随手记同步账本",
            items = items,
            resultStr = result
        )


    }

    fun service() {
        vmLaunchOnError({
            val customerService = WidgetManager.getConfigManager().getConfig("account_customer_service")
            // The config value is parsed as JSON; invalid JSON throws and goes to the error
            // handler. optString yields an empty string when "url" is absent, and in that case
            // nothing opens.
            val url = JSONObject(customerService).optString("url")
            if (url.isNotEmpty()) {
                openUrl(url)
            }
        }, {
            LogHelper.logException(
                "", "base", "", it.message, it
            )
        })
    }

    fun handleAction(actionId: String) {
        // Maps UI action ids to click events; an unknown id logs nothing.
        when (actionId) {
            "action_migrate_cancel_confirm" -> {
                // Events of the cancel-confirmation dialog carry no extra payload.
                EventTracker6.logClickEvent(
                    String.format(
                        "暂不迁移到登录账号二次确认浮层_%s", "暂不迁移"
                    )
                )
            }

            "action_migrate_cancel_screen" -> {
                // Events of the pre-migration screen attach migrateJson, which loadMigrateData
                // filled.
                EventTracker6.logClickWithExtra(
                    String.format(
                        "迁移到登录账号浮层_%s", "暂不迁移"
                    ), migrateJson.toString()
                )
            }

            "action_migrate_cancel_not" -> {
                EventTracker6.logClickEvent(
                    String.format(
                        "暂不迁移到登录账号二次确认浮层_%s", "我再想想"
                    )
                )
            }

            "action_confirm_migrate" -> {
                EventTracker6.logClickWithExtra(
                    String.format(
                        "迁移到登录账号浮层_%s", "确认迁移"
                    ), migrateJson.toString()
                )
            }

            "action_migrate_fail_login_out" -> {
                // Events of the result screen attach resultJson, which confirmMigrate filled.
                EventTracker6.logClickWithExtra(
                    String.format(
                        "迁移到登录账号结果浮层_%s_%s", "迁移失败", "退出登录"
                    ), resultJson.toString()
                )
            }

            "action_login_out" -> {
                EventTracker6.logClickEvent(
                    String.format(
                        "暂不迁移到登录账号二次确认浮层_%s", "退出登录"
                    )
                )
            }

            "action_service" -> {
                EventTracker6.logClickWithExtra(
                    String.format(
                        "迁移到登录账号结果浮层_%s_%s", "迁移失败", "暂不处理"
                    ), resultJson.toString()
                )
            }

            "action_migrate_fail_confirm" -> {
                EventTracker6.logClickWithExtra(
                    String.format(
                        "迁移到登录账号结果浮层_%s_%s", "迁移失败", "暂不处理"
                    ), resultJson.toString()
                )
            }

            "action_migrate_success_confirm" -> {
                EventTracker6.logClickWithExtra(
                    String.format(
                        "迁移到登录账号结果浮层_%s_%s", "迁移成功", "我知道了"
                    ), resultJson.toString()
                )
            }
        }
    }


}
