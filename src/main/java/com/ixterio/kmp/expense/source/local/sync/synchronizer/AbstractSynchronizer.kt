/*
 * Pulls entities of type E from a server into local storage in pages, and can resume an
 * interrupted pull; subclasses supply the storage, versioning and network calls. prepare is the
 * entry point. It first resets stored progress when getRemoteVersion is below getLatestVersion. It
 * then calls synchronize, starting from the saved breakpoint or from page 0. Finally it uses the
 * returned triple to decide whether to commit the current version, restart or retry. synchronize
 * writes each page together with its fetch version and page index in one transaction, so
 * getBreakPoint can resume a cut-off run.
 */
package com.ixterio.kmp.expense.source.local.sync.synchronizer

import app.cash.sqldelight.SuspendingTransactionWithoutReturn
import com.ixterio.kmp.config.log.TLog
import com.ixterio.kmp.expense.source.local.sync.entity.PagingResponse
import com.ixterio.kmp.expense.source.local.sync.entity.SyncEntity
import kotlin.reflect.KFunction

abstract class AbstractSynchronizer<E : SyncEntity> {

    companion object {
        private const val TAG = "EX-AbstractSynchronizer"
    }

    /**
     * 获取远程版本号
     * @return 远程最新版本号
     */
    abstract suspend fun getRemoteVersion(): Long

    /**
     * 获取最新版本号
     */
    abstract fun getLatestVersion(): Long

    /**
     * 获取断点信息（fetchVersion, pageIndex）
     * @return Pair(fetchVersion, pageIndex) 或 null
     */
    abstract suspend fun getBreakPoint(): Pair<Long, Int>?

    /**
     * 获取当前版本号
     * @return 当前版本号
     */
    abstract suspend fun getCurrentVersion(): Long

    /**
     * 保存数据到本地
     * @param data 要保存的数据列表
     */
    abstract suspend fun saveData(data: List<E>)

    /**
     * 保存最新的版本号到本地
     * @param version 最新版本号
     */
    abstract suspend fun saveLatestVersion(version: Long)

    /**
     * 更新当前版本号
     * @param version 新的版本号，null 表示重置
     */
    abstract suspend fun updateCurrentVersion(version: Long?)

    /**
     * 更新本次同步获取的版本号（数据返回版本号）
     * @param version 新的版本号，null 表示重置
     */
    abstract suspend fun updateFetchVersion(version: Long?)

    /**
     * 更新当前页码
     * @param pageIndex 新的页码，null 表示重置
     */
    abstract suspend fun updatePageIndex(pageIndex: Int?)

    /**
     * 获取分页数据
     * @param currentVersion 当前同步的版本号，传入服务端进行同步
     * @param targetVersion 单次同步的版本号，记录分页同步的进度
     * @param pageIndex 页码
     * @param pageSize 每页大小
     * @return 分页响应
     */
    abstract suspend fun fetchPage(
        currentVersion: Long,
        targetVersion: Long,
        pageIndex: Int,
        pageSize: Int
    ): PagingResponse<E>

    /**
     * Every caller casts the result to a suspend function of a Boolean and a transaction block,
     * then calls it with false, so a subclass must return a function that can be called that way.
     */
    abstract suspend fun getSyncFunction(): KFunction<Unit>

    /**
     * 同步到新数据后调用
     * @param retry 当前重试次数
     * @return true 表示接受本次同步结果，false 表示进入重试流程
     */
    open suspend fun shouldRetry(retry: Int): Boolean = true

    /**
     * An open hook; the base version only runs prepare with retry 0.
     */
    open suspend fun prepareAll() {
        prepare()
    }

    /**
     * 准备数据：表版本升级时重置同步进度，然后分页同步数据并更新本地版本号
     *
     * @param retry 重试次数（递归深度）
     */
    tailrec suspend fun prepare(retry: Int = 0) {

        // 第一步：表版本升级时重置同步进度
        val remoteVersion = getRemoteVersion()
        val latestVersion = getLatestVersion()
        // The resets and the new latest version are written in one block through the sync
        // function; afterwards no breakpoint exists, so synchronize starts at page 0.
        if (remoteVersion < latestVersion) {
            @Suppress("UNCHECKED_CAST")
            val saveDataFun =
                getSyncFunction() as suspend (Boolean, suspend SuspendingTransactionWithoutReturn.() -> Unit) -> Unit
            saveDataFun(false) {
                updateFetchVersion(null)
                updatePageIndex(null)
                TLog.i(
                    TAG,
                    "${this@AbstractSynchronizer::class.simpleName} updateCurrentVersion: null (table version upgrade)"
                )
                updateCurrentVersion(null)
                saveLatestVersion(getLatestVersion())
            }
        }


        // 第二步：遍历所有数据分页，并更新到本地的版本号
        // 即使表升级了也不影响继续同步数据
        val localVersion = getCurrentVersion()
        // A breakpoint holds the fetch version and the index of the last page saved, so resuming
        // requests that same page again before going on.
        val breakPoint = getBreakPoint()
        TLog.i(
            TAG,
            "${this@AbstractSynchronizer::class.simpleName} start sync: retry=$retry, currentVersion=$localVersion, breakPoint=$breakPoint"
        )
        val result = if (breakPoint != null) {
            synchronize(localVersion, breakPoint.first, breakPoint.second)
        } else {
            synchronize(localVersion, 0, 0)
        }
        TLog.i(
            TAG,
            "${this@AbstractSynchronizer::class.simpleName} sync result: newVersion=${result.first}, latestVersion=${result.second}, hasNew=${result.third}"
        )

        // 第四步：如果网络端返回的版本号和完成同步的版本号不一致，需要重新执行一次同步
        if (result.first != result.second) {
            // Mismatch example: local version 5, page 0 answers 10 and page 1 answers 12, giving
            // (10, 12, …). Version 10 is stored as current and prepare restarts with retry 0 from
            // there.
            TLog.i(
                TAG,
                "${this@AbstractSynchronizer::class.simpleName} updateCurrentVersion: ${result.first} (version mismatch, continue sync)"
            )
            updateCurrentVersion(result.first)
            updateFetchVersion(null)
            updatePageIndex(null)
            return prepare(0)
        }

        // 第五步：如果同步到了新数据且不接受本次结果，重置进度后重试
        if (result.third) {
            // When shouldRetry returns false, the run retries. At retry 0 it keeps the current
            // version. At retry 1 it clears the current version first. From retry 2 on it returns
            // without storing result.first, and the breakpoint is already cleared.
            if (!shouldRetry(retry)) {
                updateFetchVersion(null)
                updatePageIndex(null)
                if (retry == 0) {
                    // 第一次重试
                    return prepare(retry + 1)
                } else if (retry == 1) {
                    // 第二次重试前清空当前版本号
                    TLog.i(
                        TAG,
                        "${this@AbstractSynchronizer::class.simpleName} updateCurrentVersion: null (retry failed, clearing version)"
                    )
                    updateCurrentVersion(null)
                    return prepare(retry + 1)
                }
                return
            }
        }

        TLog.i(
            TAG,
            "${this@AbstractSynchronizer::class.simpleName} updateCurrentVersion: ${result.first} (sync success)"
        )
        // Reached when the two versions match and either no data arrived or shouldRetry returned
        // true; this commits the pinned fetch version and clears the breakpoint.
        updateCurrentVersion(result.first)
        updateFetchVersion(null)
        updatePageIndex(null)
    }

    /**
     * 同步所有分页数据
     * @param currentVersion 当前本地版本号
     * @param targetVersion 分页拉取的版本号
     * @param syncPageIndex 开始的页码
     * @return Triple(最新版本号, 服务端最新版本号, 是否更新了数据)
     */
    suspend fun synchronize(
        currentVersion: Long,
        targetVersion: Long,
        syncPageIndex: Int
    ): Triple<Long, Long, Boolean> {
        var pageIndex = syncPageIndex
        var latestVersion = targetVersion
        // Starts as the breakpoint's version, or 0 on a fresh run, and only the answer to page 0
        // replaces it, so every later page is requested against that one version.
        var fetchVersion = targetVersion
        var hasMore: Boolean
        var isUpdate = false
        do {
            @Suppress("UNCHECKED_CAST")
            val saveDataFun =
                getSyncFunction() as suspend (Boolean, suspend SuspendingTransactionWithoutReturn.() -> Unit) -> Unit
            // Page size is fixed at 100, and currentVersion is the same for every page of the
            // loop.
            val pagingResponse = fetchPage(
                currentVersion,
                fetchVersion,
                pageIndex,
                100
            )
            val data = pagingResponse.data
            val responseVersion = pagingResponse.version
            val paginationInfo = pagingResponse.info

            // 获取数据的更新情况
            isUpdate = isUpdate || data.isNotEmpty()

            // 是否还有下一页
            hasMore = paginationInfo.hasMore
            if (pageIndex == 0) {
                fetchVersion = responseVersion
            }

            // A page whose version is below currentVersion is neither saved nor recorded as a
            // breakpoint, yet it still sets isUpdate and latestVersion.
            if (currentVersion <= responseVersion) {
                // 开启事务
                saveDataFun(false) {
                    // 保存数据
                    saveData(data)
                    updateFetchVersion(fetchVersion)
                    updatePageIndex(pageIndex)
                }
            }
            // 更新最新的版本号
            latestVersion = responseVersion
            // 进入下一页
            pageIndex++
        } while (hasMore)
        // Holds the version the pages were pinned to and the version of the last page; prepare
        // restarts on any difference between them.
        return Triple(fetchVersion, latestVersion, isUpdate)
    }
}
