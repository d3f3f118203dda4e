package com.beltezo.cloud.manager

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.beltezo.cloud.api.CloudBookApi
import com.beltezo.cloud.domain.CacheRepositoryHelper
import com.beltezo.cloud.domain.MetaDataCacheManager
import com.beltezo.data.kv.UserKv
import com.beltezo.model.AccountBookVo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.last
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import unnamed.AccountBookManager
import unnamed.AccountBookUtils
import unnamed.AccountManager
import unnamed.BaseApplication
import unnamed.Cache
import unnamed.CloudAccountBook
import unnamed.GuestIdManager
import unnamed.LogHelper
import unnamed.RxCacheManager

/**
 * 此类中的 AccountBookVo 都是帐管理服务器的数据
 */
object StoreManager {

    /**
     * The 10 MiB disk cache is created on first access.
     */
    private val rxCache: Cache by lazy {
        RxCacheManager.createCacheWithSizeAndDir(
            BaseApplication.context,
            "cloud_data_book_list_cache",
            10 * 1024 * 1024L
        )
    }

    private val loadingLiveData = MutableLiveData(false)
    fun getLoadingLiveData(): MutableLiveData<Boolean> = loadingLiveData

    /**
     * 当前用户所有帐本Id信息
     */
    private var bookIds: List<String>? = null

    /**
     * 当前用户所有帐本信息
     */
    private var bookList: List<CloudAccountBook>? = null

    /**
     * 用户kv
     */
    private var userKv: UserKv? = null

    private var snapshotBookList: List<AccountBookVo>? = null

    private val currentBookLiveData = MutableLiveData<CloudAccountBook>()
    fun getCurrentBookLiveData(): LiveData<CloudAccountBook> = currentBookLiveData

    private val accountBookVos = mutableListOf<AccountBookVo>()
    fun getAccountBookVos(): MutableList<AccountBookVo> = accountBookVos

    private val cloudBookToVo: (CloudAccountBook) -> AccountBookVo = { it.toAccountBookVo() }

    fun getSnapshotBookList(): List<AccountBookVo>? = snapshotBookList

    fun setBookIds(bookIds: List<String>?) {
        this.bookIds = bookIds
    }

    fun setBookList(bookList: List<CloudAccountBook>?) {
        this.bookList = bookList
    }

    private fun saveSnapshot(books: List<CloudAccountBook>) {
        snapshotBookList = books.map(cloudBookToVo)
    }

    fun getCloudBookListAsFlow(
        cacheFirst: Boolean = false,
        isNeedPullCurrencyInfo: Boolean = false,
        notUseCache: Boolean = false
    ): Flow<List<AccountBookVo>> = flow {
        // With neither a signed-in user nor a guest id, all cached book state is cleared and one
        // empty list is emitted.
        if (!AccountManager.hasUserAccount() && !GuestIdManager.hasLocalGuestId()) {
            // 既没有登录账户也没有游客账户，清空帐本数据
            getLoadingLiveData().postValue(false)
            setBookIds(null)
            setBookList(null)
            getAccountBookVos().clear()
            emit(emptyList())
        } else {
            // The account name prefix keeps each account's cached book list separate.
            val key = AccountManager.getAccountName() + CacheRepositoryHelper.CacheKey.cloudBookList()
            CacheRepositoryHelper.loadAndRefresh<CloudBookApi.BookListResult>(
                key = key,
                cacheFirst = cacheFirst,
                notUseCache = notUseCache
            ) {
                CloudBookApi.create().getCloudBookList(isNeedPullCurrencyInfo)
            }.map { result ->
                getLoadingLiveData().postValue(result.status?.isLoading == true)
                setBookIds(result.bookIds)
                // A null books field, or one that is not a MutableList, becomes an empty list, so
                // an empty result clears the snapshot and the stored list.
                val books = (result.books as? MutableList<CloudAccountBook>) ?: mutableListOf()
                setBookList(books)
                saveSnapshot(books)
                // Only a book whose id equals the current LiveData book's id is refreshed. Other
                // books never change the current book.
                val currentBook = books.firstOrNull { it.id == getCurrentBookLiveData().value?.id }
                if (currentBook != null) {
                    val currentVo = AccountBookManager.getInstance().currentAccountBook
                    // 当前打开的帐本就是所选云帐本时，用最新数据替换
                    if (currentVo?.bookId == currentBook.id) {
                        val bookVo = currentBook.toAccountBookVo()
                        LogHelper.debug("cloudSwitchBook") { bookVo.toString() }
                        AccountBookManager.getInstance().currentAccountBook = bookVo
                        AccountBookUtils.notifyBookSwitched(bookVo)
                        // LiveData.value may only be set on the main thread, so the switch to
                        // Dispatchers.Main is required here.
                        withContext(Dispatchers.Main) {
                            currentBookLiveData.value = currentBook
                        }
                    }
                }
                // Replaces the shared list in place, then returns a copy so the emitted list is
                // not changed by a later clear.
                getAccountBookVos().clear()
                getAccountBookVos().addAll(books.map(cloudBookToVo))
                getAccountBookVos().toList()
            }.collect { emit(it) }
        }
    }

    suspend fun getCloudBookList(cacheFirst: Boolean? = null, notUseCache: Boolean = false): List<AccountBookVo> =
        getCloudBookListAsFlow(cacheFirst = cacheFirst ?: false, notUseCache = notUseCache).last()

    /**
     * 只返回认证状态为空的帐本
     */
    fun getCloudBookListBlocking(): List<AccountBookVo> = runBlocking {
        getCloudBookList().filter { it.authStatus.isEmpty() }
    }

    fun preCacheMetaData() {
        // Waits one second, then runs the two groups in order. If the first await throws, the
        // second group never starts.
        CoroutineScope(Dispatchers.IO).launch {
            delay(1000)
            async(SupervisorJob()) {
                MetaDataCacheManager.getInstance().preloadFirstGroup()
                MetaDataCacheManager.getInstance().cacheFirstGroup()
            }.await()
            async(SupervisorJob()) {
                MetaDataCacheManager.getInstance().preloadSecondGroup()
                MetaDataCacheManager.getInstance().cacheSecondGroup()
            }.await()
        }
    }

    /**
     * 切换为当前账户对应的 UserKv
     */
    fun subscribeUser(accountName: String?) {
        // A blank name falls through to the guest check. If neither branch matches, userKv keeps
        // its previous value.
        if (AccountManager.hasUserAccount() && !accountName.isNullOrBlank()) {
            userKv = UserKv.getKvByAccount(accountName)

            // 清空已保存的云帐本列表
            if (!userKv?.getCloudBookList().isNullOrEmpty()) {
                userKv?.setCloudBookList("") ?: return
            }
        } else if (GuestIdManager.hasLocalGuestId()) {
            // All guest sessions share this one fixed key.
            userKv = UserKv.getKvByAccount("guest_account")
        }
    }

}
