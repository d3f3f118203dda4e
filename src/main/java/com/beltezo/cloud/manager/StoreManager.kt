/*
 * Keeps process-wide state for the cloud book list and the current book, and loads that list from
 * the server or from local caches. getCloudBookListAsFlow drives a load: buildAccountBookList
 * fetches the books and enriches them, then the flow stores them in bookList, writes them to the
 * rxCache disk cache and refills accountBookVos. switchBook reads bookList, or the disk cache when
 * bookList lacks the id, so it works best after a load has run. It then publishes the chosen book
 * through currentBookLiveData, records its id in userKv and starts the book-scoped config loads.
 * userKv is rebound to the signed-in account or to the guest account whenever TitleStore.title
 * changes.
 */
package com.beltezo.cloud.manager

import android.os.Handler
import android.os.Looper
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.beltezo.biz.main.templatemarket.helper.LimitCreateBookHelper
import com.beltezo.cloud.api.CloudBookApi
import com.beltezo.cloud.domain.CacheRepositoryHelper
import com.beltezo.cloud.domain.MetaDataCacheManager
import com.beltezo.cloud.helper.ServiceHealthHelper
import com.beltezo.data.CloudConfigKeyLevel
import com.beltezo.data.kv.AppKv
import com.beltezo.data.kv.UserKv
import com.beltezo.model.AccountBookVo
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.last
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import unnamed.AccountBookManager
import unnamed.AccountBookService
import unnamed.AccountBookUtils
import unnamed.AccountManager
import unnamed.AppContextHolder
import unnamed.BaseApplication
import unnamed.BookHolder
import unnamed.CacheKey
import unnamed.CloudAccountBook
import unnamed.CloudMetaDataCache
import unnamed.GuestIdManager
import unnamed.JsonUtils
import unnamed.LogHelper
import unnamed.NetworkUtils
import unnamed.RxCacheManager
import unnamed.SuiBookItem
import unnamed.TitleStore

/**
 * 此类中的 AccountBookVo 都是帐管理服务器的数据
 *
 * Process-wide holder of the cloud book list and the current book. Its state is shared by every
 * caller and is not reset when the user changes.
 */
@StabilityInferred(parameters = 0)
object StoreManager {

    /**
     * Created on first use with a size argument of 10 * 1024 * 1024 = 10,485,760. Only
     * saveBookListToCache and loadCachedBookList touch it, always under the account name plus
     * cachedBookListKey, so each account has its own entry.
     */
    private val rxCache: CacheKey by lazy {
        RxCacheManager.createCacheWithSizeAndDir(
            BaseApplication.context,
            "cloud_data_book_list_cache",
            10 * 1024 * 1024L
        )
    }

    private val loadingLiveData = MutableLiveData(false)
    /**
     * Returned as MutableLiveData, so callers both read and write it.
     */
    fun getLoadingLiveData(): MutableLiveData<Boolean> = loadingLiveData

    /**
     * Whether the user may create another book: false once the account's book count reaches its
     * limit (the server's book-limit answer, as the template market checks it). Each read asks the
     * server again; until an answer comes the last known value stands (true at first).
     */
    private val canCreateBookLiveData = MutableLiveData(true)
    fun getCanCreateBook(): LiveData<Boolean> {
        LimitCreateBookHelper.loadLimitBookInfoByMainScope { canCreateBookLiveData.value = !it.isLimitCreateBook }
        return canCreateBookLiveData
    }

    /**
     * 当前用户所有帐本Id信息
     */
    var bookIds: List<String>? = null

    /**
     * A property getter and a function with the same JVM name would clash. Renaming this function
     * to bookIdsOf lets both exist. The same reason applies to the other *Of functions.
     */
    @JvmName("bookIdsOf")
    fun getBookIds(): List<String>? = bookIds

    /**
     * Has no backing field. It reads and writes bookIds.
     */
    var cloudBookIds: List<String>?
        get() = bookIds
        set(value) {
            bookIds = value
        }

    /**
     * 当前用户所有帐本信息
     */
    var bookList: List<CloudAccountBook>? = null

    @JvmName("bookListOf")
    fun getBookList(): List<CloudAccountBook>? = bookList

    /**
     * 用户kv
     */
    private var userKv: UserKv? = null

    /**
     * Set only by saveBookSnapshot. It keeps the list taken at that moment, because the load flow
     * assigns a new list to bookList rather than changing the old one.
     */
    private var snapshotBookList: List<CloudAccountBook>? = null

    fun getSnapshotBookList(): List<CloudAccountBook>? = snapshotBookList

    var currentSuiBookItem: SuiBookItem? = null
        private set

    val bookApi by lazy { CloudBookApi.getApi() }

    /**
     * Epoch milliseconds of the last fetch that was not debounced. It starts at 0, so the first
     * isRecentlyFetched call always returns false.
     */
    private var lastFetchTime = 0L
    /**
     * Kept so preCacheMetaData can cancel the previous run before starting a new one.
     */
    private var preCacheJob: Job? = null

    /**
     * switchBook writes this with postValue, so the value changes later on the main thread.
     * getCurrentBook may still return the old book right after a switch.
     */
    val currentBookLiveData = MutableLiveData<CloudAccountBook>()

    @JvmName("currentBookLiveDataOf")
    fun getCurrentBookLiveData(): LiveData<CloudAccountBook> = currentBookLiveData

    /** The current book, as [getCurrentBook] gives it. */
    @get:JvmName("currentBookValue")
    val currentBook: CloudAccountBook?
        get() = getCurrentBook()

    /**
     * Refilled in place (clear, then addAll) by the load flow, so callers holding this list see
     * each new load.
     */
    val accountBookVos: MutableList<AccountBookVo> = mutableListOf()

    @JvmName("accountBookVosOf")
    fun getAccountBookVos(): MutableList<AccountBookVo> = accountBookVos

    private val cloudBookToVo: (CloudAccountBook) -> AccountBookVo = { it.toAccountBookVo() }

    /**
     * Picks the KV the same way the title observer does: account name first, then "guest_account"
     * if a guest id exists, otherwise null.
     */
    init {
        val userId = AccountManager.getAccountName()
        userKv = if (!userId.isNullOrEmpty()) {
            UserKv.getOrCreate(userId)
        } else if (GuestIdManager.hasLocalGuestId()) {
            UserKv.getOrCreate("guest_account")
        } else {
            null
        }
    }

    /**
     * 监听用户变化，重新获取对应用户的 KV
     */
    fun subscribeUser() {
        // The observer is never removed. Every change to the title re-reads the account and
        // rebinds userKv.
        TitleStore.title.observeForever {
            val userId = AccountManager.getAccountName()
            userKv = if (!userId.isNullOrEmpty()) {
                UserKv.getOrCreate(userId)
            } else if (GuestIdManager.hasLocalGuestId()) {
                UserKv.getOrCreate("guest_account")
            } else {
                null
            }
        }
    }

    init {
        // observeForever must be called on the main thread. From any other thread the subscription
        // is posted, and until it runs, account changes are not tracked.
        val isMainThread = Looper.myLooper() == Looper.getMainLooper()
        if (isMainThread) subscribeUser() else Handler(Looper.getMainLooper()).post {
            subscribeUser()
        }
    }

    /**
     * 切换为当前账户对应的 UserKv
     */
    fun subscribeUser(accountName: String?) {
        // With a signed-in account and a non-blank name, it switches the KV and clears that
        // account's saved book list. In the guest case it switches to "guest_account". In any
        // other case userKv keeps its previous value rather than becoming null.
        if (AccountManager.hasUserAccount() && !accountName.isNullOrBlank()) {
            userKv = UserKv.getOrCreate(accountName)

            // 清空已保存的云帐本列表
            if (!userKv?.cachedBookList.isNullOrEmpty()) {
                userKv?.cachedBookList = ""
            }
        } else if (GuestIdManager.hasLocalGuestId()) {
            userKv = UserKv.getOrCreate("guest_account")
        }
    }

    /**
     * 只返回认证状态为空的帐本
     */
    fun getCloudBookListBlocking(): List<AccountBookVo> = runBlocking {
        // runBlocking blocks the calling thread until the whole load, including the network calls,
        // has finished.
        getCloudBookList().filter { it.authStatus.isEmpty() }
    }

    /**
     * 防抖：距上次拉取不足 2 秒时返回 true
     */
    private fun isRecentlyFetched(): Boolean {
        // Example: lastFetchTime 10,000 and now 11,500 gives a difference of 1,500, which is under
        // 2,000, so it returns true and leaves lastFetchTime as it was. The 2-second window is
        // therefore measured from the last call that was not debounced.
        val now = System.currentTimeMillis()
        if (now - lastFetchTime < 2000L) {
            return true
        }
        lastFetchTime = now
        return false
    }

    suspend fun quitBooks2(bookIdList: Array<String>) {
        // Only the first id is sent. An empty array throws ArrayIndexOutOfBoundsException.
        bookApi.quitBooks(bookIdList[0])
    }

    /**
     * 切换账本时，重新预加载账本有关的缓存数据
     */
    fun preCacheMetaData() {
        // Runs only with a network connection and when the current-book flag is set. It cancels
        // any earlier job so that only the latest pre-cache keeps running. GlobalScope ties the
        // job to no lifecycle.
        if (NetworkUtils.isNetworkAvailable(AppContextHolder.getContext())
        && AccountBookUtils.isCurrentBookFlag()) {
            // Coroutines find an exception handler in the context by
            // CoroutineExceptionHandler.Key. This handler must be built with that key so that
            // preCache failures are found and ignored.
            val ceh = PreCacheExceptionHandler(CoroutineExceptionHandler.Key)
            preCacheJob?.cancel()
            preCacheJob = GlobalScope.launch(Dispatchers.IO + ceh) {
                CloudMetaDataCache.preCache()
            }
        }
    }
    /**
     * 删除指定的账本
     */
    suspend fun deleteBooks(bookIdList: Array<String>) {
        // The first id goes in as the path argument, and the whole array goes in the body. An
        // empty array throws.
        bookApi.delBooks(bookIdList[0], CloudBookApi.BookIdsBody(listOf(*bookIdList)))
    }

    fun findBookById(bookId : String): CloudAccountBook? {
        // Returns null when no book has that id. It also returns null before any list has been
        // loaded.
        return bookList?.firstOrNull{ it.bookId == bookId}
    }

    /**
     * 获取当前的账本
     */
    fun getCurrentBook(): CloudAccountBook? {
        return currentBookLiveData.value
    }

    suspend fun updateBookInfo2(bookInfo: CloudAccountBook) {
        bookApi.updateBookInfo(bookInfo.bookId , bookInfo.bookId , bookInfo)
    }

    fun updateSuiBookItem(suiBookItem: SuiBookItem) {
        currentSuiBookItem = suiBookItem
    }

    /**
     * 切换账本
     * @param bookId 指定的账本ID
     * @param failToFirst 是否允许回退到第一个账本
     */
    fun switchBook(bookId: String? = null , failToFirst: Boolean = false) : Boolean{
        val books = bookList
        // Example: bookId "b2" is neither in BookHolder nor in bookList. With failToFirst false,
        // the disk cache is searched for "b2". With failToFirst true, the first book in bookList
        // is taken and the cache is not consulted. If bookId is null and failToFirst is true, the
        // first book is chosen.
        val newBook = if (BookHolder.book != null && BookHolder.book!!.bookId == bookId) {
            BookHolder.book
        } else {
            books?.firstOrNull { it.bookId == bookId }
                ?: if (!failToFirst) {
                    loadCachedBookList().firstOrNull { it.bookId == bookId }
                } else {
                    books?.firstOrNull()
                }
        }

        if (newBook == null) {
            LogHelper.logDebug( "cloudSwitchBook", "switch book fail")
        }
        if (newBook != null) {
            // curStoreId is read by buildAccountBookList to decide which book gets its currency
            // details pulled.
            currentBookLiveData.postValue(newBook)
            userKv?.curStoreId = newBook.bookId
            // The KMP layer (local store, sync switch) follows the current book: posted after postValue so it reads the new one.
            Handler(Looper.getMainLooper()).post { MainKmpInitializer.initKmp() }
            // The switch has already taken effect, so the method returns true even though it skips
            // the permission, config and pre-cache loads and the default-book update.
            if (!ServiceHealthHelper.isStatusOk) return true
            // 在当前电子账本存在后，才尝试去拉取权限配置
            CloudBookConfigManager.loadPermissionConfigs()
            // 在当前电子账本存在后，才尝试预加载配置
            ConfigManager.preLoadConfig("addtrans.basic_data_label" , CloudConfigKeyLevel.BOOK)

            preCacheMetaData()
            // In demo book mode the server's default book is left unchanged.
            if (!AppKv.isDemoAccBookMode2) {
                CloudBookConfigManager.setDefaultBook(newBook.bookId)
            }
            return true
        }
        return false
    }

    /**
     * 构建账本列表：拉取服务端列表(失败或无网络时读取缓存)，并补充扩展信息、组件信息与可迁移账本
     */
    suspend fun buildAccountBookList(
        isNeedPullCurrencyInfo: Boolean,
        notUseCache: Boolean
    ): CloudBookApi.BookListResp {
        // isRecentlyFetched runs first on every call, so it updates lastFetchTime even when
        // notUseCache is true. flag is true only for a call within 2 seconds of the last one when
        // the cache is allowed.
        val flag = isRecentlyFetched() && !notUseCache

        var bookListResp = CloudBookApi.BookListResp(null)
        val key = CacheRepositoryHelper.CacheKeys.bookListKey
        val isOffline = !NetworkUtils.isNetworkAvailable(BaseApplication.context)
        // The account name prefixes the key, so cached lists of different accounts don't mix.
        val cacheKey = AccountManager.getAccountName() + key
        var cachedData: List<CloudAccountBook>? = null
        // When offline, or when the pull fails, bookListResp stays the empty BookListResp(null).
        // If the pull succeeds with a null list, books is null and the cache is not read.
        val books: List<CloudAccountBook>? = if (isOffline) {
            // 无网络时读取缓存
            CacheRepositoryHelper.getCache().getByType(cacheKey, AccountBookListToken().type)
        } else {
            runCatching {
                bookListResp = bookApi.pullAccountBookList()
                cachedData = bookListResp.cloudBookList?.toList()
                cachedData?.also { CacheRepositoryHelper.put(cacheKey, it) }
            }.onFailure {
                // 请求失败时回退到缓存
                cachedData = CacheRepositoryHelper.getCache().getByType(cacheKey, CachedBookListToken().type)
            }
            cachedData
        }

        // A missing list is treated as empty, so the code below runs on zero books.
        val cloudBooks = books ?: emptyList()
        // 沿用内存中已有账本的币种信息
        for (book in cloudBooks) {
            // Carries currencyInfo over from the in-memory list for the same bookId, but only when
            // the old entry has one.
            bookList?.firstOrNull { it.bookId == book.bookId && it.currencyInfo != null }?.let {
                book.currencyInfo = it.currencyInfo
            }
        }
        bookListResp.cloudBookList = cloudBooks

        // These refs act as out-parameters for buildAccountBookListBody. Each one starts empty, so
        // any ref the body leaves unset gives empty lists below.
        val bookExtInfoRef = Ref.ObjectRef<List<CloudBookApi.BookExtInfo>>().apply { element = emptyList() }
        val bookComponentInfoRef = Ref.ObjectRef<List<CloudBookApi.BookComponentInfo>>().apply { element = emptyList() }
        val migratedBookIdsRef = Ref.ObjectRef<List<String>>().apply { element = emptyList() }
        val canMigrateIdsRef = Ref.ObjectRef<List<String>>().apply { element = emptyList() }
        // 拉取扩展信息、组件信息与迁移信息
        buildAccountBookListBody(cloudBooks, bookExtInfoRef, flag, bookComponentInfoRef, migratedBookIdsRef, canMigrateIdsRef)
        val bookExtInfos = bookExtInfoRef.element
        val bookComponentInfos = bookComponentInfoRef.element
        val migratedBookIds: List<String>? = migratedBookIdsRef.element
        val canMigrateIds: List<String>? = canMigrateIdsRef.element
        // canMigrateList ends up as the local books whose storeID is in canMigrateIds, minus the
        // ids already migrated.
        bookListResp.canMigrateList = filterAccountBookIds(canMigrateIds.orEmpty(), migratedBookIds.orEmpty())

        //更新成员数量、账单状态和模板属性
        for (book in cloudBooks) {
            // billStatus becomes "" when the server sends null. A book with no matching component
            // has its bookTemplateProperty set to null.
            bookExtInfos.firstOrNull { it.bookId == book.bookId }?.let {
                book.memberCount = it.memberCount
                book.billStatus = it.billStatus ?: ""
            }

            val bookComponent = bookComponentInfos.firstOrNull { it.id == book.bookId }
            book.bookTemplateProperty = bookComponent?.templateProperty

            // For the current book, an extra network call is made inside the loop. Its exceptions
            // propagate to the caller. A null result replaces the carried-over currencyInfo with
            // null.
            if (book.bookId == userKv?.curStoreId) {
                // 当前账本需要主动拉取详情以获取多币种信息
                val bookInfo = bookApi.pullAccountBookInfo(book.bookId)
                book.currencyInfo = bookInfo?.currencyInfo
            }
        }
        return bookListResp
    }

    /**
     * 保存当前账本列表的快照
     */
    fun saveBookSnapshot()  {
        snapshotBookList = bookList
    }

    /**
     * 取本地账本中 storeID 属于 templateIds 的账本ID，并剔除 deleteIds 中的ID
     */
    fun filterAccountBookIds(
        templateIds: List<String>,
        deleteIds: List<String>
    ): List<String>{
        // templateIds are matched against storeID, but deleteIds are matched against bookId.
        // Example: local books (storeID s1, bookId a) and (s2, b), templateIds [s1, s2] and
        // deleteIds [b] give [a].
        val accountBookVos = AccountBookService.getAccountBookList()

        if (accountBookVos.isEmpty()) {
            return emptyList()
        }

        val canMigrateBookIds = accountBookVos
            .filter { templateIds.contains(it.storeID) }
            .map { it.bookId }

        val filterIds = canMigrateBookIds
            .filter {!deleteIds.contains(it) }

        return filterIds
    }

    /**
     * 将账本列表持久化到本地缓存中
     * @param list 更新后的仓库(电子账本)列表
     */
    fun saveBookListToCache(list: List<CloudAccountBook>){
        // Stored as a JSON string under a key separate from the bookListKey entry used by
        // buildAccountBookList.
        rxCache.put(AccountManager.getAccountName() + CacheRepositoryHelper.CacheKeys.cachedBookListKey, JsonUtils.toJson(list))
        LogHelper.logDebug( "cloudSwitchBook", "save book List ${list.size}")
    }

    /**
     * 读取本地缓存的账本列表
     */
    fun loadCachedBookList() : List<CloudAccountBook>{
        val response =
            rxCache.get(
                AccountManager.getAccountName() + CacheRepositoryHelper.CacheKeys.cachedBookListKey,
                String::class.java
            )

        // A missing, empty or unparsable entry all give an empty list, because parse errors are
        // swallowed.
        if (!response.isNullOrEmpty()) {
            try {
                return JsonUtils.parseList(
                    response,
                    CloudAccountBook::class.java
                )
            } catch (ignored: Throwable) {
            }
        }

        return emptyList()
    }

    /**
     * 获取云账本列表
     */
    suspend fun getCloudBookList(tag: String = "", notUseCache: Boolean = false): List<AccountBookVo>{
        LogHelper.logDebug( "刷新账本", tag)

        // cacheFirst is false here, so the first emission is the fresh list, and this call waits
        // for the whole build.
        return getCloudBookListAsFlow(isNeedPullCurrencyInfo = true, notUseCache = notUseCache).first()
    }

    /**
     * 以冷流形式获取云账本列表，转换成 [AccountBookVo] 后发射
     */
    suspend fun getCloudBookListAsFlow(
        cacheFirst: Boolean = false,
        isNeedPullCurrencyInfo: Boolean = false,
        notUseCache: Boolean = false
    ): Flow<List<AccountBookVo>> = flow {
        // The flow is cold, so each collection rebuilds the list. With cacheFirst, a collector
        // that takes only the first value gets the cached list and cancels the rest, leaving
        // bookList and the caches unchanged.
        if (cacheFirst) {
            val cachedBooks = loadCachedBookList()
            if (cachedBooks.isNotEmpty()) {
                emit(cachedBooks.map(cloudBookToVo))
            }
        }

        val books = buildAccountBookList(isNeedPullCurrencyInfo, notUseCache).cloudBookList.orEmpty()
        // bookList, the disk cache and accountBookVos are all updated before the fresh list is
        // emitted.
        bookList = books
        saveBookListToCache(list = books)

        val bookVos = books.map(cloudBookToVo)
        accountBookVos.clear()
        accountBookVos.addAll(bookVos)
        emit(bookVos)
    }


}

/**
 * Swallows every exception handed to it, so failures in pre-cache jobs are neither reported nor
 * rethrown.
 */
@StabilityInferred(parameters = 0)
class PreCacheExceptionHandler(key: CoroutineContext.Key<*>) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    // 预加载失败时忽略异常
    override fun handleException(context: CoroutineContext, exception: Throwable) = Unit
}
