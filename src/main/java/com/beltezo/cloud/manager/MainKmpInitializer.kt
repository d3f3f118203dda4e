/*
 * Wires the shared KMP expense layer to this app and decides whether the current cloud book syncs.
 * initKmp starts initKmpSuspend on GlobalScope. That path returns early when no book is current;
 * otherwise initialize installs the uploader, cache, logger, HTTP client and synchronizers, and
 * opens the local store once under a mutex. Offline, the sync flag follows only the stored sync
 * mode. Online, pending data is pushed first, then the flag is derived from mode, config and the
 * user's book role, saved to both the key-value store and the book repository, and then tags and
 * transactions sync.
 */
package com.beltezo.cloud.manager

import android.os.Build
import com.zenlanix.tlog.TLog
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.beltezo.BaseApplication
import unnamed.WidgetManager as Provider
import com.beltezo.cloud.api.YunRoleApi
import com.beltezo.cloud.helper.ImageUploadHelper
import com.beltezo.cloud.ui.bananabill.data.BookUserType
import com.beltezo.data.kv.AccountBookKv
import com.beltezo.data.kv.AppKv
import unnamed.CloudBookHelper
import com.beltezo.utils.launchWithHandler
import com.ixterio.android.extensions.framework.NetworkUtils
import com.ixterio.kmp.expense.common.entity.tag.KTImage
import com.ixterio.kmp.expense.config.KTTLog
import com.ixterio.kmp.expense.frameworks.repo.KTBookRepository
import com.ixterio.kmp.expense.frameworks.repo.KTSyncRepository
import com.ixterio.kmp.expense.frameworks.repo.KTTagRepository
import com.ixterio.kmp.expense.frameworks.web.configuration.KTCacheHelper
import com.ixterio.kmp.expense.frameworks.web.configuration.KTImageUploader
import com.ixterio.kmp.expense.frameworks.source.remote.RemoteTagServices
import com.ixterio.kmp.config.network.registerHttpClient
import com.ixterio.kmp.expense.source.local.services.SynchronizerService
import com.ixterio.kmp.expense.source.local.sync.synchronizer.TransactionSynchronizer
import com.ixterio.kmp.expense.source.local.database.ExpenseDatabase
import com.ixterio.kmp.expense.source.local.database.openDatabase
import app.cash.sqldelight.async.coroutines.synchronous
import app.cash.sqldelight.driver.android.AndroidSqliteDriver
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.withContext

object MainKmpInitializer {

    /**
     * Yields false when a config entry lists this device's model under its exact SDK level, and
     * any failure to read or parse that list counts as not blocked.
     */
    private suspend fun isNotForbiddenOfflineModeFromServer(): Boolean {
        // 当前系统版本和机型在屏蔽列表中时不允许
        val notForbidden = try {
            val config = Provider.getConfigService().getConfig("localization_block_device_list")
            val jsonArray = JsonParser.parseString(config).asJsonArray
            val deviceModelName = Build.MODEL
            val sdkVersion = Build.VERSION.SDK_INT
            // An entry such as os_version 33 with a devices array matches only when SDK_INT is 33
            // and Build.MODEL equals one listed string exactly; a match on either field alone is
            // not enough.
            val forbidden = jsonArray.any {
                it.asJsonObject.getAsJsonPrimitive("os_version").asInt == sdkVersion &&
                        it.asJsonObject.getAsJsonArray("devices")
                            .any { it.asJsonPrimitive.asString == deviceModelName }
            }
            forbidden.not()
        } catch (e: Throwable) {
            // A missing key, non-array JSON or a wrong field type lands here and leaves the device
            // unblocked.
            true
        }
        // Stops here when the device is blocked.
        if (!notForbidden) return false
        // 再根据服务端的功能白名单判断是否开启了同步
        // The function white list (code app_sync_enable_v1) has no endpoint in this tree: the request's
        // failure default (false) stands.
        return false
    }

    /**
     * These adapters fit the logger slots given to KTTLog.setLogger; each forwards to TLog under
     * the fixed "suicloud" module with an empty first argument.
     */
    private fun logError(tag: String, msg: String, tr: Throwable?) {
        TLog.error("", "suicloud", tag, msg, tr)
    }

    private fun logWarning(tag: String, msg: String, tr: Throwable?) {
        TLog.w("", "suicloud", tag, msg, tr)
    }

    private fun logInfo(tag: String, msg: String, tr: Throwable?) {
        TLog.info("", "suicloud", tag, msg, tr)
    }

    private fun logDebug(tag: String, msg: String, tr: Throwable?) {
        TLog.debug("", "suicloud", tag, msg, tr)
    }

    private fun logReport(tag: String, msg: String, tr: Throwable?) {
        // Report entries carry an empty extra map and true as the final argument.
        TLog.report("", "suicloud", tag, msg, tr, emptyMap(), true)
    }

    internal fun initConfiguration() {
        // The upload hook ignores the type argument, uploads into whichever book is current when
        // the hook runs, and maps the helper's result to a KTImage.
        KTImageUploader.setUpload { type, name, count ->
            ImageUploadHelper().uploadImage(
                CloudBookHelper.getCurrentBookId(),
                count,
                name
            ).let {
                KTImage(
                    id = it.getId(),
                    url = it.getUrl(),
                    thumbImageUrl = it.getThumbImageUrl()
                )
            }
        }

        // The cache is disabled: every read misses and every write is dropped.
        KTCacheHelper.setCache(
            read = { _ -> null },
            write = { _, _ -> }
        )

        KTTLog.setLogger(
            ::logError,
            ::logWarning,
            ::logInfo,
            ::logDebug,
            ::logReport
        )

        RemoteTagServices.register()
        // The store's HTTP client and its synchronizers: a cloud book's offline (cached)
        // transactions go up through the cached-transaction upload, its transactions come down
        // through the transaction pull.
        registerHttpClient()
        // Assigning by key replaces any earlier handler, so running initialization again swaps
        // these entries rather than adding more.
        SynchronizerService.synchronizers[SynchronizerService.OFFLINE_TRANSACTION] = { bookId ->
            CacheTransUploadHelper().uploadCachedTrans(bookId)
        }
        SynchronizerService.synchronizers[SynchronizerService.TRANSACTION] = { bookId ->
            TransactionSynchronizer(bookId).prepareAll()
        }
        // The repository is bound to the book id read here, so it reflects the book current when
        // initialize runs.
        KTBookRepository.initBook(CloudBookHelper.getCurrentBookId())
    }

    /**
     * Together with storeOpened, this makes the database open once per process even when
     * initialize runs concurrently; initConfiguration sits outside the lock and reruns on every
     * call.
     */
    private val storeLock = Mutex()
    private var storeOpened = false

    /**
     * Configures the KMP layer and, the first time, opens its local store (expense.db) on the
     * Android SQLite driver. The sync worker runs it before each sync.
     */
    suspend fun initialize() {
        initConfiguration()
        storeLock.withLock {
            if (!storeOpened) {
                openDatabase(
                    AndroidSqliteDriver(ExpenseDatabase.Schema.synchronous(), BaseApplication.context, "expense.db")
                )
                // The flag is set only after openDatabase returns, so if opening throws, the next
                // call tries again.
                storeOpened = true
            }
        }
    }

    fun initKmp() {
        // Runs the suspend path on GlobalScope, so callers need not be inside a coroutine.
        GlobalScope.launchWithHandler(
            block = { initKmpSuspend() },
        )
    }

    suspend fun initKmpSuspend(): Unit = kotlin.run {
        // An empty current book id means there is nothing to configure, so neither the store nor
        // the sync flags are touched.
        if (CloudBookHelper.getCurrentBookId().isEmpty()) return@run
        initialize()
        val isOffline = NetworkUtils.isNetworkAvailable(BaseApplication.context).not()
        // Offline, no server checks run: mode 1 forces sync on, mode 2 forces it off, and any
        // other value writes back the flag already stored.
        if (isOffline) {
            AccountBookKv.getDefault().setSyncEnable(
                when (AppKv.getSyncMode()) {
                    1 -> true
                    2 -> false
                    else -> AccountBookKv.getDefault().isSyncEnable()
                }
            )
        } else {
            // The empty handler takes effect for the supervised tag job below; other exceptions in
            // this block still propagate out of withContext.
            withContext(Dispatchers.IO + CoroutineExceptionHandler { _, _ -> }) {
                // 检测当前账本是否需要同步，如果需要，则先进行同步
                if (AppKv.isSyncPending()) {
                    KTSyncRepository().syncPendingData()
                    // The pending flag is cleared only after syncPendingData returns normally, so
                    // a throw leaves it set for the next run.
                    AppKv.setSyncPending(false)
                }
                val isSyncState = when (AppKv.getSyncMode()) {
                    1 -> true
                    2 -> false
                    else -> {
                        // When the mode is neither 1 nor 2, the stored block result is refreshed
                        // first. Four conditions are then ANDed left to right, so the role request
                        // runs only if offline mode is allowed and supported. Request or parse
                        // failures count as false; for example, a manager role with a true "v2.0"
                        // switch still yields false when offline mode is not allowed.
                        AccountBookKv.getDefault().setNotForbiddenOfflineMode(isNotForbiddenOfflineModeFromServer())
                        AccountBookKv.getDefault().isOfflineModeAllowed() &&
                                AccountBookKv.getDefault().isOfflineModeSupported() && runCatching {
                            val u = YunRoleApi.getApi().getBookUserType(CloudBookHelper.getCurrentBookId()).userType
                            BookUserType.isManagerType(u)
                        }.getOrDefault(false) && runCatching {
                            JsonParser.parseString(Provider.getConfigService().getConfig("data_localization_switch"))
                                .asJsonObject.get("v2.0").asBoolean
                        }.getOrDefault(false)
                    }
                }
                AccountBookKv.getDefault().setSyncEnable(isSyncState)
                // The same flag goes to the key-value store and the shared book repository so both
                // layers agree.
                KTBookRepository.updateSyncEnable(CloudBookHelper.getCurrentBookId(), isSyncState)
                // 同步标签
                if (AccountBookKv.getDefault().isSyncEnable()) {
                    // A failing tag job does not cancel this block because its exception reaches
                    // the empty handler. The scope still waits for the job, so startSync runs only
                    // after tag sync ends either way.
                    supervisorScope {
                        launch {
                            KTTagRepository(CloudBookHelper.getCurrentBookId()).syncAllTagIntoDatabase()
                        }
                    }
                }
                // This runs on every online path, whether or not sync is enabled.
                TransDBManager.startSync()
            }
        }
    }
}
