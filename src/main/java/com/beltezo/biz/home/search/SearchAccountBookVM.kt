/*
 * Backs a search screen: it loads tag chips (search history and hot terms), runs a keyword search
 * against remote APIs and local account books, and publishes sectioned adapter items through
 * LiveData. loadSearchResult is the main path: it updates the in-memory history, fetches a result
 * bean via searchResultFromApi, turns each part into items with the build helpers, and starts a
 * separate cross-book search that posts a preview node. The book and template helpers share state
 * with loadSearchResult through bookSearchItems and templateItems, which keep the full lists only
 * when a "more" footer is needed. History is persisted through searchCache only when
 * trimSearchHistory or clearSearchHistory is called.
 */
package com.beltezo.biz.home.search

import androidx.lifecycle.MutableLiveData
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.entity.node.BaseNode
import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.biz.home.search.across.model.AcrossBookSearchRepository
import com.beltezo.cloud.api.YunAcrossBookSearchApi
import com.beltezo.cloud.cache.RxCacheHelper
import com.beltezo.cloud.manager.StoreManager
import com.beltezo.model.AccountBookVo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.util.concurrent.CancellationException
import unnamed.AccountBookService
import unnamed.AcrossBookSearchParentGroup as AcrossBookNode
import unnamed.TreeNodeState as AcrossBookNodeCache
import unnamed.EventTracker2
import unnamed.MarketService as GlobalSearchApi
import unnamed.LogHelper
import unnamed.Logger2
import unnamed.RedPointApi as SearchResultApi
import unnamed.StoragePathBuilder

class SearchAccountBookVM : BaseViewModel() {
    /**
     * Tag passed to LogHelper.error and Logger2.logCaught.
     */
    private val logTag = "SearchAccountBookVM"
    
    /**
     * Both API clients are created lazily on first use; searchResultFromApi picks between them by
     * templateType.
     */
    val newApi: GlobalSearchApi by lazy {
        GlobalSearchApi.api
    }
    val api: SearchResultApi by lazy {
        SearchResultApi.createApi()
    }
    
    private val searchRepository = AcrossBookSearchRepository()
    
    /**
     * Receives the full sectioned result list, or an empty list when the search fails.
     */
    var searchResultLiveData = MutableLiveData<List<MultiItemEntity>>()
    
    val searchKeyLiveData = MutableLiveData<List<MultiItemEntity>>()
    
    val searchNodeLiveData = MutableLiveData<List<BaseNode>>()
    
    /**
     * Holds only the most recent search job; a new loadSearchResult call replaces the reference
     * without cancelling the previous job.
     */
    private var searchJob: Job? = null
    
    val loadingLiveData = MutableLiveData<Boolean>()
    
    /**
     * 缓存账本搜索项
     */
    val bookSearchItems = ArrayList<SearchAccountBookAdapter.SearchRecentBookItem>()
    
    /**
     * 缓存模板搜索项
     */
    val templateItems = ArrayList<SearchAccountBookAdapter.SearchBookItem>()
    
    /**
     * 搜索热词
     */
    private val hotTags = ArrayList<YunAcrossBookSearchApi.SearchTagData>()
    
    /**
     * record data from
     */
    private var searchFrom = ""
    
    private val searchKeyBuilder = StringBuilder()
    
    /**
     * 记录当前搜索词
     */
    private var currentKeyWord = ""
    
    private var maxCount = 8
    
    private var lastKeyWord = ""
    
    private var pendingKeyWord = ""
    
    /**
     * 互斥锁，获取搜索热词时使用
     */
    private val mutex = Mutex()
    
    /**
     * 搜索缓存
     */
    private val searchCache = RxCacheHelper(
        StoragePathBuilder.buildAccountPath("SearchHistory"),
        1024 * 1024 * 2L
    )
    
    /**
     * 搜索历史
     */
    private val searchHistory =
        searchCache.getList<String>("key_search_history", String::class.java)?.toList()?.toMutableList() ?: mutableListOf()
    
    /**
     * 跨账本搜索
     */
    private suspend fun acrossBookSearch(keyword: String, templateType: Int) {
        // Template searches (type 2) and blank keywords skip the cross-book search and post
        // nothing.
        if (templateType == 2 || keyword.isBlank()) {
            return
        }
        
        val cacheList = ArrayList<AcrossBookNode>()
        // The shared node cache is reset before every search so results from an earlier keyword
        // are not mixed in.
        AcrossBookNodeCache.reset()
        withContext(Dispatchers.IO) {
            try {
                // Pages are pulled until at least one node arrives, the repository reports no more
                // pages, or the coroutine is cancelled; for example, an empty first page with
                // hasMore true triggers another cycleSearch.
                var nodes = searchRepository.cycleSearch(keyword)
                while (true) {
                    cacheList.addAll(nodes)
                    if (cacheList.size < 1 && searchRepository.hasMore && isActive) {
                        nodes = searchRepository.cycleSearch(keyword)
                    } else {
                        break
                    }
                }
                // The loaded nodes, the loaded count and the hasMore flag are stored so a later
                // screen can continue paging from this point.
                AcrossBookNodeCache.nodes.addAll(cacheList)
                AcrossBookNodeCache.index = searchRepository.loadedCount
                AcrossBookNodeCache.enabled = searchRepository.hasMore
                
                if (cacheList.isNotEmpty()) {
                    // Only the first group is posted, as a collapsed preview copy capped at 3
                    // entries; the original stays in the cache.
                    val node = cacheList[0].copy(isPreview = true, maxSize = 3).apply { isExpanded = false }
                    searchNodeLiveData.postValue(listOf(node))
                } else {
                    searchNodeLiveData.postValue(emptyList())
                }
            } catch (exp: Exception) {
                // On failure, an empty list is posted so observers still get a result.
                searchNodeLiveData.postValue(emptyList())
                LogHelper.error("", "MyMoney", logTag, "acrossBookSearch", exp)
            }
            
        }
    }
    
    /**
     * 更新缓存
     */
    fun trimSearchHistory() {
        // Entries are removed from the end, where the oldest keywords sit; with 23 entries, three
        // removeLast calls leave 20.
        val limitCount = 20
        if (searchHistory.size > limitCount) {
            for (i in 0 until searchHistory.size - limitCount) {
                searchHistory.removeLast()
            }
        }
        // An empty history is not written, so clearing the cache needs the explicit empty write in
        // clearSearchHistory.
        if (searchHistory.isNotEmpty()) {
            searchCache.putList("key_search_history", searchHistory.toList())
        }
    }
    
    /**
     * 清空搜索历史
     */
    fun clearSearchHistory() {
        searchHistory.clear()
        searchCache.putList("key_search_history", emptyList<String>())
    }
    
    /**
     * 构建推荐账本 item
     */
    private fun buildRecommendItems(recommendList: List<GlobalSearchApi.HomeRecommendBean>): List<MultiItemEntity> {
        val items = ArrayList<MultiItemEntity>()
        recommendList.forEach {
            items.add(it.toSearchItem())
        }
        return items
    }
    
    /**
     * 构建模板 item
     */
    private fun buildTemplateItems(templateList: List<GlobalSearchApi.TemplateBean>): List<MultiItemEntity> {
        val items = ArrayList<MultiItemEntity>()
        templateItems.clear()
        // Tags are joined with no separator to form the description, and the builder is reset for
        // each template.
        val tagBuilder = StringBuilder()
        templateList.forEach {
            tagBuilder.setLength(0)
            it.tags?.run {
                forEach { tag ->
                    tagBuilder.append(tag)
                }
            }
            
            val tag = tagBuilder.toString()
            val item = SearchAccountBookAdapter.SearchBookItem(
                id = it.id,
                iconUrl = it.coverUrl ?: "",
                bookName = it.name,
                desc = tag,
                tags = it.tags ?: emptyList(),
                redirectUrl = it.link ?: "",
                rawData = it,
                hotTagName = it.hotTagName ?: "",
                hotTagColor = it.hotTagColor ?: "",
                hotTagStatus = it.hotTagStatus ?: 0,
                isCloudBook = it.isSpecialType
            )
            templateItems.add(item)
        }
        // If there are more than 4 templates, the first 4 are returned and templateItems keeps the
        // full list for a "more" footer. For example, 6 templates give 4 items, and templateItems
        // holds 6. With 4 or fewer, templateItems is cleared, so a non-empty templateItems always
        // means there is overflow.
        if (templateItems.size > 4) {
            items.addAll(templateItems.subList(0, 4))
        } else {
            items.addAll(templateItems)
            templateItems.clear()
        }
        return items
    }
    
    /**
     * 构建本地账本 item
     */
    private fun searchBookItems(
        keyWord: String,
        bookList: List<GlobalSearchApi.AccountBookBean>
    ): List<MultiItemEntity> {
        val items = ArrayList<MultiItemEntity>()
        
        val existedBooks = ArrayList<AccountBookVo>()
        val targetBooks = ArrayList<AccountBookVo>()
        bookSearchItems.clear()
        
        // Candidates come from three sources, and a book appearing in more than one is checked
        // once for each occurrence.
        existedBooks.addAll(StoreManager.getAccountBookVos())
        existedBooks.addAll(AccountBookService.getLocalAccountBookList())
        existedBooks.addAll(AccountBookService.getOnlineAccountBookList())
        
        // 过滤出搜索账本
        existedBooks.forEach {
            // A book matches if its name contains the keyword, if it is a non-cloud book whose
            // template contains the keyword, or if the server returned its sync id. All checks are
            // case-sensitive.
            if (it.getAccountBookName().contains(keyWord)) {
                targetBooks.add(it)
            } else if (!it.isCloudBook() && it.accountBookTemplate.contains(keyWord)) {
                targetBooks.add(it)
            } else if (bookList.map { item -> item.id }
                    .contains(it.syncAccountBookID.toString())) {
                targetBooks.add(it)
            }
        }
        // 构建账本 item
        targetBooks.forEach { targetBook ->
            bookSearchItems.add(targetBook.toAccountBookSearchItem())
        }
        
        // Same overflow rule as the templates, with a limit of 2: bookSearchItems stays filled
        // only when more than two books matched.
        if (bookSearchItems.size > 2) {
            items.add(bookSearchItems[0])
            items.add(bookSearchItems[1])
        } else {
            items.addAll(bookSearchItems)
            bookSearchItems.clear()
        }
        
        return items
    }
    
    /**
     * 构建服务 item
     */
    private fun buildServiceItems(serviceList: List<GlobalSearchApi.ServiceBean>): List<MultiItemEntity> {
        val items = ArrayList<MultiItemEntity>()
        serviceList.forEach {
            items.add(SearchAccountBookAdapter.SearchLinkItem(name = it.name, desc = it.desc, iconUrl = it.coverUrl, linkUrl = it.link, rawData = it))
        }
        return items
    }
    
    /**
     * 加载搜索热词
     *
     * @param templateType   模板类型
     * @param isInit     是否刷新热词
     */
    fun loadSearchKey(templateType: Int, isInit: Boolean = false) {
        // The mutex stops overlapping calls from each seeing an empty hotTags list and adding the
        // fetched terms twice.
        vmLaunchOnError({
            mutex.withLock {
                val items = ArrayList<MultiItemEntity>()
                
                // isInit forces a reload; otherwise terms already fetched are reused and only the
                // history section is rebuilt.
                if (isInit) {
                    hotTags.clear()
                }
                if (hotTags.isEmpty()) {
                    val key = if (templateType == 2) {
                        "book_template_recommend" // 只获取账本模板推荐的热词
                    } else {
                        "hot" // 获取全局热词
                    }
                    hotTags.addAll(searchRepository.loadSearchKey(key))
                }
                // 构建搜索历史
                if (searchHistory.isNotEmpty()) {
                    // History chips carry no payload (null); hot-term chips carry their tag data.
                    // The last constructor argument is 1 for history and 2 for hot terms.
                    val historyItems = SearchAccountBookAdapter.SearchTagItem("搜索历史", searchHistory.map { keyword -> Pair(keyword, null) }, 1)
                    items.add(historyItems)
                }
                // 构建热门搜索
                if (hotTags.isNotEmpty()) {
                    val tagItems = SearchAccountBookAdapter.SearchTagItem("热门搜索", hotTags.map { tag -> Pair(tag.desc, tag) }, 2)
                    items.add(tagItems)
                }
                
                // The first group present, whether history or hot terms, is flagged as first.
                if (items.isNotEmpty()) {
                    (items[0] as? SearchAccountBookAdapter.SearchTagItem)?.isFirst = true
                }
                searchKeyLiveData.value = items
            }
        }, {
            // If loading hot terms fails, the history section is still shown, or an empty list if
            // there is no history.
            if (searchHistory.isNotEmpty()) {
                val historyItems = SearchAccountBookAdapter.SearchTagItem("搜索历史", searchHistory.map { keyword -> Pair(keyword, null) }, 1)
                searchKeyLiveData.value = mutableListOf(historyItems)
                
            } else {
                searchKeyLiveData.value = arrayListOf()
            }
            
            LogHelper.error("", "MyMoney", logTag, "loadSearchKey", it)
        })
    }
    
    /**
     * 加载搜索结果
     * */
    fun loadSearchResult(keyword: String, templateType: Int) {
        searchJob = vmLaunchOnError({
            
            // Recent keywords are moved to the front without duplicates, e.g. [b, a] searching "a"
            // becomes [a, b]. Template searches and blank keywords are not recorded, and nothing
            // here trims or saves the list.
            if (!keyword.isBlank() && templateType != 2) {
                if (searchHistory.contains(keyword)) {
                    searchHistory.remove(keyword)
                    searchHistory.add(0, keyword)
                } else {
                    searchHistory.add(0, keyword)
                }
            }
            
            val items = ArrayList<MultiItemEntity>()
            val bookItems: List<MultiItemEntity>
            val templateItems: List<MultiItemEntity>
            val recommendItems: List<MultiItemEntity>
            val serviceItems: List<MultiItemEntity>
            currentKeyWord = keyword
            
            // 获取推荐内容
            val searchResult = searchResultFromApi(keyword, templateType)
            launch {
                acrossBookSearch(keyword, templateType)
            }
            
            // 账本模板搜索时，不展示账本结果
            bookItems = if (templateType != 2) {
                searchBookItems(keyword, searchResult.accountBookList)
            } else {
                emptyList()
            }
            
            if (bookItems.isNotEmpty()) {
                items.add(SearchAccountBookAdapter.SearchHeaderItem("我的账本", 2))
                items.addAll(bookItems)
                // bookSearchItems is non-empty only after overflow, so the "more" footer appears
                // exactly when more than two books matched.
                if (bookSearchItems.size > 2) {
                    items.add(SearchAccountBookAdapter.SearchFooterMoreItem(1))
                }
            }
            
            // For every type except 2, the transaction section is always added, so the list is
            // never empty for those types.
            if (templateType != 2) {
                items.add(SearchAccountBookAdapter.SearchHeaderItem("账本流水", 7))
                items.add(SearchAccountBookAdapter.SearchTransItem(true, emptyList()))
            }
            
            templateItems = buildTemplateItems(searchResult.templateList)
            if (templateItems.isNotEmpty()) {
                items.add(SearchAccountBookAdapter.SearchHeaderItem("账本模板", 3))
                items.addAll(templateItems)
                // The qualified name points to the class field, which holds the overflow list, not
                // to the local list of the same name.
                if (this@SearchAccountBookVM.templateItems.size > 4) {
                    items.add(SearchAccountBookAdapter.SearchFooterMoreItem(2))
                }
            }
            
            serviceItems = buildServiceItems(searchResult.serviceList)
            if (serviceItems.isNotEmpty()) {
                items.add(SearchAccountBookAdapter.SearchHeaderItem("服务", 4))
                items.addAll(serviceItems)
            }
            
            recommendItems = buildRecommendItems(searchResult.contentList)
            if (recommendItems.isNotEmpty()) {
                items.add(SearchAccountBookAdapter.SearchHeaderItem("为您推荐", 5))
                items.addAll(recommendItems)
            }
            
            // A closing footer of type 4 is added whenever any section is present.
            if (items.isNotEmpty()) {
                items.add(SearchAccountBookAdapter.SearchFooterMoreItem(4))
            }
            
            // Setting value rather than calling postValue requires this block to run on the main
            // thread.
            loadingLiveData.value = false
            searchResultLiveData.value = items
            
            // Because of the transaction section, this no-result event can only fire for template
            // searches (type 2).
            if (items.isEmpty()) {
                val json = JSONObject()
                json.put("search", keyword)
                json.put("search_from", searchFrom)
                EventTracker2.trackCustom("全局搜索_搜索无结果", json.toString())
            }
            
        }, {
            // The loading flag is cleared before the cancellation check, so a cancelled search
            // still hides the spinner without posting an empty result.
            loadingLiveData.value = false
            // kotlinx cancellation is a typealias of this java.util.concurrent exception, so a job
            // cancelled by cancelSearch ends here silently.
            if (it is CancellationException) {
                return@vmLaunchOnError
            }
            Logger2.logCaught("", "MyMoney", logTag, it)
            
            searchResultLiveData.value = arrayListOf()
        })
        
    }
    
    /**
     * 取消跨账本搜索
     * - 取消当前搜索任务，并使用 searchRepository.reset() 重置搜索
     */
    fun cancelSearch() {
        searchJob?.cancel()
        // Resetting the repository makes the next cycleSearch start from the first page.
        searchRepository.reset()
    }
    
    private suspend fun searchResultFromApi(
        keyword: String,
        templateType: Int
    ): GlobalSearchApi.SearchResultBean {
        return when (templateType) {
            // Type 1 merges both sources: books come from api, and templates, content and services
            // come from newApi. Each call fails independently and is replaced by empty lists.
            1 -> {
                var searchResult: GlobalSearchApi.SearchResultBean? = try {
                    api.getSearchResultList(keyword, templateType)
                } catch (e: Exception) {
                    null
                }
                val newSearchResult: GlobalSearchApi.SearchResultBean? = try {
                    newApi.pullSearchResultList(keyword, templateType)
                } catch (e: Exception) {
                    null
                }
                GlobalSearchApi.SearchResultBean(
                    accountBookList = searchResult?.accountBookList
                        ?: emptyList(),
                    templateList = newSearchResult?.templateList
                        ?: emptyList(),
                    contentList = newSearchResult?.contentList ?: emptyList(),
                    serviceList = newSearchResult?.serviceList ?: emptyList()
                )
            }
            // Types 3 and default use a single source, and any exception propagates to the error
            // handler in loadSearchResult.
            3 -> {
                api.getSearchResultList(keyword, templateType)
            }
            else -> {
                newApi.pullSearchResultList(keyword, templateType)
            }
        }
    }
    
    /**
     * Sent with the no-result tracking event in loadSearchResult.
     */
    fun setSearchFrom(from: String) {
        searchFrom = from
    }
    
    /**
     * 统计搜索词
     */
    fun uploadSearchKey(searchKey: String) {
        // Failures are only logged, and no LiveData is updated.
        vmLaunchOnError({ searchRepository.uploadSearchKey(searchKey) }, { exception ->
            LogHelper.error(
                "",
                "MyMoney",
                logTag,
                "uploadSearchKey",
                exception
            )
        })
    }
}
