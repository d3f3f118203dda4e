/*
 * Runs a paged keyword search across account books on the IO dispatcher and turns each returned
 * book into a parent node holding matched transactions as children plus tag groups for categories,
 * accounts, members, merchants and projects. searchBook and cycleSearch share one page cursor,
 * hasMore plus loadedCount, which the server page info and each page's item count advance. Call
 * reset before a new keyword, or restoreState to resume an earlier cursor. searchTrans fetches
 * further transaction pages for a single book, which buildTransItems can then wrap as child nodes.
 */
package com.beltezo.biz.home.search.across.model

import com.chad.library.adapter.base.entity.node.BaseNode
import com.beltezo.cloud.api.YunAcrossBookSearchApi
import com.beltezo.cloud.api.YunTransApi
import com.beltezo.cloud.data.TagTypeForPicker
import com.beltezo.cloud.data.Transaction
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import unnamed.AcrossBookSearchChild
import unnamed.AcrossBookSearchCommon
import unnamed.AcrossBookSearchGroup
import unnamed.AcrossBookSearchParentGroup
import unnamed.CloudAccountBook

class AcrossBookSearchRepository {
    private val searchApi by lazy {
        YunAcrossBookSearchApi.createApi()
    }
    private val transApi by lazy {
        YunTransApi.getApi()
    }

    /**
     * Taken from the server's page info after each searchBook call, so it describes the book
     * pages, not any one book's transactions.
     */
    var hasMore: Boolean = true
        private set
    var loadedCount: Int = 0
        private set

    companion object {}

    suspend fun searchBook(searchKey: String): List<AcrossBookSearchParentGroup> = withContext(Dispatchers.IO) {
        val resultSet = mutableListOf<AcrossBookSearchParentGroup>()

        val searchData = searchApi.searchTrans(YunAcrossBookSearchApi.SearchTransBody(YunAcrossBookSearchApi.SearchPageBody(
                pageOffset = loadedCount
        ),searchKey))
        hasMore = searchData.pageInfo.hasMore
        // Counts every raw item the server returned, including books that buildBookItem later
        // drops. For example, 10 items with 3 dropped still move the next offset from 0 to 10.
        loadedCount += searchData.data.size

        searchData.data.forEach { data ->
            buildBookItem(data)?.also { resultSet.add(it) }
        }
        return@withContext resultSet
    }

    // 结果为空时继续翻页搜索，直到有结果、没有更多或协程取消
    suspend fun cycleSearch(searchKey: String): List<AcrossBookSearchParentGroup> = withContext(Dispatchers.IO){
        // A page can come back with items that are all dropped, so an empty result does not by
        // itself mean the search is finished.
        var searchResult = searchBook(searchKey)
        while (searchResult.isEmpty() && hasMore && isActive){
            searchResult = searchBook(searchKey)
        }
        return@withContext searchResult
    }

    fun buildBookItem(data: YunAcrossBookSearchApi.SearchTransItemData): AcrossBookSearchParentGroup? {
        // Items without book data are skipped entirely.
        val bookVo = data.book ?: return null

        // This local value shadows the property and refers to this book's own transaction paging.
        val hasMore = data.transRes?.pageInfo?.hasMore ?: false

        val group = mutableListOf<BaseNode>()
        val trans = mutableListOf<AcrossBookSearchChild>()

        data.transRes?.let {
            if (it.data.isNotEmpty()){
                trans.addAll(buildTransItems(it.data, bookVo))
            }
        }

        // Each non-empty tag kind adds a header node followed by its tags, always in the order
        // category, account, member, merchant, project. A missing template id becomes an empty
        // string.
        if (data.categories.isNotEmpty()){
            group.add(AcrossBookSearchGroup("分类", bookId = bookVo.bookId))
            group.addAll(buildSearchTags(data.categories, bookVo.bookId, bookVo.bookTemplateId ?:"", TagTypeForPicker.Category))
        }
        if (data.accounts.isNotEmpty()){
            group.add(AcrossBookSearchGroup("账户", bookId = bookVo.bookId))
            group.addAll(buildSearchTags(data.accounts, bookVo.bookId, bookVo.bookTemplateId ?:"", TagTypeForPicker.Account))
        }
        if (data.members.isNotEmpty()){
            group.add(AcrossBookSearchGroup("成员", bookId = bookVo.bookId))
            group.addAll(buildSearchTags(data.members, bookVo.bookId, bookVo.bookTemplateId ?:"", TagTypeForPicker.Member))
        }
        if (data.merchant.isNotEmpty()){
            group.add(AcrossBookSearchGroup("商家", bookId = bookVo.bookId))
            group.addAll(buildSearchTags(data.merchant, bookVo.bookId, bookVo.bookTemplateId ?:"", TagTypeForPicker.Merchant))
        }
        if (data.projects.isNotEmpty()){
            group.add(AcrossBookSearchGroup("项目", bookId = bookVo.bookId))
            group.addAll(buildSearchTags(data.projects, bookVo.bookId, bookVo.bookTemplateId ?:"", TagTypeForPicker.Project))
        }

        // A book with neither transactions nor tags yields null. When more transaction pages
        // exist, its status starts as transaction loading.
        return if (trans.isNotEmpty() || group.isNotEmpty()){
            AcrossBookSearchParentGroup(
                    accBook = bookVo,
                    transHasMore = hasMore,
                    transList = trans,
                    commonList = group,
                    status = if (hasMore) AcrossBookSearchUiType.UI_TYPE_TRANS_LOADING else AcrossBookSearchUiType.UI_TYPE_NONE
            )
        } else {
            null
        }
    }

    fun buildSearchTags(
        tags: List<YunTransApi.SearchTag>,
        bookId: String,
        templateId: String,
        type: TagTypeForPicker
    ): List<AcrossBookSearchCommon> {
        val converteds = mutableListOf<AcrossBookSearchCommon>()
        tags.forEach { tag ->
            converteds.add(AcrossBookSearchCommon(
                commonItem = tag,
                type = type,
                templateId = templateId,
                bookId = bookId
            ))
        }
        return converteds
    }

    suspend fun searchTrans(searchKey: String, bookId: String, pageOffset: Int): YunTransApi.ResponsePageData<Transaction> = withContext(Dispatchers.IO){
        // Fuzzy-matches searchKey within one book, 50 records per page starting at pageOffset. The
        // caller must track that offset itself, because this cursor is separate from loadedCount.
        val searchData = transApi.searchTransaction(
            bookId,
            YunTransApi.SuperTransBody(
            transFilterBody = YunTransApi.TransFilterBody(fuzzWord = searchKey),
            pagerBody = YunTransApi.SuperTransPagerBody(pageOffset, 50)
        ))

        return@withContext searchData
    }

    fun buildTransItems(trans: List<Transaction>, bookVo: CloudAccountBook): List<AcrossBookSearchChild> {
        val converteds = mutableListOf<AcrossBookSearchChild>()
        trans.forEach {
            converteds.add(AcrossBookSearchChild(
                trans = it,
                bookVo = bookVo
            ))
        }
        return converteds
    }


    /**
     * Without this, a new keyword would start from the previous query's offset, or stop at once if
     * hasMore had gone false.
     */
    fun reset(){
        hasMore = true
        loadedCount = 0
    }

    // 加载搜索key
    suspend fun loadSearchKey(type: String): List<YunAcrossBookSearchApi.SearchTagData> = withContext(Dispatchers.IO){
        return@withContext searchApi.getSearchKey(type)
    }

    // 提交搜索关键词
    suspend fun uploadSearchKey(searchKey: String) = withContext(Dispatchers.IO){
        searchApi.uploadSearchKey(YunAcrossBookSearchApi.SearchKeyBody(searchKey))
    }

    /**
     * Sets the book-page cursor directly, for example so a paused search can continue from a saved
     * offset.
     */
    fun restoreState(hasMore: Boolean, loadedCount: Int){
        this.hasMore = hasMore
        this.loadedCount = loadedCount
    }
}
