/*
 * Keeps each account book's SyncedBookConfig in step with the config server. On first access the
 * object registers with NotificationCenter: it evicts a group's config when a book is removed and
 * pushes changes when "synced_book_config_update" arrives. syncBook, run on entering a book, pulls
 * the remote config if the book has never synced and pushes otherwise. pushBookConfig falls back
 * to a pull when takeDirtyJson returns an empty body. A failed push hands its taken keys back via
 * addDirtyKeys for the next attempt.
 */
package com.beltezo.book.data

import android.os.Bundle
import com.zenlanix.tlog.TLog
import com.beltezo.BaseApplication
import com.beltezo.biz.manager.AccountBookManager
import unnamed.TopBoardHelper
import com.beltezo.common.url.URLConfig
import com.beltezo.data.kv.AccountBookKv
import com.beltezo.data.preference.MymoneyPreferences
import com.beltezo.helper.RESTFulHttpClient
import com.beltezo.model.AccountBookVo
import com.ixterio.android.extensions.framework.NetworkUtils
import com.ixterio.event.EventObserver
import com.ixterio.event.NotificationCenter
import org.json.JSONObject
import java.util.concurrent.ExecutionException
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import kotlin.jvm.JvmStatic

/**
 * 多端同步的账本配置管理器
 *
 * 负责拉取 / 推送账本配置，账本被删时清理对应配置
 */
object BookConfigSyncManager : EventObserver {

    /**
     * An object's init block runs on first access, so events are observed only after something
     * first touches BookConfigSyncManager.
     */
    init {
        NotificationCenter.register(this)
    }

    override fun getObservedEvents(): Array<String> = arrayOf(
        "account_book_removed",
        "synced_book_config_update"
    )

    override fun getGroup(): String = ""

    override fun onEvent(event: String, eventArgs: Bundle) {
        when (event) {
            "account_book_removed" -> {
                // A missing "group" extra is passed to evict as "".
                SyncedBookConfig.evict(eventArgs.getString("group") ?: "")
            }

            "synced_book_config_update" -> {
                val group = eventArgs.getString("group")
                onGroupConfigUpdate(group)
            }
        }
    }

    /**
     * 配置变更后立即触发同步
     */
    fun onGroupConfigUpdate(group: String?) {
        // Sync is best effort: the method returns silently when no book matches the group, when
        // there is no token, or when the network is down.
        val book = AccountBookManager.findByGroup(group) ?: return
        val token = MymoneyPreferences.getAuthorizationHeader()
        if (token.isNullOrEmpty()) return
        if (!NetworkUtils.isNetworkAvailable(BaseApplication.context)) return

        val taskGroup = book.group
        // The task is started but not awaited, unlike in syncBook.
        SyncedBookTask(taskGroup) { pushBookConfig(book, token) }.execute()
    }

    /**
     * 进入账本时调用，同步任务最多等待 15 秒
     */
    @JvmStatic
    @Throws(InterruptedException::class, ExecutionException::class, TimeoutException::class)
    fun syncBook(token: String, book: AccountBookVo) {
        val bookId = book.getBookId()
        // A book id of 0 means nothing is sent or fetched.
        if (bookId == 0L) return

        val taskGroup = book.group
        val task = SyncedBookTask(taskGroup) {
            // 本地尚未同步过配置时先拉取远程配置，否则推送本地变更
            if (!AccountBookKv.forGroup(book.group).hasSyncedBookConfig()) {
                pullRemoteConfig(bookId, token, book)
            } else {
                pushBookConfig(book, token)
            }
        }
        task.execute()
        // Blocks the caller for up to 15 seconds; a timeout surfaces as TimeoutException, as
        // declared in @Throws.
        task.get(15, TimeUnit.SECONDS)
    }

    /**
     * 从服务端拉取配置并合并到本地
     */
    fun pullRemoteConfig(bookId: Long, accessToken: String, book: AccountBookVo) {
        // Network and JSON errors are logged and swallowed, so the caller sees no failure, and
        // TopBoardHelper.refresh is then skipped.
        try {
            val responseStr = RESTFulHttpClient.getInstance()
                .newRequest("${URLConfig.sBookConfigServerUrl}/v1/configs/$bookId")
                .addHeader("Authorization", accessToken)
                .execute()
            val obj = JSONObject(responseStr)
            SyncedBookConfig.forAccountBook(book)
                .mergeServerData(obj.optJSONArray("data"))
            TopBoardHelper.refresh(book)
        } catch (e: Exception) {
            TLog.error("", "book", "BookConfigSyncManager", e)
        }
    }

    /**
     * 推送本地变更配置到服务端，没有变更时改为拉取远程配置
     */
    fun pushBookConfig(book: AccountBookVo, accessToken: String) {
        val bookId = book.getBookId()
        if (bookId == 0L) return

        val synced = HashSet<String>()
        var config: SyncedBookConfig? = null
        try {
            config = SyncedBookConfig.forAccountBook(book)
            // Fills synced with the keys whose values went into the body, so they can be restored
            // if the upload does not succeed.
            val dataJson = config.takeDirtyJson(synced)

            if (dataJson.isNotEmpty()) {
                val responseStr = RESTFulHttpClient.getInstance()
                    .newRequest("${URLConfig.sBookConfigServerUrl}/v1/configs/$bookId")
                    .addHeader("Authorization", accessToken)
                    .setBody(dataJson)
                    .execute()

                val responseObj = JSONObject(responseStr)
                // Only code 0 counts as success; other codes, like exceptions, leave synced
                // filled.
                if (responseObj.getInt("code") == 0) {
                    config.save()
                    // Clearing synced stops the keys just saved from being marked dirty again
                    // below.
                    synced.clear()
                }
            } else {
                pullRemoteConfig(bookId, accessToken, book)
            }
        } catch (e: Exception) {
            TLog.error("", "book", "BookConfigSyncManager", e)
        }

        // 上传失败保留变更的 key 等下次重试
        if (synced.isNotEmpty() && config != null) {
            // For example, if the request throws after keys "a" and "b" were taken, both are
            // marked dirty again.
            config.addDirtyKeys(synced)
        }
        // Runs after both success and failure, but not after the early return for book id 0.
        TopBoardHelper.refresh(book)
    }
}
