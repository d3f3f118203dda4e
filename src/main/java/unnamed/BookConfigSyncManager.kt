/*
 * Keeps each account book's synced configuration in step with the book API's /v1/configs endpoint,
 * either by pulling the server copy with fetchConfig or by pushing locally changed keys with
 * pushConfig. Each entry point wraps the work in a SyncedBookTask keyed by the book's group, and
 * books whose syncAccountBookID is 0 are skipped. The object registers itself with EventBus on
 * first use. After that, a removal event evicts a book's cached SyncedBookConfig, and a
 * config-update event triggers a push for that group. pushConfig falls back to fetchConfig when
 * nothing is dirty.
 */
package unnamed

import android.os.Bundle
import com.beltezo.book.data.SyncedBookConfig
import com.beltezo.book.data.SyncedBookTask
import com.beltezo.common.url.URLConfig
import com.beltezo.data.kv.AccountBookKv
import com.beltezo.exception.AccountBookException
import com.beltezo.model.AccountBookVo
import java.util.HashSet
import java.util.concurrent.ExecutionException
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import org.json.JSONObject

object BookConfigSyncManager : GroupedEventReceiver {

    init {
        EventBus.register(this)
    }

    @JvmStatic
    @Throws(AccountBookException::class)
    fun syncAllBooks() {
        // Sync stops silently when there is no authorization, when it is empty, or when the
        // network is down.
        val token = AppPreferences.getAuthorization() ?: return
        if (token.isEmpty()) return
        if (!NetworkUtils2.isNetworkAvailable(BaseApplication.application)) return
        for (vo in AccountBookService.getAllBooks()) {
            val abId = vo.syncAccountBookID
            if (abId == 0L) continue
            // Each book gets its own task keyed by its group; this path always pulls from the
            // server and never pushes local changes.
            SyncedBookTask(vo.group) {
                syncBookFromTask(abId, token, vo)
            }.execute()
        }
    }

    @JvmStatic
    fun syncBookFromTask(abId: Long, token: String, vo: AccountBookVo) {
        fetchConfig(abId, token, vo)
    }

    @JvmStatic
    @Throws(InterruptedException::class, ExecutionException::class, TimeoutException::class)
    fun syncBook(token: String, accountBookVo: AccountBookVo) {
        val abId = accountBookVo.syncAccountBookID
        if (abId == 0L) return

        val syncedBookTask = SyncedBookTask(accountBookVo.group) {
            runSyncTask(accountBookVo, abId, token)
        }
        syncedBookTask.execute()
        // Unlike the other entry points, this one blocks the caller for up to 15 seconds on the
        // task result.
        syncedBookTask.getResultWithTimeout(15, TimeUnit.SECONDS)
    }


    @JvmStatic
    fun runSyncTask(accountBookVo: AccountBookVo, abId: Long, token: String) {
        val bookKv = AccountBookKv.getOrCreate(accountBookVo.group)
        // A book that has never synced (hadSync false in its key-value store) pulls the server
        // copy first; after that, local changes are pushed.
        if (!bookKv.hadSync) {
            fetchConfig(abId, token, accountBookVo)
        } else {
            pushConfig(accountBookVo, token)
        }
    }

    fun syncBookById(group: String?) {
        val vo = AccountBookService.getBookByGroup(group) ?: return
        val token = AppPreferences.getAuthorization() ?: return
        if (token.isEmpty()) return
        if (!NetworkUtils2.isNetworkAvailable(BaseApplication.application)) return

        // Always takes the push path; when no key is dirty, pushConfig itself falls back to a
        // fetch.
        SyncedBookTask(vo.group) {
            runSyncTaskLater(vo, token)
        }.execute()
    }

    @JvmStatic
    fun runSyncTaskLater(vo: AccountBookVo, token: String) {
        pushConfig(vo, token)
    }


    fun pushConfig(vo: AccountBookVo, token: String) {
        val abId = vo.syncAccountBookID
        if (abId == 0L) return

        // Keys taken for upload stay in this set until the server answers code 0. If the request
        // throws or is rejected, whatever remains is handed back through addDirtyKeys below, so a
        // later push retries them.
        val dirtyKeys = HashSet<String>()
        var config: SyncedBookConfig? = null
        try {
            config = SyncedBookConfig.getInstance(vo)
            val jsonArray = config.takeDirtyJson(dirtyKeys)
            if (jsonArray.length > 0) {
                val response = HttpRequestBuilder.create()
                    .url("${URLConfig.bookApiUrl}/v1/configs/$abId")
                    .addHeader("Authorization", token)
                    .jsonBody(jsonArray)
                    .executeForString()

                val result = JSONObject(response)
                val success = result.getInt("code") == 0
                if (success) {
                    config.save()
                    dirtyKeys.clear()
                }
            } else {
                // There is nothing dirty to send, so the server copy is pulled instead.
                fetchConfig(abId, token, vo)
            }
        } catch (e: Exception) {
            LogHelper.logCaught("", "book", "BookConfigSyncManager", e)
        }
        if (dirtyKeys.isNotEmpty() && config != null) {
            config.addDirtyKeys(dirtyKeys)
        }
        // Runs after both success and failure, so the top board reflects whatever config is now
        // held.
        TopBoardHelper.refreshCustomBackground(vo)
    }

    fun fetchConfig(abId: Long, token: String, vo: AccountBookVo) {
        try {
            val response = HttpRequestBuilder.create()
                .url("${URLConfig.bookApiUrl}/v1/configs/$abId")
                .addHeader("Authorization", token)
                .executeForString()
            val result = JSONObject(response)
            // optJSONArray yields null when data is missing or is not an array, and that value is
            // passed to mergeServerData unchanged.
            val remoteJsonArray = result.optJSONArray("data")

            val config = SyncedBookConfig.getInstance(vo)
            config.mergeServerData(remoteJsonArray)
            TopBoardHelper.refreshCustomBackground(vo)
        } catch (e: Exception) {
            // Network, parse and merge failures are only logged; the caller is not told that the
            // fetch failed.
            LogHelper.logCaught("", "book", "BookConfigSyncManager", e)
        }
    }

    override fun getSupportedKeys(): Array<String> =
        arrayOf("account_book_removed", "synced_book_config_update")

    override fun getGroup(): String = ""

    override fun onReceive2(event: String, eventArgs: Bundle) {
        if (event == "account_book_removed") {
            // A missing group evicts the entry keyed by the empty string.
            val group: String = eventArgs.getString("group") ?: ""
            SyncedBookConfig.evict(group)
        } else if (event == "synced_book_config_update") {
            val group = eventArgs.getString("group")
            syncBookById(group)
        }
    }
}
