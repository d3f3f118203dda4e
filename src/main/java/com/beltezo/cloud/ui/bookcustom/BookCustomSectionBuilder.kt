/*
 * Builds the settings sections for a book's customization screen from a fixed table of item
 * templates. The init blocks run in declaration order and each registers one template in the items
 * map under its key's string. The section builders look those templates up and, for the few that
 * carry per-book values (cover URL, book name, role avatars, add-transaction mode, default open
 * page), return copies with those values set. buildSections puts the five sections together in a
 * fixed order, taking the per-book values from a BookCustomCacheData that loadCacheData reads and
 * saveCacheData writes under one cache key.
 */
package com.beltezo.cloud.ui.bookcustom

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList

import com.beltezo.cloud.cache.RxCacheHelper
import com.beltezo.cloud.manager.Option
import com.beltezo.cloud.manager.PermissionManager
import com.pritaro.ui.R

import unnamed.BookCustomModuleData
import unnamed.StoragePathBuilder

/**
 * Both loadCacheData and saveCacheData use this one key, so changing it means values stored under
 * the old key are no longer read.
 */
private const val KEY_CACHE_BOOK_CUSTOM = "key_cloud_book_custom"

class BookCustomSectionBuilder {
    /**
     * Initialized before the init blocks below, because property initializers and init blocks run
     * in textual order; the path is computed once per builder instance.
     */
    private val cacheHelper = RxCacheHelper(StoragePathBuilder.buildBookPath())

    // Item templates keyed by BookCustomItemKey.key; sections copy them with the current values
    private val items = HashMap<String, BookCustomItem>()

    /**
     * A member extension, so it can only be called where a BookCustomSectionBuilder is in scope;
     * it lets the section builders drop a template whose lookup or safe cast gave null instead of
     * adding null to the list.
     */
    fun MutableList<BookCustomItem>.addIfNotNull(item: BookCustomItem?) {
        if (item != null) {
            add(item)
        }
    }

    /**
     * When getValue gives null for the key, a fresh default BookCustomCacheData is returned, so
     * callers never have to handle a missing cache.
     */
    fun loadCacheData(): BookCustomCacheData {
        val cache = cacheHelper.getValue(KEY_CACHE_BOOK_CUSTOM, BookCustomCacheData::class.java)
        return cache ?: BookCustomCacheData()
    }

    /**
     * This is the only template here that sets checkLogin explicitly; its bookCoverUrl stays null
     * until a section copy fills it in.
     */
    init {
        val key = BookCustomItemKey.BOOK_CUSTOM_BOOK_COVER
        items[key.key] = BookCustomItem.CommonItemData(
            key = key.key,
            checkLogin = true,
            leadingIcon = R.drawable.image,
            title = "账本封面",
            desc = null,
            subTitle = null,
            bookCoverUrl = null
        )
    }

    init {
        // subTitle is left null here; buildBookInfoSection and getItemByKey replace it with the
        // book name in a copy.
        val key = BookCustomItemKey.BOOK_CUSTOM_BOOK_NAME
        items[key.key] = BookCustomItem.CommonItemData(
            key = key.key,
            title = "账本名称",
            leadingIcon = R.drawable.book_name,
            desc = null,
            subTitle = null,
            bookCoverUrl = null
        )
    }

    init {
        // isShowInvitation is computed once, when the builder is constructed, and buildRoleSection
        // only replaces avatarIcons. A later permission change shows up only after a new builder
        // is created.
        val key = BookCustomItemKey.BOOK_CUSTOM_ROLE
        items[key.key] = BookCustomItem.RoleItemData(
            key = key.key,
            avatarIcons = emptyList(),
            isShowInvitation = PermissionManager.checkRecordPermission(Option.ADD_SUB),
        )
    }

    init {
        val key = BookCustomItemKey.BOOK_CUSTOM_TAG_CATEGORY_PAYOUT
        items[key.key] = BookCustomItem.CommonItemData(
            key = key.key,
            title = "支出分类",
            leadingIcon = R.drawable.minus_circle,
            desc = "新建或编辑支出分类",
            subTitle = null,
            bookCoverUrl = null,
        )
    }

    init {
        val key = BookCustomItemKey.BOOK_CUSTOM_TAG_CATEGORY_INCOME
        items[key.key] = BookCustomItem.CommonItemData(
            key = key.key,
            title = "收入分类",
            leadingIcon = R.drawable.plus_circle,
            desc = "新建或编辑收入分类",
            subTitle = null,
            bookCoverUrl = null,
        )
    }

    init {
        val key = BookCustomItemKey.BOOK_CUSTOM_TAG_CATEGORY_ACCOUNT
        items[key.key] = BookCustomItem.CommonItemData(
            key = key.key,
            title = "账户",
            leadingIcon = R.drawable.credit_card,
            desc = "设置银行卡、信用卡等收支账户",
            subTitle = null,
            bookCoverUrl = null,
        )
    }

    init {
        val key = BookCustomItemKey.BOOK_CUSTOM_TAG_CATEGORY_PROJECT
        items[key.key] = BookCustomItem.CommonItemData(
            key = key.key,
            title = "项目",
            leadingIcon = R.drawable.star_square,
            desc = "新建或编辑项目及项目分类管理",
            subTitle = null,
            bookCoverUrl = null,
        )
    }

    init {
        val key = BookCustomItemKey.BOOK_CUSTOM_TAG_CATEGORY_MERCHANT
        items[key.key] = BookCustomItem.CommonItemData(
            key = key.key,
            title = "商家",
            leadingIcon = R.drawable.shop,
            desc = "管理往来对象",
            subTitle = null,
            bookCoverUrl = null,
        )
    }

    init {
        // The subTitle of this template is replaced with addTransStyleModel in
        // buildPageSettingSection.
        val key = BookCustomItemKey.BOOK_CUSTOM_ADD_TRANS
        items[key.key] = BookCustomItem.CommonItemData(
            key = key.key,
            title = "记一笔",
            leadingIcon = R.drawable.book_setting,
            subTitle = null,
            desc = "设置记一笔模式或开关记账选项",
            bookCoverUrl = null,
        )
    }

    init {
        val key = BookCustomItemKey.BOOK_CUSTOM_CUL_CUSTOM
        items[key.key] = BookCustomItem.CommonItemData(
            key = key.key,
            title = "首页",
            leadingIcon = R.drawable.home,
            desc = "自定义导航栏或首页统计模块",
            subTitle = null,
            bookCoverUrl = null,
        )
    }

    init {
        val key = BookCustomItemKey.BOOK_CUSTOM_TRANS_CUSTOM_STYLE
        items[key.key] = BookCustomItem.CommonItemData(
            key = key.key,
            title = "流水",
            leadingIcon = R.drawable.bill2,
            desc = "设置流水在列表中的显示样式",
            subTitle = null,
            bookCoverUrl = null,
        )
    }

    init {
        // The subTitle of this template is replaced with defaultOpenPage in buildMoreSection.
        val key = BookCustomItemKey.BOOK_CUSTOM_DEFAULT_OPEN_PAGE
        items[key.key] = BookCustomItem.CommonItemData(
            key = key.key,
            title = "账本默认打开",
            subTitle = null,
            leadingIcon = R.drawable.book_default,
            desc = null,
            bookCoverUrl = null,
        )
    }

    init {
        val key = BookCustomItemKey.BOOK_CUSTOM_CURRENCY
        items[key.key] = BookCustomItem.CommonItemData(
            key = key.key,
            title = "本位币/汇率",
            leadingIcon = R.drawable.currency_rate,
            desc = null,
            subTitle = null,
            bookCoverUrl = null,
        )
    }

    init {
        val key = BookCustomItemKey.BOOK_CUSTOM_BUDGET
        items[key.key] = BookCustomItem.CommonItemData(
            key = key.key,
            title = "预算中心",
            leadingIcon = R.drawable.budget,
            desc = null,
            subTitle = null,
            bookCoverUrl = null,
        )
    }

    /**
     * Cover and name keys return copies carrying the given URL or name. Any other key returns the
     * stored template instance itself, and an unknown key returns null. For example, a cover key
     * with bookCoverUrl "x" gives the cover template copied with bookCoverUrl = "x", and the
     * stored template is left unchanged.
     */
    fun getItemByKey(key: String, bookName: String?, bookCoverUrl: String?): BookCustomItem? {
        return if (key == BookCustomItemKey.BOOK_CUSTOM_BOOK_COVER.key) {
            // The safe cast gives null if the cover entry is not a CommonItemData, and data?.copy
            // then also yields null.
            val data = (items[BookCustomItemKey.BOOK_CUSTOM_BOOK_COVER.key] as? BookCustomItem.CommonItemData)
            data?.copy(bookCoverUrl = bookCoverUrl)
        } else if (key == BookCustomItemKey.BOOK_CUSTOM_BOOK_NAME.key) {
            val data = (items[BookCustomItemKey.BOOK_CUSTOM_BOOK_NAME.key] as? BookCustomItem.CommonItemData)
            data?.copy(subTitle = bookName)
        } else items[key]
    }

    fun buildMoreSection(defaultOpenPage: String): BookCustomModuleData {
        val moduleData = BookCustomItemType.More
        // A Compose snapshot state list, so later changes to the section's items are seen by
        // composables that read it.
        val moduleItems = mutableStateListOf<BookCustomItem>()
        // The order of the adds is the order of the items: default open page with its subtitle
        // first, then currency, then budget.
        moduleItems.addIfNotNull((items[BookCustomItemKey.BOOK_CUSTOM_DEFAULT_OPEN_PAGE.key] as? BookCustomItem.CommonItemData)?.copy(subTitle = defaultOpenPage))
        moduleItems.addIfNotNull(items[BookCustomItemKey.BOOK_CUSTOM_CURRENCY.key])
        moduleItems.addIfNotNull(items[BookCustomItemKey.BOOK_CUSTOM_BUDGET.key])
        return BookCustomModuleData(title = moduleData.title, items = moduleItems)
    }

    fun buildPageSettingSection(addTransStyleModel: String): BookCustomModuleData {
        val moduleData = BookCustomItemType.PageSetting
        val moduleItems = mutableStateListOf<BookCustomItem>()
        // Only the add-transaction item takes a per-book value; the other two templates are added
        // unchanged.
        moduleItems.addIfNotNull((items[BookCustomItemKey.BOOK_CUSTOM_ADD_TRANS.key] as? BookCustomItem.CommonItemData)?.copy(subTitle = addTransStyleModel))
        moduleItems.addIfNotNull(items[BookCustomItemKey.BOOK_CUSTOM_CUL_CUSTOM.key])
        moduleItems.addIfNotNull(items[BookCustomItemKey.BOOK_CUSTOM_TRANS_CUSTOM_STYLE.key])
        return BookCustomModuleData(title = moduleData.title, items = moduleItems)
    }

    /**
     * There are no per-book values here, so all five templates are added as-is, in the order
     * payout, income, account, project, merchant.
     */
    fun buildBookKeepingSection(): BookCustomModuleData {
        val moduleData = BookCustomItemType.BookKeeping
        val moduleItems = mutableStateListOf<BookCustomItem>()
        moduleItems.addIfNotNull(items[BookCustomItemKey.BOOK_CUSTOM_TAG_CATEGORY_PAYOUT.key])
        moduleItems.addIfNotNull(items[BookCustomItemKey.BOOK_CUSTOM_TAG_CATEGORY_INCOME.key])
        moduleItems.addIfNotNull(items[BookCustomItemKey.BOOK_CUSTOM_TAG_CATEGORY_ACCOUNT.key])
        moduleItems.addIfNotNull(items[BookCustomItemKey.BOOK_CUSTOM_TAG_CATEGORY_PROJECT.key])
        moduleItems.addIfNotNull(items[BookCustomItemKey.BOOK_CUSTOM_TAG_CATEGORY_MERCHANT.key])
        return BookCustomModuleData(title = moduleData.title, items = moduleItems)
    }

    fun buildRoleSection(avatarIcons: List<String>): BookCustomModuleData {
        val moduleData = BookCustomItemType.Role
        val moduleItems = mutableStateListOf<BookCustomItem>()
        // The copy keeps the construction-time isShowInvitation and replaces only the avatar list.
        // For example, an empty avatarIcons still yields one role item.
        moduleItems.addIfNotNull((items[BookCustomItemKey.BOOK_CUSTOM_ROLE.key] as? BookCustomItem.RoleItemData)?.copy(avatarIcons = avatarIcons))
        return BookCustomModuleData(title = moduleData.title, items = moduleItems)
    }

    fun buildBookInfoSection(bookName: String?, bookCoverUrl: String?): BookCustomModuleData {
        val moduleData = BookCustomItemType.BookAttributes
        val moduleItems = mutableStateListOf<BookCustomItem>()
        // These copies match what getItemByKey returns for the cover and name keys with the same
        // arguments.
        moduleItems.addIfNotNull((items[BookCustomItemKey.BOOK_CUSTOM_BOOK_COVER.key] as? BookCustomItem.CommonItemData)?.copy(bookCoverUrl = bookCoverUrl))
        moduleItems.addIfNotNull((items[BookCustomItemKey.BOOK_CUSTOM_BOOK_NAME.key] as? BookCustomItem.CommonItemData)?.copy(subTitle = bookName))
        return BookCustomModuleData(title = moduleData.title, items = moduleItems)
    }

    fun buildSections(
        bookName: String?,
        bookCoverUrl: String?,
        cacheData: BookCustomCacheData,
    ): SnapshotStateList<BookCustomModuleData> {
        // Sections come in the fixed order book info, role, bookkeeping, page setting, more. When
        // nothing is cached, passing loadCacheData() fills the role, page-setting and more
        // sections from BookCustomCacheData's default values.
        return mutableStateListOf(
            buildBookInfoSection(bookName, bookCoverUrl),
            buildRoleSection(cacheData.avatarIcons),
            buildBookKeepingSection(),
            buildPageSettingSection(cacheData.addTransStyleModel),
            buildMoreSection(cacheData.defaultOpenPage),
        )
    }

    fun saveCacheData(
        avatarIcons: List<String>,
        addTransStyleModel: String,
        defaultOpenPage: String,
    ) {
        // The cache object is built with positional arguments in the order avatarIcons,
        // defaultOpenPage, addTransStyleModel, which differs from this method's parameter order.
        // Each call overwrites the single entry under KEY_CACHE_BOOK_CUSTOM.
        cacheHelper.putValue(
            KEY_CACHE_BOOK_CUSTOM,
            BookCustomCacheData(avatarIcons, defaultOpenPage, addTransStyleModel)
        )
    }
}
