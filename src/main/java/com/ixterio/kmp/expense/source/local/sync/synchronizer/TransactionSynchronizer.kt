/*
 * Synchronizes one book's transactions with the server, and keeps that book's sync progress in
 * that book's SyncKv. A per-book Mutex from the companion object serializes prepareAll across
 * instances. The hooks overridden here hand paging cursors, versions and pages to
 * AbstractSynchronizer. saveData merges each fetched page with local pending edits. shouldRetry
 * compares remote and local record counts; when they still differ on the first retry, it resets
 * local state.
 */
@file:OptIn(kotlin.time.ExperimentalTime::class)

package com.ixterio.kmp.expense.source.local.sync.synchronizer

import app.cash.sqldelight.async.coroutines.awaitAsList
import app.cash.sqldelight.async.coroutines.awaitAsOne
import com.ixterio.kmp.common.encrypt.md5
import com.ixterio.kmp.common.utils.appVersion
import com.ixterio.kmp.common.utils.valueOrZero
import com.ixterio.kmp.config.log.TLog
import com.ixterio.kmp.config.network.addAuthHeaders
import com.ixterio.kmp.config.network.addCommonHeaders
import com.ixterio.kmp.config.network.setRequestPath
import com.ixterio.kmp.expense.source.local.database.database
import com.ixterio.kmp.expense.source.local.entity.DBTransModifiedType
import com.ixterio.kmp.expense.source.local.entity.isSameAsQuery
import com.ixterio.kmp.expense.source.local.koin.koinContext
import com.ixterio.kmp.expense.source.local.kv.BookKv
import com.ixterio.kmp.expense.source.local.sync.entity.Account
import com.ixterio.kmp.expense.source.local.sync.entity.Category
import com.ixterio.kmp.expense.source.local.sync.entity.Lender
import com.ixterio.kmp.expense.source.local.sync.entity.Member
import com.ixterio.kmp.expense.source.local.sync.entity.Merchant
import com.ixterio.kmp.expense.source.local.sync.entity.PagingResponse
import com.ixterio.kmp.expense.source.local.sync.entity.Project
import com.ixterio.kmp.expense.source.local.sync.entity.Transaction
import com.ixterio.kmp.expense.source.local.sync.kv.SyncKv
import com.ixterio.kmp.expense.source.local.sync.mapper.toDbTransaction
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.HttpMethod
import kotlin.math.abs
import kotlin.reflect.KClass
import kotlin.reflect.KFunction
import kotlin.time.Clock
import kotlinx.coroutines.delay
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.add
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import kotlinx.serialization.json.putJsonObject

class TransactionSynchronizer(val bookId: String) : AbstractSynchronizer<Transaction>() {

    companion object {
        private const val TAG = "EX-TransSynchronizer"

        /**
         * Guards only the bookLocks map, so getOrPut never runs concurrently. It is held just long
         * enough to look up or create a book's Mutex.
         */
        private val globalLock = Mutex()
        private val bookLocks = HashMap<String, Mutex>()
        /**
         * Returns the same Mutex for every call with the same bookId, so separate
         * TransactionSynchronizer instances for one book share a lock.
         */
        suspend fun lock(bookId: String): Mutex {
            globalLock.withLock {
                return bookLocks.getOrPut(bookId, { Mutex() })
            }
        }
    }

    private val syncKv = SyncKv(bookId)

    /**
     * Starts at 0 and is returned as-is by getLatestVersion.
     */
    private var lastVersion = 0L

    override suspend fun updatePageIndex(pageIndex: Int?) {
        syncKv.transactionSyncPageIndex.set(pageIndex)
    }

    override suspend fun saveLatestVersion(version: Long) {
        syncKv.transactionTableVersion.set(version)
    }

    override suspend fun updateFetchVersion(version: Long?) {
        syncKv.transactionSyncTargetVersion.set(version)
    }

    /**
     * Returns true early when the previous failed check is recorded for this app version or a
     * newer one. It also returns true when either remote count call fails, or when the counts
     * match on the first or second comparison.
     */
    override suspend fun shouldRetry(retry: Int): Boolean {
        // 仅执行一次
        val bookKv = BookKv.load()
        val prevCheckFailVersion = bookKv.prevCheckFailVersion
        if (prevCheckFailVersion >= appVersion()) {
            TLog.w(TAG, "TransactionSynchronizer checkLocalData prevCheckFailVersion: ${prevCheckFailVersion}, appVersion: ${appVersion()}")
            return true
        }

        // getRemoteCount throws if the response lacks data[0].value. runCatching turns that
        // failure into an early true.
        val remoteSize = runCatching { getRemoteCount() }.getOrNull()?.toLong() ?: return true
        val localQuery = database().transactionQueries.checkableSizeByBookId(bookId)
        val localSize = localQuery.awaitAsOne()

        if (remoteSize == localSize) return true
        // 远端和本地不一致，等待几秒后再次查询远端和本地
        val waitTime = abs(remoteSize - localSize).coerceIn(10, 1000)
        delay(10 * waitTime)
        val secondRemoteSize = runCatching { getRemoteCount() }.getOrNull()?.toLong() ?: return true
        // A changed remote count means the server is still moving, so the check ends with true and
        // no reset.
        if (secondRemoteSize != remoteSize) return true
        val secondLocalSize = localQuery.awaitAsOne()
        if (secondRemoteSize == secondLocalSize) return true

        // The count from sizeById is only used in the log, next to the checkable count.
        val originLocalSize = database().transactionQueries.sizeById(bookId).awaitAsOne()
        TLog.d(TAG, "[${bookId}] SIZE_CHECK_FAILURE_${retry}_TIMES => Remote: $secondRemoteSize, Local: $secondLocalSize/$originLocalSize")
        // 恢复本地删除, 并保存版本, 强制下一轮重新同步
        // 已经修改的, 且删除的, 无法恢复, 先纳入监控
        if (retry == 1) {
            // Runs only on the first failed retry. It restores locally deleted rows, clears the
            // stored current version and deletes rows without a modifier, then returns false.
            with(database().transactionQueries) {
                restoreModifierStatusByCreatorId(bookId)
                updateCurrentVersion(null)
                deleteBookWithoutModifier(bookId)
            }
            return false
        }

        // 实时监控本次同步本地数据的变化情况
        if (retry > 1) {
            // Tallies pending local edits by modification type. Types that are absent print as 0
            // through valueOrZero.
            val modifiedGroupsSize = database().transactionQueries.groupCountOfModifiedTransaction(bookId).awaitAsList()
            val modifiedCounts = modifiedGroupsSize.associate { it.type to it.count }
            TLog.i(
                TAG,
                "[${bookId}] SIZE_CHECK_FAILURE_${retry}_TIMES => Remote: $secondRemoteSize, Local: $secondLocalSize/$originLocalSize[${valueOrZero(modifiedCounts[DBTransModifiedType.CREATE])}/${valueOrZero(modifiedCounts[DBTransModifiedType.UPDATE])}/${valueOrZero(modifiedCounts[DBTransModifiedType.DELETE])}]"
            )
            // 公共delete的, 非本账本delete的, 情况不做考虑
            val count = modifiedCounts.values.sum()
            // Per-transaction ids are logged only when there are between 1 and 5 pending edits,
            // which keeps the log short.
            if (count in 1..5) {
                val modified = database().transactionQueries.queryAllModified(bookId).awaitAsList()
                val detail = modified.groupBy { it.type }.mapValues { (_, transactions) ->
                    transactions.map { it.transactionId }
                }
                TLog.i(
                    TAG,
                    "[${bookId}] SIZE_CHECK_FAILURE_${retry}_TIMES => $detail"
                )
            }
        } else {
            // Reached when retry is 0 or negative. It returns false without recording a failure
            // version.
            return false
        }

        // Recording the current app version makes later calls in this version return true at the
        // first check, so the reset path does not run again.
        BookKv.load().prevCheckFailVersion = appVersion()
        return true
    }

    override suspend fun getSyncFunction(): KFunction<Unit> {
        return database().transactionQueries::transaction
    }

    override suspend fun fetchPage(
        currentVersion: Long,
        targetVersion: Long,
        pageIndex: Int,
        pageSize: Int
    ): PagingResponse<Transaction> {
        val client = koinContext().getKoin().get<HttpClient>()
        // kClass is fixed to Transaction::class, so the request path always resolves to
        // "cab-query-ws/sync/pull/transaction". The other branches never run here.
        return client.get {
            headers.addCommonHeaders()
            headers.addAuthHeaders()
            val kClass: KClass<*> = Transaction::class
            val pathPrefix = when (kClass) {
                Transaction::class -> "cab-query-ws/sync/pull/"
                Member::class -> "cab-config-ws/sync/pull/v2/"
                else -> "cab-config-ws/sync/pull/"
            }
            val tableName = when (kClass) {
                Transaction::class -> "transaction"
                Account::class -> "account"
                Category::class -> "category"
                Lender::class -> "lender"
                Member::class -> "member"
                Merchant::class -> "merchant"
                Project::class -> "project"
                else -> throw IllegalStateException("Unsupported")
            }
            setRequestPath(pathPrefix + tableName)
            // The version range and page position go as query parameters. The response is decoded
            // into PagingResponse<Transaction>.
            parameter("start_version", currentVersion)
            parameter("end_version", targetVersion)
            parameter("page_index", pageIndex)
            parameter("page_size", pageSize)
        }.body<PagingResponse<Transaction>>()
    }

    override fun getLatestVersion(): Long {
        return lastVersion
    }

    /**
     * A breakpoint exists only when both the target version and the page index are stored. If
     * either is null, the result is null.
     */
    override suspend fun getBreakPoint(): Pair<Long, Int>? {
        val syncTargetVersion = syncKv.transactionSyncTargetVersion.get()
        val syncPageIndex = syncKv.transactionSyncPageIndex.get()
        if (syncTargetVersion == null || syncPageIndex == null) return null
        return syncTargetVersion to syncPageIndex
    }

    override suspend fun getCurrentVersion(): Long {
        // A missing stored version reads as 0 through valueOrZero. The same holds for
        // getRemoteVersion.
        return valueOrZero(syncKv.transactionCurrentVersion.get())
    }

    override suspend fun getRemoteVersion(): Long {
        return valueOrZero(syncKv.transactionTableVersion.get())
    }

    override suspend fun saveData(data: List<Transaction>) {
        // An empty page returns before any database work and leaves the stored MD5 unchanged.
        if (data.isEmpty()) return
        // Records with state 1 are inserts or updates. Every other state is handled as a
        // server-side deletion.
        val (insertOrUpdateRecords, deletedRecords) = data.partition { it.state == 1 }

        deletedRecords.takeIf { it.isNotEmpty() }?.let { records ->
            database().transactionQueries.deleteBatch(bookId, records.map { it.id })
        }

        // Pending local edits are loaded after the deletions, keyed by transaction id, so each
        // incoming record can be matched to its local change.
        val modifiedMap = database().transactionQueries.queryAllModified(bookId).awaitAsList()
            .associateBy { it.transactionId }

        val dbRecords = insertOrUpdateRecords.map { it.toDbTransaction() }
        // filter modified
        dbRecords.forEach { record ->
            val modifiedTransaction = modifiedMap[record.id]
            // No local edit exists, so the server copy is inserted directly.
            if (modifiedTransaction == null) {
                database().transactionQueries.insert(record)
                return@forEach
            }
            // after delete()
            if (modifiedTransaction.type == DBTransModifiedType.DELETE) {
                return@forEach
            }
            // same as query(), clear modified
            if (record.isSameAsQuery(modifiedTransaction)) {
                database().transactionQueries.updateTransactionStatus(null, null, bookId, record.id)
            } else {
                // after update()
                database().transactionQueries.updateTransactionStatus(DBTransModifiedType.UPDATE, Clock.System.now().toEpochMilliseconds(), bookId, record.id)
            }
            // Runs for both matched branches above, and never for plain inserts or skipped
            // deletions.
            database().transactionQueries.refreshTransactionSyncTime(bookId, record.id)
        }
        // 保存md5值，在真正未同步完成前保证首条数据不变
        val latestMD5 = runCatching { data.first().run { "$id-${md5()}" } }.getOrDefault("")
        // This is stored under this instance's bookId.
        syncKv.transactionCurrentMD5Version.set(latestMD5)
    }

    override suspend fun prepareAll() {
        // The lock is taken outside runCatching. Any failure inside the locked super.prepareAll is
        // logged and not rethrown to the caller.
        val mutex = lock(bookId)
        runCatching {
            mutex.withLock {
                super.prepareAll()
            }
        }.onFailure {
            TLog.e(TAG, "Failed to sync", it)
        }
    }

    override suspend fun updateCurrentVersion(version: Long?) {
        syncKv.transactionCurrentVersion.set(version)
    }

    /**
     * 获取远端数据条数
     * @return 远端数据条数
     */
    suspend fun getRemoteCount(): Int {
        val client = koinContext().getKoin().get<HttpClient>()
        // /cab-query-ws/v2/statistics/summaries
        val response = client.post {
            method = HttpMethod.Post
            headers.addCommonHeaders()
            headers.addAuthHeaders()
            setRequestPath("cab-query-ws/v2/statistics/summaries")
            setBody(
                buildJsonObject {
                    putJsonArray("measures") {
                        add("RECORD_COUNT")
                    }
                    putJsonObject("extend") {
                        put("scene", "common")
                    }
                }
            )
        }.body<JsonObject>()
        // data[0].value
        return response["data"]!!.jsonArray.get(0).jsonObject.get("value")!!.jsonPrimitive.int
    }

}
