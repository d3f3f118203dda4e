/*
 * Reads the tag lists of one book (merchants, projects, accounts, categories, lenders and members)
 * from local per-type services, optionally running a synchronize step for that type first. The
 * list readers follow one sequence: log a start line with a cache key, call synchronize inside
 * withBook when asked, then read inside withBook and runCatching, log any failure, rethrow it with
 * getOrThrow, and log a summary built by describeResult. The "All" variants pass the ALL operation
 * code instead of the default READ, while the "Recent" readers never synchronize and log only on
 * failure. The book id is fixed when the repository is built, and every service call receives it.
 */
package com.ixterio.kmp.expense.frameworks.repo

import com.ixterio.kmp.config.business.isOfflineEnabled
import com.ixterio.kmp.config.business.runBookWork
import com.ixterio.kmp.config.log.TLog
import com.ixterio.kmp.expense.source.local.services.SynchronizerService
import com.ixterio.kmp.common.encrypt.md5
import com.ixterio.kmp.common.encrypt.md5Of
import com.ixterio.kmp.common.utils.KTNetworkUtil
import com.ixterio.kmp.config.business.BookPreference
import com.ixterio.kmp.config.business.withBook
import com.ixterio.kmp.expense.common.entity.frameworks.KTCategoryType
import com.ixterio.kmp.expense.common.entity.frameworks.KTTagPermission
import com.ixterio.kmp.expense.common.entity.frameworks.KTTradeType
import com.ixterio.kmp.expense.common.entity.tag.KTAccount
import com.ixterio.kmp.expense.common.entity.tag.KTAccountGroup
import com.ixterio.kmp.expense.common.entity.tag.KTAccountScene
import com.ixterio.kmp.expense.common.entity.tag.KTCategory
import com.ixterio.kmp.expense.common.entity.tag.KTLender
import com.ixterio.kmp.expense.common.entity.tag.KTMember
import com.ixterio.kmp.expense.common.entity.tag.KTMerchant
import com.ixterio.kmp.expense.common.entity.tag.KTProject
import com.ixterio.kmp.expense.frameworks.koin.koinContext
import com.ixterio.kmp.expense.frameworks.source.interface_.IAccountService
import com.ixterio.kmp.expense.frameworks.source.interface_.ICategoryService
import com.ixterio.kmp.expense.frameworks.source.interface_.ILenderService
import com.ixterio.kmp.expense.frameworks.source.interface_.IMemberService
import com.ixterio.kmp.expense.frameworks.source.interface_.IMerchantService
import com.ixterio.kmp.expense.frameworks.source.interface_.IProjectService

/**
 * Extension that starts tag sync work for the receiver's book only when the caller asks for it and
 * the offline and local-first switches are both on; a failure is logged and swallowed rather than
 * thrown.
 */
private suspend fun KTTagRepository.getLendersTags(
    isNeedSynchronize: Boolean,
    serviceName: String,
) {
    val offlineEnabled = isOfflineEnabled()
    val localFirst = SynchronizerService.isLocalFirst()
    // All three flags must be true, so with isNeedSynchronize=true, offlineEnabled=true and
    // localFirst=false, shouldSync is false and no work is started.
    val shouldSync = isNeedSynchronize && offlineEnabled && localFirst
    TLog.d(
        "EX-Repo",
        "getTags(${bookId()})<$serviceName> scope offlineEnabled=$offlineEnabled localFirst=$localFirst shouldSync=$shouldSync",
    )
    // The flags are logged before this check, so the decision is visible in the logs even when
    // nothing runs.
    if (!shouldSync) return
    // Runs the sync work for the current book and logs a failed result
    runBookWork(bookId()) { syncTags(serviceName) }
        .exceptionOrNull()?.let { e ->
            val repoName = this::class.simpleName ?: "UnknownRepo"
            // Only the failure branch logs here; a successful Result is discarded, and the
            // exception is not rethrown to the caller.
            TLog.e("EX-Repo", "$repoName doWork failure: bookId=${bookId()}, message=${e.message}", e)
        }
}

/**
 * 标签数据仓库
 *
 */
class KTTagRepository(bookId: String): KTRepository(bookId) {

    /**
     * Takes the book id from the BookPreference registered in Koin once, at construction, so a
     * later change of the selected book does not affect an existing instance.
     */
    constructor(): this(koinContext().get<BookPreference>().bookId)

    /**
     * 获取所有收款方
     *
     * @param isNeedSynchronize 加载数据之前是否需要从远端拉取数据，默认需要
     * @see getMerchants2
     */
    suspend fun getAllMerchants(isNeedSynchronize: Boolean = true): List<KTMerchant> {
        // Passing ALL in place of the READ default widens the permission filter that
        // selectMerchants receives.
        return this.getMerchants2(
            operationCodes = listOf(KTTagPermission.ALL.operationCode),
            isNeedSynchronize = isNeedSynchronize
        )
    }

    // 获取所有项目
    suspend fun getAllProjects(isNeedSynchronize: Boolean = true): List<KTProject> {
        return this.getProjects2(
            operationCodes = listOf(KTTagPermission.ALL.operationCode),
            isNeedSynchronize = isNeedSynchronize)
    }

    /**
     * Returns account groups for one scene and set of operation codes, synchronizing the account
     * data first unless isNeedSynchronize is false.
     */
    suspend fun getAccounts2(
        operationCodes: List<String> = listOf(KTTagPermission.READ.operationCode),
        scene: KTAccountScene = KTAccountScene.ACCOUNTING,
        isNeedSynchronize: Boolean = true
    ): List<KTAccountGroup> {
        // The key combines the book id with an md5 of the filter arguments, so different code or
        // scene combinations produce different keys in the log lines.
        val cacheKey = "KTTagRepository(${this.bookId}).getAccounts(${md5Of(operationCodes, scene)})"
        val serviceName = IAccountService::class.simpleName ?: "UnknownService"
        TLog.i("EX-Repo", "getTags(${this@KTTagRepository.bookId})<$serviceName> start isNeedSynchronize=$isNeedSynchronize cacheKey=$cacheKey")

        // 需要从服务器获取数据
        withBook(this.bookId) {
            // Synchronize runs outside runCatching, so a failure here bypasses the onFailure log
            // below and is not reported under this cache key.
            if (isNeedSynchronize) this@KTTagRepository.synchronize(serviceName)
        }

        // 从本地数据库获取数据，方便展示到页面上
        val repoName = this::class.simpleName ?: "UnknownRepo"
        // withBook wraps the lambda's Result, and getOrThrow at the end rethrows a read failure
        // after it has been logged, so callers receive either the list or the original exception.
        val result = withBook(this.bookId) {
            runCatching {
                this@KTTagRepository.getAccountService().selectAccounts(
                    this@KTTagRepository.bookId,
                    operationCodes,
                    scene
                )
            }.onFailure {
                TLog.i("EX-Repo", "$repoName<$serviceName> failed cacheKey=$cacheKey")
            }
        }.getOrThrow()

        // describeResult reports only the type and size of the result, so the log never contains
        // account contents.
        TLog.i("EX-Repo", "getTags(${this@KTTagRepository.bookId})<$serviceName> done ${this@KTTagRepository.describeResult(result)}")
        return result
    }

    /**
     * 获取所有账户，包括类型和账户
     *
     * @param isNeedSynchronize 加载数据之前是否需要从远端拉取数据，默认需要
     * @see getAccounts2
     */
    suspend fun getAllAccounts(isNeedSynchronize: Boolean = true): List<KTAccountGroup> {
        // Uses the COMMON scene instead of the ACCOUNTING default of getAccounts2, together with
        // the ALL operation code.
        return this.getAccounts2(
            operationCodes = listOf(KTTagPermission.ALL.operationCode),
            scene = KTAccountScene.COMMON,
            isNeedSynchronize = isNeedSynchronize)
    }

    /**
     * Looks up one account by id and returns null when the service finds none; unlike the list
     * readers, it writes no start or done log lines.
     */
    suspend fun getAccountById(id: String, isNeedSynchronize: Boolean = true): KTAccount? {
        val repoName = this::class.simpleName ?: "UnknownRepo"
        val serviceName = IAccountService::class.simpleName ?: "UnknownService"

        return withBook(this.bookId) {
            runCatching {
                // Here synchronize runs inside runCatching, so a sync failure is logged by
                // onFailure and rethrown by getOrThrow, and the lookup is skipped.
                if (isNeedSynchronize) this@KTTagRepository.synchronize(serviceName)
                this@KTTagRepository.getAccountService().selectAccountById(
                    this@KTTagRepository.bookId,
                    id
                )
            }.onFailure {
                TLog.i("EX-Repo", "$repoName<$serviceName> failed")
            }
        }.getOrThrow()
    }

    /**
     * A null tradeTypeStr is passed to selectCategories unchanged and is also part of the md5 in
     * the cache key.
     */
    suspend fun getCategories2(
        tradeTypeStr: String? = null,
        operationCodes: List<String> = listOf(KTTagPermission.READ.operationCode),
        isNeedSynchronize: Boolean = true
    ): List<KTCategory> {
        // Both tradeTypeStr and operationCodes feed the hash, so the same codes with a different
        // trade type give a different key.
        val cacheKey = "KTTagRepository(${this.bookId}).getCategories(${md5Of(tradeTypeStr, operationCodes)})"
        val serviceName = ICategoryService::class.simpleName ?: "UnknownService"
        TLog.i("EX-Repo", "getTags(${this@KTTagRepository.bookId})<$serviceName> start isNeedSynchronize=$isNeedSynchronize cacheKey=$cacheKey")

        // 需要从服务器获取数据
        withBook(this.bookId) {
            if (isNeedSynchronize) this@KTTagRepository.synchronize(serviceName)
        }

        // 从本地数据库获取数据，方便展示到页面上
        val repoName = this::class.simpleName ?: "UnknownRepo"
        val result = withBook(this.bookId) {
            runCatching {
                this@KTTagRepository.getCategoryService().selectCategories(
                    this@KTTagRepository.bookId,
                    tradeTypeStr,
                    operationCodes
                )
            }.onFailure {
                TLog.i("EX-Repo", "$repoName<$serviceName> failed cacheKey=$cacheKey")
            }
        }.getOrThrow()

        TLog.i("EX-Repo", "getTags(${this@KTTagRepository.bookId})<$serviceName> done ${this@KTTagRepository.describeResult(result)}")
        return result
    }

    /**
     * 获取所有分类，包括父分类和子分类（类型不固定）
     *
     * @param isNeedSynchronize 加载数据之前是否需要从远端拉取数据，默认需要
     * @see getCategories2
     */
    suspend fun getAllCategories(tradeTypeStr: String? = null, isNeedSynchronize: Boolean = true): List<KTCategory> {
        // Keeps the caller's trade type but replaces the permission filter with ALL.
        return this.getCategories2(
            tradeTypeStr = tradeTypeStr,
            operationCodes = listOf(KTTagPermission.ALL.operationCode),
            isNeedSynchronize = isNeedSynchronize
        )
    }

    /**
     * Lenders take no permission or type filter, so selectLenders receives only the book id.
     */
    suspend fun getLenders2(
        isNeedSynchronize: Boolean = true
    ): List<KTLender> {
        // With no parameters to hash, the key depends only on the book id.
        val cacheKey = "KTTagRepository(${this.bookId}).getLenders()"
        val serviceName = ILenderService::class.simpleName ?: "UnknownService"
        TLog.i("EX-Repo", "getTags(${this@KTTagRepository.bookId})<$serviceName> start isNeedSynchronize=$isNeedSynchronize cacheKey=$cacheKey")

        // 需要从服务器获取数据
        withBook(this.bookId) {
            if (isNeedSynchronize) this@KTTagRepository.synchronize(serviceName)
        }

        // 从本地数据库获取数据，方便展示到页面上
        val repoName = this::class.simpleName ?: "UnknownRepo"
        val result = withBook(this.bookId) {
            runCatching {
                this@KTTagRepository.getLenderService().selectLenders(
                    this@KTTagRepository.bookId
                )
            }.onFailure {
                TLog.i("EX-Repo", "$repoName<$serviceName> failed cacheKey=$cacheKey")
            }
        }.getOrThrow()

        TLog.i("EX-Repo", "getTags(${this@KTTagRepository.bookId})<$serviceName> done ${this@KTTagRepository.describeResult(result)}")
        return result
    }

    suspend fun getMembers2(
        operationCodes: List<String> = listOf(KTTagPermission.READ.operationCode),
        isNeedSynchronize: Boolean = true
    ): List<KTMember> {
        // Hashes only the operation codes; for example, READ and ALL give two different keys for
        // the same book.
        val cacheKey = "KTTagRepository(${this.bookId}).getMembers(${operationCodes.md5()})"
        val serviceName = IMemberService::class.simpleName ?: "UnknownService"
        TLog.i("EX-Repo", "getTags(${this@KTTagRepository.bookId})<$serviceName> start isNeedSynchronize=$isNeedSynchronize cacheKey=$cacheKey")

        // 需要从服务器获取数据
        withBook(this.bookId) {
            if (isNeedSynchronize) this@KTTagRepository.synchronize(serviceName)
        }

        // 从本地数据库获取数据，方便展示到页面上
        val repoName = this::class.simpleName ?: "UnknownRepo"
        val result = withBook(this.bookId) {
            runCatching {
                this@KTTagRepository.getMemberService().selectMembers(
                    this@KTTagRepository.bookId,
                    operationCodes
                )
            }.onFailure {
                TLog.i("EX-Repo", "$repoName<$serviceName> failed cacheKey=$cacheKey")
            }
        }.getOrThrow()

        TLog.i("EX-Repo", "getTags(${this@KTTagRepository.bookId})<$serviceName> done ${this@KTTagRepository.describeResult(result)}")
        return result
    }

    /**
     * 获取所有成员
     *
     * @param isNeedSynchronize 加载数据之前是否需要从远端拉取数据，默认需要
     * @see getMembers2
     */
    suspend fun getAllMembers(isNeedSynchronize: Boolean = true): List<KTMember> {
        return this.getMembers2(
            operationCodes = listOf(KTTagPermission.ALL.operationCode),
            isNeedSynchronize = isNeedSynchronize
        )
    }

    /**
     * Same sync-then-read sequence as the other list readers, but against the merchant service,
     * with READ codes by default.
     */
    suspend fun getMerchants2(
        operationCodes: List<String> = listOf(KTTagPermission.READ.operationCode),
        isNeedSynchronize: Boolean = true
    ): List<KTMerchant> {
        val cacheKey = "KTTagRepository(${this.bookId}).getMerchants(${operationCodes.md5()})"
        val serviceName = IMerchantService::class.simpleName ?: "UnknownService"
        TLog.i("EX-Repo", "getTags(${this@KTTagRepository.bookId})<$serviceName> start isNeedSynchronize=$isNeedSynchronize cacheKey=$cacheKey")

        // 需要从服务器获取数据
        withBook(this.bookId) {
            if (isNeedSynchronize) this@KTTagRepository.synchronize(serviceName)
        }

        // 从本地数据库获取数据，方便展示到页面上
        val repoName = this::class.simpleName ?: "UnknownRepo"
        val result = withBook(this.bookId) {
            runCatching {
                this@KTTagRepository.getMerchantService().selectMerchants(
                    this@KTTagRepository.bookId,
                    operationCodes
                )
            }.onFailure {
                TLog.i("EX-Repo", "$repoName<$serviceName> failed cacheKey=$cacheKey")
            }
        }.getOrThrow()

        TLog.i("EX-Repo", "getTags(${this@KTTagRepository.bookId})<$serviceName> done ${this@KTTagRepository.describeResult(result)}")
        return result
    }

    /**
     * Project version of the same sequence; getAllProjects calls it with ALL codes.
     */
    suspend fun getProjects2(
        operationCodes: List<String> = listOf(KTTagPermission.READ.operationCode),
        isNeedSynchronize: Boolean = true
    ): List<KTProject> {
        val cacheKey = "KTTagRepository(${this.bookId}).getProjects(${operationCodes.md5()})"
        val serviceName = IProjectService::class.simpleName ?: "UnknownService"
        TLog.i("EX-Repo", "getTags(${this@KTTagRepository.bookId})<$serviceName> start isNeedSynchronize=$isNeedSynchronize cacheKey=$cacheKey")

        // 需要从服务器获取数据
        withBook(this.bookId) {
            if (isNeedSynchronize) this@KTTagRepository.synchronize(serviceName)
        }

        // 从本地数据库获取数据，方便展示到页面上
        val repoName = this::class.simpleName ?: "UnknownRepo"
        val result = withBook(this.bookId) {
            runCatching {
                this@KTTagRepository.getProjectService().selectProjects(
                    this@KTTagRepository.bookId,
                    operationCodes
                )
            }.onFailure {
                TLog.i("EX-Repo", "$repoName<$serviceName> failed cacheKey=$cacheKey")
            }
        }.getOrThrow()

        TLog.i("EX-Repo", "getTags(${this@KTTagRepository.bookId})<$serviceName> done ${this@KTTagRepository.describeResult(result)}")
        return result
    }

    /**
     * Reads recent accounts for a trade type straight from the local service, without synchronize
     * and without start or done logs.
     */
    suspend fun getRecentAccounts2(tradeTypeStr: String, operationCodes: List<String>): List<KTAccount> {
        // A string that matches no trade type falls back to EXPENSE, so an unrecognized value
        // still returns expense-side recent accounts.
        val tradeType = KTTradeType.fromValue(tradeTypeStr) ?: KTTradeType.EXPENSE
        // The key is a lambda, so the string and its md5 are computed only when the failure log
        // needs them.
        val cacheKey = { "KTTagRepository(${this.bookId}).getRecentAccounts(${md5Of(tradeTypeStr, operationCodes)})" }
        val repoName = this::class.simpleName ?: "UnknownRepo"
        val serviceName = IAccountService::class.simpleName ?: "UnknownService"

        return withBook(this.bookId) {
            runCatching {
                this@KTTagRepository.getAccountService().selectRecentAccounts2(
                    this@KTTagRepository.bookId,
                    tradeType,
                    operationCodes,
                )
            }.onFailure {
                TLog.i("EX-Repo", "$repoName<$serviceName> failed cacheKey=${cacheKey()}")
            }
        }.getOrThrow()
    }

    /**
     * Maps the trade type string to a category type before reading recent categories from the
     * local service.
     */
    suspend fun getRecentCategories2(tradeTypeStr: String, operationCodes: List<String>): List<KTCategory> {
        // 从当前选中的交易类型中提取出类型
        val categoryType = when (tradeTypeStr) {
            // Refund and bad-loan trades use expense categories and debt relief uses income
            // categories; the comparison is against each value exactly, with case kept.
            KTTradeType.REFUND.value, KTTradeType.BAD_LOAN.value -> KTCategoryType.EXPENSE
            KTTradeType.DEBT_RELIEF.value -> KTCategoryType.INCOME
            else -> KTCategoryType.valueOf(tradeTypeStr.uppercase())
        }
        val cacheKey = { "KTTagRepository(${this.bookId}).getRecentCategories(${md5Of(tradeTypeStr, operationCodes)})" }
        val repoName = this::class.simpleName ?: "UnknownRepo"
        val serviceName = ICategoryService::class.simpleName ?: "UnknownService"

        return withBook(this.bookId) {
            runCatching {
                this@KTTagRepository.getCategoryService().selectRecentCategories2(
                    this@KTTagRepository.bookId,
                    categoryType,
                    operationCodes,
                )
            }.onFailure {
                TLog.i("EX-Repo", "$repoName<$serviceName> failed cacheKey=${cacheKey()}")
            }
        }.getOrThrow()
    }

    /**
     * Recent members are filtered only by operation codes and read without synchronizing first.
     */
    suspend fun getRecentMembers2(operationCodes: List<String>): List<KTMember> {
        val cacheKey = { "KTTagRepository(${this.bookId}).getRecentMembers(${operationCodes.md5()})" }
        val repoName = this::class.simpleName ?: "UnknownRepo"
        val serviceName = IMemberService::class.simpleName ?: "UnknownService"

        return withBook(this.bookId) {
            runCatching {
                this@KTTagRepository.getMemberService().selectRecentMembers2(
                    this@KTTagRepository.bookId,
                    operationCodes,
                )
            }.onFailure {
                TLog.i("EX-Repo", "$repoName<$serviceName> failed cacheKey=${cacheKey()}")
            }
        }.getOrThrow()
    }

    /**
     * Recent merchants follow the same no-sync read, with the failure log built lazily.
     */
    suspend fun getRecentMerchants2(operationCodes: List<String>): List<KTMerchant> {
        val cacheKey = { "KTTagRepository(${this.bookId}).getRecentMerchants(${operationCodes.md5()})" }
        val repoName = this::class.simpleName ?: "UnknownRepo"
        val serviceName = IMerchantService::class.simpleName ?: "UnknownService"

        return withBook(this.bookId) {
            runCatching {
                this@KTTagRepository.getMerchantService().selectRecentMerchants2(
                    this@KTTagRepository.bookId,
                    operationCodes,
                )
            }.onFailure {
                TLog.i("EX-Repo", "$repoName<$serviceName> failed cacheKey=${cacheKey()}")
            }
        }.getOrThrow()
    }

    /**
     * Recent projects follow the same no-sync read; a failure is logged and then rethrown to the
     * caller.
     */
    suspend fun getRecentProjects2(operationCodes: List<String>): List<KTProject> {
        val cacheKey = { "KTTagRepository(${this.bookId}).getRecentProjects(${operationCodes.md5()})" }
        val repoName = this::class.simpleName ?: "UnknownRepo"
        val serviceName = IProjectService::class.simpleName ?: "UnknownService"

        return withBook(this.bookId) {
            runCatching {
                this@KTTagRepository.getProjectService().selectRecentProjects2(
                    this@KTTagRepository.bookId,
                    operationCodes,
                )
            }.onFailure {
                TLog.i("EX-Repo", "$repoName<$serviceName> failed cacheKey=${cacheKey()}")
            }
        }.getOrThrow()
    }

    // 更新标签数据库
    suspend fun syncAllTagIntoDatabase() {
        // Without a network the method returns quietly, so callers get no signal that nothing was
        // updated.
        if(!KTNetworkUtil.isNetworkAvailable()) return

        // syncAllTags runs inside the repository's book context so the update targets this book.
        withBook(this.bookId) {
            syncAllTags()
        }
    }

    // 用于日志：描述结果的类型和数量
    fun describeResult(result: Any?): String {
        // A null result gets its own text because the type lookup below needs a non-null value.
        if (result == null) {
            return "result=null"
        }
        // Lists and sets report their size; for example, an ArrayList of three items gives
        // "resultType=ArrayList size=3".
        if (result is Collection<*>) {
            return "resultType=${result::class.simpleName} size=${result.size}"
        }
        // Object arrays need a separate check because Array is not a Collection; primitive arrays
        // such as IntArray do not match either check and reach the last line.
        if (result is Array<*>) {
            return "resultType=${result::class.simpleName} size=${result.size}"
        }
        // Any other value reports only its runtime class name, with no size.
        return "resultType=${result::class.simpleName}"
    }
}
