/*
 * Loads a book's tag lists (payout and income categories, projects, merchants, members and
 * accounts) and their summary measures from remote APIs, and turns them into flat CategoryTagItem
 * display rows. First-level lists and top-board measures are also written to a disk cache, so a
 * screen can show them before the network answers. Two fields tie the calls together. moneyMap is
 * filled by getPagerData's group-amount query before rows are built, and every non-account row
 * builder reads it. currencyCode is set by getCurrencyInfo and read by getSummaries and the
 * account row builder, so getCurrencyInfo should finish before either of those runs for accounts.
 */
package com.beltezo.cloud.ui.basicdata.categorytag

import com.beltezo.cloud.api.CloudBookApi
import com.beltezo.cloud.api.YunMetaDataApi
import com.beltezo.cloud.api.YunTransApi
import com.beltezo.cloud.cache.RxCacheHelper
import com.beltezo.cloud.data.AccountGroup
import com.beltezo.cloud.data.Category
import com.beltezo.cloud.data.MeasureData
import com.beltezo.cloud.data.MergeMember
import com.beltezo.cloud.data.Project
import com.beltezo.cloud.data.SceneType
import com.beltezo.cloud.data.SortOrder
import com.beltezo.cloud.data.SuperTransBottomGroup
import com.beltezo.cloud.data.Tag
import com.beltezo.cloud.data.TagTypeForPicker
import com.beltezo.cloud.data.TradeType
import com.beltezo.cloud.data.TransSortType
import com.beltezo.cloud.domain.QueryTransSummariesUserCase
import com.beltezo.cloud.ui.trans.StatisticalType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.BaseApplication
import unnamed.StoragePathBuilder
import unnamed.getAccounts
import unnamed.getCategories
import unnamed.getMemberTags
import unnamed.getMerchantTags
import unnamed.getProjectTags
import unnamed.LogHelper
import unnamed.NetworkUtils2
import unnamed.formatDecimalAmount
import unnamed.getSuccessData

/**
 * 分类标签数据仓库
 */
class CloudCategoryTagRepository {
    /**
     * Each API client is created lazily on first use, so building the repository makes no network
     * client until a method needs one.
     */
    private val transApi: YunTransApi by lazy { YunTransApi.getApi() }
    private val metaDataApi: YunMetaDataApi by lazy { YunMetaDataApi.getApi() }
    private val bookApi: CloudBookApi by lazy { CloudBookApi.create() }
    /**
     * Maps a tag id (parent or child) to its raw amount string from the last group query. Row
     * builders format it and fall back to "0.00" for ids that are not in the map. It is replaced
     * on every getTransGroupData call.
     */
    private val moneyMap: HashMap<String, String> = HashMap()
    /**
     * The book's currency code, or null when it is unknown or the tag type is not Account. It
     * decides the label suffix in getSummaries and whether account rows carry a converted amount.
     */
    private var currencyCode: String? = null
    /**
     * The cache lives in a folder named after BOOK_TAG under the book's storage path. Keys from
     * buildTagListKey and buildTopBoardKey share it.
     */
    private val cacheHelper = RxCacheHelper(
        StoragePathBuilder.buildBookPath(folderName = BOOK_TAG)
    )

    /**
     * 读取缓存的分类标签数据，只有一级列表会被缓存
     *
     * @param type         标签分类类型
     * @param bookId       账本ID
     * @param groupId      分组ID，不为空时不读取缓存
     * @param isSubAccount 是否只展示子账户
     */
    fun getCachedCategoryData(
        type: TagTypeForPicker,
        bookId: String,
        groupId: String?,
        isSubAccount: Boolean = false,
    ): List<CategoryTagItem> {
        // Only first-level lists are ever cached, so a request for a sub-group has nothing to read
        // and returns an empty list.
        if (!groupId.isNullOrEmpty()) {
            return emptyList()
        }
        val result = mutableListOf<CategoryTagItem>()
        // Each branch reads the list with the element type that buildCategoryData stored for the
        // same tag type, then reuses the same row builder as the network path.
        when (type) {
            TagTypeForPicker.PayoutCategory,
            TagTypeForPicker.IncomeCategory -> {
                val list = cacheHelper.getList(buildTagListKey(type, groupId), Category::class.java).orEmpty()
                if (list.isNotEmpty()) {
                    // Amounts come from moneyMap as it stands now. On a cold start that map is
                    // empty, so every non-account row shows "0.00" until getPagerData runs.
                    addCategoryItems(list, groupId, bookId, result)
                }
            }

            TagTypeForPicker.Project -> {
                val list = cacheHelper.getList(buildTagListKey(type, groupId), Project::class.java).orEmpty()
                if (list.isNotEmpty()) {
                    addProjectItems(list, groupId, bookId, result)
                }
            }

            TagTypeForPicker.Merchant -> {
                val list = cacheHelper.getList(buildTagListKey(type, groupId), Tag::class.java).orEmpty()
                if (list.isNotEmpty()) {
                    addMerchantItems(list, bookId, result)
                }
            }

            TagTypeForPicker.Member -> {
                val list = cacheHelper.getList(buildTagListKey(type, groupId), MergeMember::class.java).orEmpty()
                if (list.isNotEmpty()) {
                    addMemberItems(list, bookId, result)
                }
            }

            TagTypeForPicker.Account -> {
                val list = cacheHelper.getList(buildTagListKey(type, groupId), AccountGroup::class.java).orEmpty()
                if (list.isNotEmpty()) {
                    // Account rows take their amounts from the cached AccountGroup objects, not
                    // from moneyMap.
                    addAccountGroups(list, groupId, isSubAccount, bookId, result)
                }
            }

            else -> return emptyList()
        }
        return result
    }

    /**
     * 读取缓存的顶部面板指标数据，分组ID不为空时不读取缓存
     *
     * @param type    标签分类类型
     * @param groupId 分组ID
     */
    fun getCachedSummaries(type: TagTypeForPicker, groupId: String?): List<MeasureData> {
        if (!groupId.isNullOrEmpty()) {
            return emptyList()
        }
        // Only the no-group key is ever written by getSummaries, so in practice this reads the
        // first-level top board.
        return cacheHelper.getList(buildTopBoardKey(type, groupId), MeasureData::class.java) ?: emptyList()
    }

    /**
     * 获取账本币种，仅账户标签需要
     *
     * @param bookId  账本ID
     * @param tagType 标签分类类型
     */
    suspend fun getCurrencyInfo(bookId: String, tagType: TagTypeForPicker) {
        // code is reset to null for every call, so a non-account type clears any currency left
        // over from an earlier account load.
        var code: String? = null
        if (tagType == TagTypeForPicker.Account) {
            // A failed book-info request is logged and gives null, so currencyCode ends up null
            // rather than the call throwing.
            code = runCatching {
                bookApi.pullAccountBookInfo(bookId)?.currencyInfo?.currencyCode
            }.onFailure {
                LogHelper.logException("DemoLedger", "suicloud", TAG, "获取账本币种失败", it)
            }.getOrNull()
        }
        currencyCode = code
    }

    /**
     * 获取分类标签数据
     *
     * @param tagType      标签分类类型
     * @param bookId       账本ID
     * @param ids          分组ID，取第一个作为父级ID，为空时获取一级分类
     * @param isSubAccount 是否只展示子账户
     */
    suspend fun getPagerData(
        tagType: TagTypeForPicker,
        bookId: String, ids: List<String>?,
        isSubAccount: Boolean,
    ): List<CategoryTagItem> {
        // The group amounts must be in moneyMap before buildCategoryData builds rows, because
        // every non-account row reads its amount from there. For accounts this call does nothing.
        buildMoneyMap(tagType, bookId, ids)
        // Only the first id is treated as the parent group, while buildMoneyMap gets the whole
        // list as a filter.
        val parentId = ids?.firstOrNull()
        return buildCategoryData(tagType, bookId, parentId, isSubAccount)
    }

    /**
     * 获取指标数据
     *
     * @param tagType    标签分类类型
     * @param bookId     账本ID
     * @param ids        分组ID
     * @param accountIds 账户ID
     */
    suspend fun getSummaries(
        tagType: TagTypeForPicker,
        bookId: String,
        ids: List<String>?,
        accountIds: List<String>,
    ): List<MeasureData> = withContext(Dispatchers.IO) {
        // The body is filled per tag type, and any type outside the six handled here throws before
        // a request is sent.
        val body = YunTransApi.TransMeasuresFilterBody()
        when (tagType) {
            TagTypeForPicker.PayoutCategory,
            TagTypeForPicker.IncomeCategory,
            TagTypeForPicker.Project,
            TagTypeForPicker.Member,
            TagTypeForPicker.Merchant -> {
                // The summaries reuse the same transaction filter as the group query, so the
                // totals cover the same parent ids as the list rows.
                body.transFilterBody = buildFilter(tagType, ids).transFilterBody
                body.measures = getStatisticalTypes(tagType).map { it.value }
            }

            TagTypeForPicker.Account -> {
                // Account summaries are scene-based. They filter by account ids, and an empty list
                // is turned into null so that no account filter is sent.
                body.extendBody =
                    YunTransApi.SuperTransExtendBody(SceneType.ACCOUNT.value)
                body.transFilterBody = YunTransApi.TransFilterBody(accountIds = accountIds.takeIf { it.isNotEmpty() })
                // With no group ids the request asks for first-level account measures, otherwise
                // for sub-account ones.
                body.measures = if (ids.isNullOrEmpty()) {
                    getStatisticalTypes(TagTypeForPicker.Account).map { it.value }
                } else {
                    getStatisticalTypes(TagTypeForPicker.SubAccount).map { it.value }
                }
            }

            else -> throw IllegalArgumentException("getSummaries:tagType参数异常")
        }

        val result = mutableListOf<MeasureData>()
        transApi.querySummaries(bookId, body).data.forEach {
            // Values are formatted in place on the returned MeasureData objects before they are
            // cached and returned.
            it.value = it.value.formatDecimalAmount()
            // A label gets the book currency appended only when a code is known and differs from
            // CNY. For example, with currencyCode "USD" a label L becomes "L(USD)", while with
            // "CNY" or null it stays "L".
            it.label = if (!currencyCode.isNullOrEmpty() && currencyCode != "CNY") {
                it.label + "(${currencyCode})"
            } else {
                it.label
            }
            result.add(it)
        }

        // Only the top level is cached, matching getCachedSummaries, which returns nothing for a
        // group id.
        if (ids?.firstOrNull().isNullOrEmpty()) {
            cacheHelper.putList(buildTopBoardKey(tagType, ids?.firstOrNull()), result)
        }

        return@withContext result
    }

    /**
     * 获取分组列表数据，按分组ID记录金额
     *
     * @param filter   查询参数
     * @param bookId   账本ID
     */
    private suspend fun getTransGroupData(
        filter: YunTransApi.SuperTransGroupBody,
        bookId: String,
    ): Result<Unit> = withContext(Dispatchers.IO) {
        return@withContext runCatching {
            // The map is cleared before the request, so if the request fails, rows built
            // afterwards fall back to "0.00" instead of showing stale amounts.
            if (moneyMap.isNotEmpty()) {
                moneyMap.clear()
            }
            transApi.querySuperTransGroup(bookId, filter).data.forEach {
                // Each parent and each child id gets the first measure of its entry. buildFilter
                // requests exactly one measure, so that is the value that measure asked for. A
                // missing measure becomes "0.00".
                moneyMap[it.id] = it.measureList.firstOrNull()?.value ?: "0.00"
                it.children?.forEach { subItem ->
                    moneyMap[subItem.id] = subItem.measureList.firstOrNull()?.value ?: "0.00"
                }
            }
        }.onFailure {
            // Failure is logged and returned as a Result. buildMoneyMap ignores that Result, so
            // row building goes on either way.
            LogHelper.logException("", "suicloud", TAG, "getTransGroupData", it)
        }
    }

    /**
     * 查询余额变更、负债变更、债权变更类流水的笔数
     *
     * @param filter 为 false 或无网络时不查询，直接返回 0
     */
    suspend fun loadNonMemberTransAmount(filter: Boolean): Int {
        var count = 0
        // Returns 0 without a request when offline or when filter is false.
        if (!NetworkUtils2.isNetworkAvailable(BaseApplication.context) || !filter) {
            return count
        }
        try {
            // The query counts records of the three balance, liability and creditor change trade
            // types under the filters below. Only the record-count measure is asked for.
            val memberIds = listOf("0")
            val categoryTypes = listOf(
                TradeType.BALANCE_CHANGED.value,
                TradeType.LIABILITY_CHANGED.value,
                TradeType.CREDITOR_CHANGED.value
            )
            val transFilterBody = YunTransApi.TransFilterBody(
                categoryTypes = categoryTypes,
                memberIds = memberIds,
                excludeNullProject = true,
                excludeNullCorp = true,
            )
            val measures = listOf(StatisticalType.RECORD_COUNT.value)
            val body = YunTransApi.TransMeasuresFilterBody(
                transFilterBody = transFilterBody,
                measures = measures
            )
            // The use case result is unwrapped with getSuccessData, and a null result leaves count
            // at 0.
            val result = QueryTransSummariesUserCase(body).invoke(Unit).getSuccessData()
            result?.data?.forEach {
                // Only the entry keyed by the record-count measure is used. If its value does not
                // parse as an Int, the exception lands in the catch below and the count stays 0.
                if (it.key == StatisticalType.RECORD_COUNT.value) {
                    count = it.value.toInt()
                }
            }
        } catch (e: Exception) {
            LogHelper.logException("DemoLedger", "suicloud", TAG, "loadNonMemberTransAmount", e)
        }
        return count
    }

    /**
     * 删除分类标签
     *
     * @param ids     待删除标签ID
     * @param tagType 标签分类类型
     */
    suspend fun delete(ids: Set<String>, tagType: TagTypeForPicker) {
        // Every endpoint gets the ids wrapped in a map under the key "ids".
        val body = hashMapOf("ids" to ids)
        when (tagType) {
            // Payout and income categories share a single delete endpoint. Tag types without a
            // branch are ignored silently.
            TagTypeForPicker.PayoutCategory,
            TagTypeForPicker.IncomeCategory -> metaDataApi.deleteCategoryTags(body)

            TagTypeForPicker.Project -> metaDataApi.deleteProjectTags(body)
            TagTypeForPicker.Merchant -> metaDataApi.deleteCropTags(body)
            TagTypeForPicker.Member -> metaDataApi.deleteMemberTags(body)
            TagTypeForPicker.Account -> metaDataApi.deleteAccountTags(body)
            else -> {}
        }
    }

    /**
     * 拉取标签列表并组装成展示数据，一级列表会写入缓存
     */
    private suspend fun buildCategoryData(
        tagType: TagTypeForPicker,
        bookId: String,
        groupId: String?,
        isSubAccount: Boolean
    ): List<CategoryTagItem> = withContext(Dispatchers.IO) {
        // Every branch fetches the whole readable list (operation code "R"), then narrows it to
        // the group in the row builder, so the fetched list is always complete.
        val result = mutableListOf<CategoryTagItem>()
        when (tagType) {
            TagTypeForPicker.PayoutCategory,
            TagTypeForPicker.IncomeCategory -> {
                // The trade type sent to the server comes from the tag type. Only IncomeCategory
                // maps to INCOME, and PayoutCategory maps to PAYOUT.
                val tradeType = if (tagType == TagTypeForPicker.IncomeCategory) {
                    TradeType.INCOME.value
                } else {
                    TradeType.PAYOUT.value
                }
                val list = metaDataApi.getCategories(tradeType = tradeType, operationCodes = listOf("R")).data
                addCategoryItems(list, groupId, bookId, result)
                // Caching happens only for the first level, and the raw API list is stored rather
                // than the built rows. getCachedCategoryData therefore rebuilds rows with the
                // current moneyMap and currencyCode.
                if (groupId.isNullOrEmpty()) {
                    cacheHelper.putList(buildTagListKey(tagType, groupId), list)
                }
            }

            TagTypeForPicker.Project -> {
                val list = metaDataApi.getProjectTags(operationCodes = listOf("R")).data
                addProjectItems(list, groupId, bookId, result)
                if (groupId.isNullOrEmpty()) {
                    cacheHelper.putList(buildTagListKey(tagType, groupId), list)
                }
            }

            TagTypeForPicker.Member -> {
                val list = metaDataApi.getMemberTags(operationCodes = listOf("R")).data
                // Member and merchant lists have no group filtering, so groupId only decides
                // whether the list is cached.
                addMemberItems(list, bookId, result)
                if (groupId.isNullOrEmpty()) {
                    cacheHelper.putList(buildTagListKey(tagType, groupId), list)
                }
            }

            TagTypeForPicker.Merchant -> {
                val list = metaDataApi.getMerchantTags(operationCodes = listOf("R")).data
                addMerchantItems(list, bookId, result)
                if (groupId.isNullOrEmpty()) {
                    cacheHelper.putList(buildTagListKey(tagType, groupId), list)
                }
            }

            TagTypeForPicker.Account -> {
                val list = metaDataApi.getAccounts(bookId, SceneType.COMMON.value, listOf("R")).data
                // isSubAccount changes which rows are emitted but not what is cached, so a later
                // cached read can rebuild either view from the same list.
                addAccountGroups(list, groupId, isSubAccount, bookId, result)
                if (groupId.isNullOrEmpty()) {
                    cacheHelper.putList(buildTagListKey(tagType, groupId), list)
                }
            }

            else -> throw IllegalArgumentException("buildCategoryData:参数tagType异常")
        }
        return@withContext result
    }

    /**
     * 制作统计指标文案占位
     * @param tagType 标签分类类型（主标签）
     * @param ids     二级标签ID
     */
    fun buildPlaceholderSummaries(tagType: TagTypeForPicker, ids: List<String>?): List<MeasureData> {
        // The measure choice follows getSummaries exactly, so the placeholders have the same
        // labels and count as the measures that call requests for the same inputs.
        val statisticalList = if (tagType == TagTypeForPicker.Account) {
            if (ids.isNullOrEmpty()) {
                getStatisticalTypes(TagTypeForPicker.Account)
            } else {
                getStatisticalTypes(TagTypeForPicker.SubAccount)
            }
        } else {
            getStatisticalTypes(tagType)
        }
        return statisticalList.map {
            // "--" marks a value that is still loading; only the labels are real.
            MeasureData(label = it.label, value = "--")
        }
    }

    /**
     * 构建分组金额，只有非账户标签需要
     */
    private suspend fun buildMoneyMap(tagType: TagTypeForPicker, bookId: String, ids: List<String>?) {
        // Account rows take their amounts from the account objects themselves, so accounts skip
        // the group query and moneyMap is left as it was.
        when (tagType) {
            TagTypeForPicker.PayoutCategory,
            TagTypeForPicker.IncomeCategory,
            TagTypeForPicker.Project,
            TagTypeForPicker.Merchant,
            TagTypeForPicker.Member -> getTransGroupData(buildFilter(tagType, ids), bookId)

            else -> return
        }
    }

    /**
     * 构建缓存标签列表 Key
     */
    private fun buildTagListKey(type: TagTypeForPicker, groupId: String?) =
        "key_tag_list__${type.value}_$groupId"

    /**
     * 构建缓存顶部面板 Key
     */
    private fun buildTopBoardKey(type: TagTypeForPicker, groupId: String?) =
        "key_top_board__${type.value}_$groupId"

    /**
     * 获取每个标签对应的统计指标 Key
     *
     * @param tagType 标签分类类型
     */
    private fun getStatisticalTypes(tagType: TagTypeForPicker): List<StatisticalType> {
        // Each tag type maps to three measures, in display order. Account and SubAccount currently
        // map to the same list, and any other type gets an empty list, so it gets no placeholders
        // either.
        return when (tagType) {
            TagTypeForPicker.PayoutCategory -> listOf(
                StatisticalType.EXPENSE,
                StatisticalType.EXPENSE_YEAR,
                StatisticalType.EXPENSE_MONTH
            )

            TagTypeForPicker.IncomeCategory -> listOf(
                StatisticalType.INCOME,
                StatisticalType.INCOME_YEAR,
                StatisticalType.INCOME_MONTH
            )

            TagTypeForPicker.Project, TagTypeForPicker.Merchant,
            TagTypeForPicker.Member -> listOf(
                StatisticalType.BALANCE,
                StatisticalType.INCOME,
                StatisticalType.EXPENSE
            )

            TagTypeForPicker.Account -> listOf(
                StatisticalType.NET_ASSET,
                StatisticalType.ASSET,
                StatisticalType.LIABILITY
            )

            TagTypeForPicker.SubAccount -> listOf(
                StatisticalType.NET_ASSET,
                StatisticalType.ASSET,
                StatisticalType.LIABILITY
            )

            else -> listOf()
        }
    }

    /**
     * 构建分组列表数据查询参数
     *
     * @param tagType 标签分类类型
     * @param ids     分组ID
     */
    private fun buildFilter(
        tagType: TagTypeForPicker,
        ids: List<String>?
    ): YunTransApi.SuperTransGroupBody {
        // Groups come back sorted by group time, newest first.
        val filter = YunTransApi.SuperTransGroupBody()
        filter.sortBody = YunTransApi.SuperTransSortBody(
            sort = TransSortType.GROUP_TIME.value,
            order = SortOrder.DESC.value
        )

        val superTransGroupBy = YunTransApi.SuperTransGroupByBody()
        // showAll is set to false for every tag type.
        superTransGroupBy.showAll = false

        val filterBody = YunTransApi.TransFilterBody()
        val measures = mutableListOf<String>()
        when (tagType) {
            TagTypeForPicker.PayoutCategory -> {
                superTransGroupBy.group = SuperTransBottomGroup.CATEGORY_SECOND.key
                filterBody.excludeNullCategory = true
                filterBody.categoryTypes = listOf(TradeType.PAYOUT.value)
                // The given ids restrict transactions to those first-level categories, and the
                // grouping is by second-level category. So for ids ["c1"], moneyMap gets c1's
                // total and one total for each of its sub-categories.
                filterBody.firstCategoryIds = ids
                measures.add(StatisticalType.EXPENSE.value)
            }

            TagTypeForPicker.IncomeCategory -> {
                superTransGroupBy.group = SuperTransBottomGroup.CATEGORY_SECOND.key
                filterBody.excludeNullCategory = true
                filterBody.categoryTypes = listOf(TradeType.INCOME.value)
                filterBody.firstCategoryIds = ids
                measures.add(StatisticalType.INCOME.value)
            }

            TagTypeForPicker.Project -> {
                superTransGroupBy.group = SuperTransBottomGroup.PROJECT_SECONDARY.key
                filterBody.excludeNullProject = true
                // Projects are filtered by project id and grouped by secondary project, in the
                // same way as categories.
                filterBody.projectIds = ids
                measures.add(StatisticalType.BALANCE.value)
            }

            TagTypeForPicker.Merchant -> {
                // Merchant and member filters ignore ids and only exclude transactions without
                // that tag, so their amounts always cover the whole book.
                superTransGroupBy.group = SuperTransBottomGroup.MERCHANT.key
                filterBody.excludeNullCorp = true
                measures.add(StatisticalType.BALANCE.value)
            }

            TagTypeForPicker.Member -> {
                superTransGroupBy.group = SuperTransBottomGroup.MEMBER.key
                filterBody.excludeNullMember = true
                measures.add(StatisticalType.BALANCE.value)
            }

            else -> {}
        }
        filter.group = superTransGroupBy
        filter.transFilterBody = filterBody
        // Exactly one measure is requested, which getTransGroupData relies on when it reads the
        // first measure of each group.
        filter.measureList = measures
        return filter
    }

    /**
     * Builds one flat row per merchant. The first and last rows are chosen by list position,
     * hidden rows included, and each row's amount comes from moneyMap.
     */
    private fun addMerchantItems(
        list: List<Tag>,
        bookId: String,
        result: MutableList<CategoryTagItem>
    ) {
        list.forEachIndexed { index, memberTag ->
            result.add(
                CategoryTagItem.Common(
                    bookId = bookId,
                    id = memberTag.id,
                    name = memberTag.name,
                    money = moneyMap[memberTag.id]?.formatDecimalAmount() ?: "0.00",
                    icon = memberTag.icon,
                    isFirst = index == 0,
                    isLast = index == list.lastIndex,
                    hidden = memberTag.hidden,
                )
            )
        }
    }

    /**
     * Same as merchants, but member rows also carry two booleans taken from hasBookKeeper and
     * hasActiveBookKeeper on each member.
     */
    private fun addMemberItems(
        list: List<MergeMember>,
        bookId: String,
        result: MutableList<CategoryTagItem>
    ) {
        list.forEachIndexed { index, memberTag ->
            result.add(
                CategoryTagItem.Common(
                    bookId = bookId,
                    id = memberTag.id,
                    name = memberTag.name,
                    money = moneyMap[memberTag.id]?.formatDecimalAmount() ?: "0.00",
                    icon = memberTag.icon,
                    isFirst = index == 0,
                    isLast = index == list.lastIndex,
                    hidden = memberTag.hidden,
                    isBookKeeper = memberTag.hasBookKeeper(),
                    isOwner = memberTag.hasActiveBookKeeper(),
                )
            )
        }
    }

    /**
     * Appends each category's group row followed by its sub-category rows, so the result stays one
     * flat list in display order. Each group row also gets its own children through subItem.
     */
    private fun addCategoryItems(
        list: List<Category>,
        firstCategoryId: String?,
        bookId: String,
        result: MutableList<CategoryTagItem>
    ) {
        // With a first-level id, only the category with that id is kept. If no category matches,
        // nothing is added.
        val filterList = if (firstCategoryId.isNullOrEmpty()) {
            list
        } else {
            list.filter {
                firstCategoryId == it.id
            }
        }
        filterList.forEachIndexed { index, category ->
            val subItems = mutableListOf<CategoryTagItem>()
            val parentItem = CategoryTagItem.Group(
                bookId = bookId,
                id = category.id,
                name = category.name,
                icon = category.icon,
                money = moneyMap[category.id]?.formatDecimalAmount() ?: "0.00",
                isFirst = index == 0,
                isLast = index == filterList.lastIndex,
                hidden = category.hidden
            )
            result.add(parentItem)

            // Among the children, the first and last flags go to the first and last visible
            // sub-categories, not to the list's ends. The parent rows use list position instead.
            val (startId, endId) = pickEdgeIds(category.subCategoryList)
            category.subCategoryList.forEach { subCategory ->
                subItems.add(
                    CategoryTagItem.Common(
                        bookId = bookId,
                        parentId = category.id,
                        id = subCategory.id,
                        name = subCategory.name,
                        icon = subCategory.icon,
                        money = moneyMap[subCategory.id]?.formatDecimalAmount() ?: "0.00",
                        isFirst = subCategory.id == startId,
                        isLast = subCategory.id == endId,
                        hidden = subCategory.hidden,
                        parentHidden = category.hidden
                    )
                )
            }
            result.addAll(subItems)

            // subItem is set after the children are already in result, so the same child objects
            // are reachable both from the flat list and from their group.
            parentItem.subItem = subItems
        }
    }

    /**
     * 取未隐藏标签中首尾两项的ID
     */
    private fun pickEdgeIds(sublist: List<Tag>): Pair<String?, String?> =
        sublist
            .filterNot { it.hidden }.run {
                // Hidden entries are dropped before the ends are picked. For [A hidden, B, C, D
                // hidden] the result is (B, C), and if every entry is hidden, both ends are null.
                firstOrNull()?.id to lastOrNull()?.id
            }

    /**
     * Project version of addCategoryItems. The parent rows come from the project list and the
     * child rows from subProjects, with the same filtering and edge rules.
     */
    private fun addProjectItems(
        list: List<Project>,
        firstGroupId: String?,
        bookId: String,
        result: MutableList<CategoryTagItem>
    ) {
        val filterList = if (firstGroupId.isNullOrEmpty()) {
            list
        } else {
            list.filter {
                firstGroupId == it.id
            }
        }

        filterList.forEachIndexed { index, project ->
            val subItems = mutableListOf<CategoryTagItem>()
            val parentItem = CategoryTagItem.Group(
                bookId = bookId,
                id = project.id,
                name = project.name,
                icon = project.icon,
                money = moneyMap[project.id]?.formatDecimalAmount() ?: "0.00",
                isFirst = index == 0,
                isLast = index == filterList.lastIndex,
                hidden = project.hidden
            )
            result.add(parentItem)
            // Uses visible-edge ids, so a hidden sub-project at either end never gets the first or
            // last flag.
            val (startId, endId) = pickEdgeIds(project.subProjects)
            project.subProjects.forEach { subProject ->
                subItems.add(
                    CategoryTagItem.Common(
                        bookId = bookId,
                        parentId = project.id,
                        id = subProject.id,
                        name = subProject.name,
                        icon = subProject.icon,
                        money = moneyMap[subProject.id]?.formatDecimalAmount() ?: "0.00",
                        isFirst = subProject.id == startId,
                        isLast = subProject.id == endId,
                        hidden = subProject.hidden,
                        parentHidden = project.hidden,
                    )
                )
            }
            result.addAll(subItems)

            parentItem.subItem = subItems
        }
    }

    /**
     * Builds account rows in two modes. Normally it emits a group row and then its first-level
     * accounts. With isSubAccount it emits no group or account rows at all, only the sub-accounts
     * of the account whose id equals firstGroupId.
     */
    private fun addAccountGroups(
        list: List<AccountGroup>,
        firstGroupId: String?,
        isSubAccount: Boolean,
        bookId: String,
        result: MutableList<CategoryTagItem>
    ) {
        // In sub-account mode firstGroupId is an account id, not a group id, so every group is
        // scanned here and the match happens on accounts below.
        val filterList = if (firstGroupId.isNullOrEmpty() || isSubAccount) {
            list
        } else {
            list.filter {
                firstGroupId == it.id
            }
        }
        filterList.forEachIndexed { index, accountGroup ->
            val subItems = mutableListOf<CategoryTagItem.AccountItem>()
            val parentItem = CategoryTagItem.Group(
                bookId = bookId,
                id = accountGroup.id,
                name = accountGroup.name,
                icon = accountGroup.icon,
                money = accountGroup.getAmountDisplay().formatDecimalAmount(),
                isFirst = index == 0,
                isLast = index == filterList.lastIndex,
                hidden = accountGroup.hidden
            )
            // Group rows appear only in normal mode. Their amount is the group's own display
            // amount, not a value from moneyMap.
            if (!isSubAccount) {
                result.add(parentItem)
            }

            // 一级账户
            val firstAccountList = accountGroup.accountList.filter {
                // In normal mode every account in the group is kept. In sub-account mode with id
                // "a1", only accounts whose id is "a1" are kept, and if firstGroupId is empty, all
                // accounts are kept.
                firstGroupId.isNullOrEmpty() || !isSubAccount || firstGroupId == it.id
            }
            val (startId, endId) = pickEdgeIds(firstAccountList)
            firstAccountList.forEach { account ->
                val itemSubItems = mutableListOf<CategoryTagItem.AccountItem>()

                // 子账户
                val currencyCode = account.currencyInfo?.currencyCode
                // The first and last flags among sub-accounts go to the visible ones at the ends,
                // as with accounts.
                val (itemStartId, itemEndId) = pickEdgeIds(account.subAccountList.orEmpty())
                account.subAccountList?.forEach { itemChild ->
                    // 与账本币种不同时才保留子账户币种
                    val itemChildCurrencyCode =
                        itemChild.currencyInfo?.currencyCode.takeIf {
                            // The child's currency is kept only when the book code and the child
                            // code are both known and differ. For example, book "CNY" with child
                            // "USD" keeps "USD", while child "CNY" or an unknown book currency
                            // gives null.
                            !this@CloudCategoryTagRepository.currencyCode.isNullOrEmpty() && !it.isNullOrEmpty()
                                && this@CloudCategoryTagRepository.currencyCode != it
                        }
                    itemSubItems.add(
                        CategoryTagItem.AccountItem(
                            bookId = bookId,
                            id = itemChild.id,
                            parentId = itemChild.parentId,
                            name = itemChild.name,
                            money = if (!itemChildCurrencyCode.isNullOrEmpty()) {
                                "${itemChild.getBalanceDisplay().formatDecimalAmount()}"
                            } else {
                                // When the child's currency matches the book, the formatted
                                // balance is shown and no converted amount is added.
                                itemChild.getBalanceDisplay().formatDecimalAmount()
                            },
                            icon = itemChild.icon,
                            isFirst = itemChild.id == itemStartId,
                            isLast = itemChild.id == itemEndId,
                            hidden = itemChild.hidden,
                            isCountedOutAssets = itemChild.countedOutAssets,
                            curCurrencyCode = itemChildCurrencyCode,
                            convertMoney = if (!itemChildCurrencyCode.isNullOrEmpty()) {
                                "${this@CloudCategoryTagRepository.currencyCode} ${itemChild.getConvertBalanceDisplay().formatDecimalAmount()}"
                            } else {
                                // A converted amount appears only for a foreign-currency child.
                                // For book "CNY" it reads "CNY " followed by the formatted
                                // converted balance.
                                null
                            },
                            remark = itemChild.desc,
                            accountData = itemChild,
                            parentHidden = account.hidden
                        )
                    )
                }

                // Collects the distinct sub-account currencies, with null counted as one value.
                // For example, USD, USD, EUR gives 2, so isDifferentCurrencies is true below.
                val childAccountCurrencyCodeList = account.subAccountList?.map {
                    it.currencyInfo?.currencyCode
                }?.toSet().orEmpty()
                val accountItem = CategoryTagItem.AccountItem(
                    bookId = bookId,
                    id = account.id,
                    parentId = account.parentId,
                    name = account.name,
                    money = if (!this@CloudCategoryTagRepository.currencyCode.isNullOrEmpty() && !currencyCode.isNullOrEmpty()
                        && this@CloudCategoryTagRepository.currencyCode != currencyCode
                    ) {
                        "${account.getBalanceDisplay().formatDecimalAmount()}"
                    } else {
                        account.getBalanceDisplay().formatDecimalAmount()
                    },
                    icon = account.icon,
                    isFirst = account.id == startId,
                    isLast = account.id == endId,
                    hidden = account.hidden,
                    isCountedOutAssets = account.countedOutAssets,
                    subAccount = itemSubItems,
                    curCurrencyCode = if (!this@CloudCategoryTagRepository.currencyCode.isNullOrEmpty() && !currencyCode.isNullOrEmpty()
                        && this@CloudCategoryTagRepository.currencyCode != currencyCode
                        && itemSubItems.isEmpty()
                    ) {
                        // The account shows its own foreign currency only when it has no
                        // sub-accounts. With sub-accounts, each child row carries its own currency
                        // instead.
                        currencyCode
                    } else {
                        null
                    },
                    convertMoney = if (itemSubItems.isEmpty()
                        && !this@CloudCategoryTagRepository.currencyCode.isNullOrEmpty() && !currencyCode.isNullOrEmpty()
                        && this@CloudCategoryTagRepository.currencyCode != currencyCode
                    ) {
                        "${this@CloudCategoryTagRepository.currencyCode} ${account.getConvertBalanceDisplay().formatDecimalAmount()}"
                    } else {
                        // A converted amount follows the same rule: it needs no children and a
                        // currency known on both sides that differs from the book.
                        null
                    },
                    remark = account.desc,
                    accountData = account,
                    parentHidden = accountGroup.hidden,
                    isDifferentCurrencies = childAccountCurrencyCodeList.size > 1
                )
                // In sub-account mode only the children go into the flat result, and the account
                // row built above is left out of the output.
                if (isSubAccount) {
                    result.addAll(itemSubItems)
                } else {
                    subItems.add(accountItem)
                }
            }

            if (!isSubAccount) {
                result.addAll(subItems)
            }

            // In sub-account mode subItems stays empty, so each group row's subItem is empty there
            // as well.
            parentItem.subItem = subItems
        }
    }

    /**
     * TAG labels log entries, and BOOK_TAG names the cache folder, so changing it points the cache
     * at a new, empty location.
     */
    companion object {
        private const val TAG = "CloudCategoryTagRepository"
        private const val BOOK_TAG = "CloudTag"
    }
}
