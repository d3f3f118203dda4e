/*
 * Reads and writes transaction-list templates through a database service and a cache that holds
 * one template per source type. A template is found by row id or by source type. Source-typed
 * lookups first repair the system-owned rows, then fall back to a freshly created template when
 * none is stored, and for types 9 to 14 bind the single basic-data id being viewed.
 * applyTemplateCache then either stores the loaded template in the cache or overlays the cached
 * fields onto it. saveTemplate writes to the database first and refreshes the cache only after the
 * update succeeds.
 */
package com.beltezo.biz.supertrans.data.source

import com.beltezo.biz.supertrans.data.source.cache.SuperTransCacheRepository
import com.beltezo.biz.supertrans.data.source.cache.SuperTransCacheSource
import com.beltezo.book.db.model.SuperTransTemplateConfig
import com.beltezo.book.db.model.TransactionListTemplateVo
import com.beltezo.book.exception.SuperTransactionTemplateException
import com.beltezo.model.invest.TransFilterVo
import unnamed.SuperTransTemplateManager
import unnamed.SuperTransTemplateService

/**
 * Both sources default to shared instances from getInstance(). A caller can pass other
 * implementations, and every method below goes only through these two fields.
 */
open class SuperTransRepository(
    private val databaseSource: SuperTransTemplateService = SuperTransTemplateManager.getInstance(),
    private val cacheSource: SuperTransCacheSource = SuperTransCacheRepository.getInstance()
) : TemplateRepository {
    open fun hasTemplate(templateId: Long): Boolean =
        databaseSource.deleteTemplate(templateId)

    @Throws(SuperTransactionTemplateException::class)
    open fun saveTemplate(templateVo: TransactionListTemplateVo): TransactionListTemplateVo? {
        val sourceType = templateVo.getSourceType()
        // Source-typed templates are never inserted here. They can only update the one stored row
        // for their type, found after repairSystemOwnTemplates has run.
        if (isTemplateSourceType(sourceType)) {
            databaseSource.repairSystemOwnTemplates()
            val dbTransactionVo: TransactionListTemplateVo? = databaseSource.findTemplateBySourceType(sourceType)
            if (dbTransactionVo != null) {
                // The database row keeps its stored id and name whatever the caller passed, so a
                // rename or a different id in templateVo is overwritten.
                val newTransactionVo = templateVo.copy()
                newTransactionVo.setId(dbTransactionVo.getId())
                newTransactionVo.setName(dbTransactionVo.getName())
                // Templates bound to basic data are stored without the bound ids
                when (sourceType) {
                    9 -> newTransactionVo.copyTemplateFields(createAccountTemplate(longArrayOf()))
                    10 -> newTransactionVo.copyTemplateFields(createMemberTemplate(longArrayOf()))
                    11 -> newTransactionVo.copyTemplateFields(createProjectTemplate(longArrayOf()))
                    12 -> newTransactionVo.copyTemplateFields(createCorporationTemplate(longArrayOf()))
                    13 -> newTransactionVo.copyTemplateFields(createCategoryPayoutTemplate(longArrayOf(), longArrayOf())
                    )
                    14 -> newTransactionVo.copyTemplateFields(createCategoryIncomeTemplate(longArrayOf(), longArrayOf())
                    )
                    else -> {}
                }
                // Two copies are kept apart on purpose: newTransactionVo has its template fields
                // replaced for types 9 to 14, while the cache copy below keeps the caller's
                // fields. For example, saving type 9 with accountIds [42] against row 5 writes row
                // 5 with the fields from createAccountTemplate(empty), but caches row 5 with
                // accountIds [42].
                val isSuccess: Boolean = databaseSource.updateTemplate(newTransactionVo)
                if (isSuccess) {
                    val tempTransactionVo = templateVo.copy()
                    tempTransactionVo.setId(dbTransactionVo.getId())
                    tempTransactionVo.setName(dbTransactionVo.getName())
                    saveTemplateToCache(tempTransactionVo)
                }
                // The caller gets the version written to the database, not the cached one, or null
                // when the update fails.
                return if (isSuccess) newTransactionVo else null
            } else {
                // With no stored row for this source type the save is refused and returns null.
                return null
            }
        }

        val newTransactionVo = templateVo.copy()
        // A non-zero id is taken to name an existing row, which is updated in place; an id of 0
        // means the template is new.
        if (newTransactionVo.getId() != 0L) {
            return if (databaseSource.updateTemplate(newTransactionVo)) newTransactionVo else null
        }

        // An insert that returns row id 0 counts as a failure. The copy still has id 0 set, but it
        // is discarded because null is returned.
        val rowId: Long = databaseSource.insertTemplate(newTransactionVo)
        newTransactionVo.setId(rowId)
        return if (rowId != 0L) newTransactionVo else null
    }

    override fun saveConfigBySourceType(sourceType: Int, config: SuperTransTemplateConfig.SectionConfig): Boolean =
        databaseSource.updateSourceConfig(sourceType, config)

    override fun saveConfigByTemplateId(templateId: Long, config: SuperTransTemplateConfig.SectionConfig): Boolean =
        databaseSource.updateTemplateConfig(templateId, config)

    override fun getTemplate(
        templateId: Long?,
        sourceType: Int?,
        basicDataId: Long?,
        loadTemporaryCache: Boolean,
        resetTemporaryCache: Boolean
    ): TransactionListTemplateVo? {
        // A template id takes precedence over a source type. If that id has no row, the lookup
        // falls through to the source-type path, provided a source type is given.
        if (templateId != null) {
            val dbTemplateVo = databaseSource.getTemplateById(templateId)
            if (dbTemplateVo != null) {
                // The cache handler is chosen by the loaded template's own source type, not by the
                // sourceType argument, so a row fetched by id with type 9 still gets the account
                // cache.
                applyTemplateCache(
                    dbTemplateVo,
                    basicDataId,
                    loadTemporaryCache,
                    resetTemporaryCache
                )
                return dbTemplateVo
            }
        }
        if (sourceType != null && isTemplateSourceType(sourceType)) {
            val typedTemplateVo = getTemplateBySourceType(sourceType, basicDataId)
            if (typedTemplateVo != null) {
                applyTemplateCache(typedTemplateVo, basicDataId, loadTemporaryCache, resetTemporaryCache)
                return typedTemplateVo
            }
        }
        return null
    }

    /**
     * Each lambda resolves ids found in the template against the database while the filter is
     * built; the conversion itself lives in convertSuperTransTemplateToFilterVo.
     */
    override fun getFilterByTemplate(templateVo: TransactionListTemplateVo): TransFilterVo =
        convertSuperTransTemplateToFilterVo(
            templateVo = templateVo,
            subCategoryListTransformer = { databaseSource.listSubcategories(it) },
            categoryIdTransformer = { databaseSource.getCategory(it) },
            accountIdTransformer = { databaseSource.getAccount(it) },
            tagIdTransformer = { databaseSource.getProject(it) },
            corporationIdTransformer = { databaseSource.getCorporation(it) }
        )

    /**
     * The !! relies on isTemplateSourceType accepting 7. For 6, 7 and 8 getTemplateBySourceType
     * falls back to a created template rather than null.
     */
    override fun getAllTransTemplate(): TransactionListTemplateVo =
        getTemplate(
            null,
            7,
            null,
            loadTemporaryCache = false,
            resetTemporaryCache = false
        )!!

    /**
     * Asks for source type 6, which getTemplateBySourceType serves from the stored row or from
     * createWeekTemplate.
     */
    override fun getIncomeTemplate(): TransactionListTemplateVo =
        getTemplate(
            null,
            6,
            null,
            loadTemporaryCache = false,
            resetTemporaryCache = false
        )!!

    /**
     * Asks for source type 8, served from the stored row or from createYearTemplate.
     */
    override fun getExpenseTemplate(): TransactionListTemplateVo =
        getTemplate(
            null,
            8,
            null,
            loadTemporaryCache = false,
            resetTemporaryCache = false
        )!!

    // Source types 6..8 are the built-in lists, 9..14 are bound to one basic data item
    fun getTemplateBySourceType(sourceType: Int, basicDataId: Long?): TransactionListTemplateVo? {
        // An unknown source type gives null, which getTemplate passes on to its caller.
        return when (sourceType) {
            6 -> getDefaultAllTransTemplate()
            7 -> getDefaultIncomeTemplate()
            8 -> getDefaultExpenseTemplate()
            9 -> getAccountListTemplate(basicDataId)
            10 -> getMemberListTemplate(basicDataId)
            11 -> getProjectListTemplate(basicDataId)
            12 -> getCorporationListTemplate(basicDataId)
            13 -> getFirstCategoryListTemplate(basicDataId)
            14 -> getSecondCategoryListTemplate(basicDataId)
            else -> null
        }
    }

    fun applyTemplateCache(
        templateVo: TransactionListTemplateVo,
        basicDataId: Long?,
        loadTemporaryCache: Boolean,
        resetTemporaryCache: Boolean
    ) {
        // Only types 9 to 14 use the cache. Other templates come back unchanged whatever the two
        // flags say.
        when (templateVo.getSourceType()) {
            9 -> applyAccountTemplateCache(
                templateVo,
                basicDataId,
                loadTemporaryCache,
                resetTemporaryCache
            )
            10 -> applyMemberTemplateCache(
                templateVo,
                basicDataId,
                loadTemporaryCache,
                resetTemporaryCache
            )
            11 -> applyProjectTemplateCache(
                templateVo,
                basicDataId,
                loadTemporaryCache,
                resetTemporaryCache
            )
            12 -> applyCorporationTemplateCache(
                templateVo,
                basicDataId,
                loadTemporaryCache,
                resetTemporaryCache
            )
            13 -> applyFirstCategoryTemplateCache(
                templateVo,
                basicDataId,
                loadTemporaryCache,
                resetTemporaryCache
            )
            14 -> applySecondCategoryTemplateCache(
                templateVo,
                basicDataId,
                loadTemporaryCache,
                resetTemporaryCache
            )
            else -> {}
        }
    }

    /**
     * Restores a template's filter fields while keeping its row identity. The result for
     * createdSource 3 is a new object; for other values it may be the argument itself, mutated.
     */
    open fun resetTemplate(templateVo: TransactionListTemplateVo): TransactionListTemplateVo {
        // Copies the id, creation time, ordering and raw config from the template being reset onto
        // a rebuilt one, so the result still maps to the same row and keeps its section config.
        fun TransactionListTemplateVo.bindIdentity(): TransactionListTemplateVo {
            setId(templateVo.getId())
            setCreateTime(templateVo.getCreateTime())
            setOrdered(templateVo.getOrdered())
            setRawConfig(templateVo.getRawConfig())
            return this
        }

        return when (templateVo.getCreatedSource()) {
            // For createdSource 1 the stored template for the same source type replaces the
            // fields. If no such template is stored, the argument is cleared in place instead.
            1 -> {
                val dbTemplate = databaseSource.getTemplateBySourceType(templateVo.getSourceType())
                if (dbTemplate != null) {
                    dbTemplate.bindIdentity()
                } else {
                    templateVo.resetTemplateFields()
                }
            }

            // For createdSource 3 the template is rebuilt from its factory, and types 9 to 14 keep
            // the ids they were bound to. For example, resetting a type 9 template with account
            // ids [42] yields createAccountTemplate([42]) with the original id.
            3 -> when (templateVo.getSourceType()) {
                6 -> createWeekTemplate().bindIdentity()
                7 -> createMonthTemplate().bindIdentity()
                8 -> createYearTemplate().bindIdentity()
                9 -> {
                    createAccountTemplate(templateVo.getAccountIdArray()).bindIdentity()
                }
                13 -> {
                    createCategoryPayoutTemplate(
                        templateVo.getFirstCategoryIdArray(),
                        templateVo.getSecondCategoryIdArray()
                    ).bindIdentity()
                }
                14 -> {
                    createCategoryIncomeTemplate(
                        templateVo.getFirstCategoryIdArray(),
                        templateVo.getSecondCategoryIdArray()
                    ).bindIdentity()
                }
                10 -> {
                    createMemberTemplate(templateVo.getMemberIdArray()).bindIdentity()
                }
                11 -> {
                    createProjectTemplate(templateVo.getProjectIdArray()).bindIdentity()
                }
                12 -> {
                    createCorporationTemplate(templateVo.getCorporationIdArray()).bindIdentity()
                }
                else -> templateVo.resetTemplateFields()
            }
            else -> templateVo.resetTemplateFields()
        }
    }

    /**
     * Mutates the receiver and returns it. Names, money limits and memo become null, begin and end
     * times become 0, and every id and trans-type array becomes empty rather than null.
     */
    fun TransactionListTemplateVo.resetTemplateFields(): TransactionListTemplateVo {
        setName(null)
        setBeginTime(0L)
        setEndTime(0L)
        // Period type 3 is the value a cleared template is given; the code here does not show what
        // it stands for.
        setTimePeriodType(3)
        setMinMoneyAmount(null)
        setMaxMoneyAmount(null)
        setMemo(null)
        setCategoryIds(longArrayOf())
        setSecondCategoryIds(longArrayOf())
        setAccountIds(longArrayOf())
        setProjectIds(longArrayOf())
        setMemberIds(longArrayOf())
        setCorporationIds(longArrayOf())
        setTransTypes(longArrayOf())
        return this
    }

    open fun getDefaultTemplate(): TransactionListTemplateVo = createDefaultTemplate()

    open fun getAllTemplates(): MutableList<TransactionListTemplateVo> {
        // initTemplates runs before every listing. The result is a new mutable list, so callers
        // can reorder or edit it without touching the service's list.
        databaseSource.initTemplates()
        return databaseSource.listUserTemplates().toMutableList()
    }

    open fun getTemplateById(templateId: Long): TransactionListTemplateVo? =
        getTemplate(
            templateId,
            null,
            null,
            loadTemporaryCache = false,
            resetTemporaryCache = false
        )

    open fun getConfigBySourceType(sourceType: Int): SuperTransTemplateConfig? {
        // The repair runs before the type check, so it happens even when the result is null.
        databaseSource.repairSystemOwnTemplates()
        return if (isTemplateSourceType(sourceType)) {
            val dbTransactionVo = databaseSource.findTemplateBySourceType(sourceType)
            val dbConfig = dbTransactionVo?.getConfig()
            // When no row is stored, or the stored row has no config, a default config for that
            // source type is built, with no custom part.
            dbConfig ?: SuperTransTemplateConfig.create(sourceType = sourceType, rawCustomConfig = null)
        } else {
            null
        }
    }

    open fun getConfigByTemplateId(templateId: Long): SuperTransTemplateConfig? {
        val templateEntity = databaseSource.getTemplateById(templateId)
        // Null when no row has this id or the row has no config.
        return templateEntity?.getConfig()
    }

    /**
     * Cache loading is on, so the result carries the shared account-list filters bound to
     * accountId. The !! holds while isTemplateSourceType accepts 9, since getAccountListTemplate
     * never returns null.
     */
    open fun getAccountTemplate(accountId: Long, resetTemporaryCache: Boolean): TransactionListTemplateVo =
        getTemplate(
            null,
            9,
            accountId,
            loadTemporaryCache = true,
            resetTemporaryCache
        )!!

    fun getDefaultAllTransTemplate(): TransactionListTemplateVo {
        databaseSource.repairSystemOwnTemplates()
        return databaseSource.findTemplateBySourceType(6) ?: createWeekTemplate()
    }

    fun getAccountListTemplate(accountId: Long?): TransactionListTemplateVo {
        databaseSource.repairSystemOwnTemplates()
        // The stored row's account ids are replaced by just the viewed id, or emptied when it is
        // null. For example, accountId 42 gives [42] and null gives an empty array. Without a
        // stored row, a new account template gets the same ids.
        return databaseSource.findTemplateBySourceType(9)?.also { templateVo ->
            templateVo.setAccountIds(if (accountId == null) longArrayOf() else longArrayOf(accountId))
        } ?: createAccountTemplate(accountId?.let { longArrayOf(it) } ?: longArrayOf())
    }

    fun applyAccountTemplateCache(
        templateVo: TransactionListTemplateVo,
        accountId: Long?,
        loadTemporaryCache: Boolean,
        resetTemporaryCache: Boolean
    ) {
        // Without loadTemporaryCache the template is returned exactly as it was read.
        if (!loadTemporaryCache) return

        // The key depends only on source type 9, so every account shares one cached template.
        val templateKey = cacheSource.getCacheKey(9)
        // A reset overwrites the cache with this freshly loaded template and leaves its fields as
        // they are, discarding earlier temporary edits.
        if (resetTemporaryCache) {
            cacheSource.putTemplate(templateKey, templateVo)
            return
        }

        // The cached fields are copied in, then the account ids are forced back to the viewed id,
        // so a filter cached while viewing one account never carries that account's id over to
        // another.
        templateVo.copyTemplateFields(cacheSource.getTemplate(templateKey)).setAccountIds(
            if (accountId == null) longArrayOf() else longArrayOf(accountId)
        )
    }

    /**
     * Same flow as getAccountTemplate for type 11, bound to projectId.
     */
    open fun getProjectTemplate(projectId: Long, resetTemporaryCache: Boolean): TransactionListTemplateVo =
        getTemplate(
            null,
            11,
            projectId,
            loadTemporaryCache = true,
            resetTemporaryCache
        )!!

    fun getProjectListTemplate(projectId: Long?): TransactionListTemplateVo {
        databaseSource.repairSystemOwnTemplates()
        // Same binding as getAccountListTemplate, applied to project ids.
        return databaseSource.findTemplateBySourceType(11)?.also { templateVo ->
            templateVo.setProjectIds(if (projectId == null) longArrayOf() else longArrayOf(projectId))
        } ?: createProjectTemplate(projectId?.let { longArrayOf(it) } ?: longArrayOf())
    }

    fun applyProjectTemplateCache(
        templateVo: TransactionListTemplateVo,
        projectId: Long?,
        loadTemporaryCache: Boolean,
        resetTemporaryCache: Boolean
    ) {
        if (!loadTemporaryCache) return

        // One shared cache entry for all projects, keyed by type 11.
        val templateKey = cacheSource.getCacheKey(11)
        if (resetTemporaryCache) {
            cacheSource.putTemplate(templateKey, templateVo)
            return
        }

        // Cached filters are applied, then narrowed back to the viewed project.
        templateVo.copyTemplateFields(cacheSource.getTemplate(templateKey)).setProjectIds(
            if (projectId == null) longArrayOf() else longArrayOf(projectId)
        )
    }

    /**
     * Same flow as getAccountTemplate for type 10, bound to memberId.
     */
    open fun getMemberTemplate(memberId: Long, resetTemporaryCache: Boolean): TransactionListTemplateVo =
        getTemplate(
            null,
            10,
            memberId,
            loadTemporaryCache = true,
            resetTemporaryCache
        )!!

    fun getMemberListTemplate(memberId: Long?): TransactionListTemplateVo {
        databaseSource.repairSystemOwnTemplates()
        // Same binding as getAccountListTemplate, applied to member ids.
        return databaseSource.findTemplateBySourceType(10)?.also { templateVo ->
            templateVo.setMemberIds(if (memberId == null) longArrayOf() else longArrayOf(memberId))
        } ?: createMemberTemplate(memberId?.let { longArrayOf(it) } ?: longArrayOf())
    }

    fun applyMemberTemplateCache(
        templateVo: TransactionListTemplateVo,
        memberId: Long?,
        loadTemporaryCache: Boolean,
        resetTemporaryCache: Boolean
    ) {
        if (!loadTemporaryCache) return

        // One shared cache entry for all members, keyed by type 10.
        val templateKey = cacheSource.getCacheKey(10)
        if (resetTemporaryCache) {
            cacheSource.putTemplate(templateKey, templateVo)
            return
        }

        // Cached filters are applied, then narrowed back to the viewed member.
        templateVo.copyTemplateFields(cacheSource.getTemplate(templateKey)).setMemberIds(
            if (memberId == null) longArrayOf() else longArrayOf(memberId)
        )
    }

    /**
     * Same flow as getAccountTemplate for type 12, bound to corporationId.
     */
    open fun getCorporationTemplate(corporationId: Long, resetTemporaryCache: Boolean): TransactionListTemplateVo =
        getTemplate(
            null,
            12,
            corporationId,
            loadTemporaryCache = true,
            resetTemporaryCache
        )!!

    fun getCorporationListTemplate(corporationId: Long?): TransactionListTemplateVo {
        databaseSource.repairSystemOwnTemplates()
        // Same binding as getAccountListTemplate, applied to corporation ids.
        return databaseSource.findTemplateBySourceType(12)?.also { templateVo ->
            templateVo.setCorporationIds(if (corporationId == null) longArrayOf() else longArrayOf(corporationId))
        } ?: createCorporationTemplate(corporationId?.let { longArrayOf(it) } ?: longArrayOf())
    }

    fun applyCorporationTemplateCache(
        templateVo: TransactionListTemplateVo,
        corporationId: Long?,
        loadTemporaryCache: Boolean,
        resetTemporaryCache: Boolean
    ) {
        if (!loadTemporaryCache) return

        // One shared cache entry for all corporations, keyed by type 12.
        val templateKey = cacheSource.getCacheKey(12)
        if (resetTemporaryCache) {
            cacheSource.putTemplate(templateKey, templateVo)
            return
        }

        // Cached filters are applied, then narrowed back to the viewed corporation.
        templateVo.copyTemplateFields(cacheSource.getTemplate(templateKey)).setCorporationIds(
            if (corporationId == null) longArrayOf() else longArrayOf(corporationId)
        )
    }

    /**
     * Same flow as getAccountTemplate for type 13, bound to categoryId.
     */
    open fun getFirstCategoryTemplate(categoryId: Long, resetTemporaryCache: Boolean): TransactionListTemplateVo =
        getTemplate(
            null,
            13,
            categoryId,
            loadTemporaryCache = true,
            resetTemporaryCache
        )!!

    fun getFirstCategoryListTemplate(firstCategoryId: Long?): TransactionListTemplateVo {
        databaseSource.repairSystemOwnTemplates()
        // The bound id goes into the second-category ids with category ids set to null. This
        // matches the argument order of createCategoryPayoutTemplate in the fallback, where the
        // first argument is null and the id array comes second.
        return databaseSource.findTemplateBySourceType(13)?.also { templateVo ->
            templateVo.setCategoryIds(null)
            templateVo.setSecondCategoryIds(
                if (firstCategoryId == null) longArrayOf() else longArrayOf(firstCategoryId)
            )
        } ?: createCategoryPayoutTemplate(
            null,
            firstCategoryId?.let { longArrayOf(it) } ?: longArrayOf()
        )
    }

    fun applyFirstCategoryTemplateCache(
        templateVo: TransactionListTemplateVo,
        firstCategoryId: Long?,
        loadTemporaryCache: Boolean,
        resetTemporaryCache: Boolean
    ) {
        if (!loadTemporaryCache) return

        // One shared cache entry for all type 13 categories.
        val templateKey = cacheSource.getCacheKey(13)
        if (resetTemporaryCache) {
            cacheSource.putTemplate(templateKey, templateVo)
            return
        }

        // After the cached fields are copied in, the category ids are nulled again and the
        // second-category ids are rebound, mirroring getFirstCategoryListTemplate.
        templateVo.copyTemplateFields(cacheSource.getTemplate(templateKey)).apply {
            setCategoryIds(null)
            setSecondCategoryIds(
                if (firstCategoryId == null) longArrayOf() else longArrayOf(firstCategoryId)
            )
        }
    }

    /**
     * Same flow as getAccountTemplate for type 14, bound to categoryId.
     */
    open fun getSecondCategoryTemplate(categoryId: Long, resetTemporaryCache: Boolean): TransactionListTemplateVo =
        getTemplate(
            null,
            14,
            categoryId,
            loadTemporaryCache = true,
            resetTemporaryCache
        )!!

    fun getSecondCategoryListTemplate(secondCategoryId: Long?): TransactionListTemplateVo {
        databaseSource.repairSystemOwnTemplates()
        // Same layout as type 13: category ids null, with the bound id in the second-category ids,
        // as createCategoryIncomeTemplate receives in the fallback.
        return databaseSource.findTemplateBySourceType(14)?.also { templateVo ->
            templateVo.setCategoryIds(null)
            templateVo.setSecondCategoryIds(
                if (secondCategoryId == null) longArrayOf() else longArrayOf(secondCategoryId)
            )
        } ?: createCategoryIncomeTemplate(
            null,
            secondCategoryId?.let { longArrayOf(it) } ?: longArrayOf()
        )
    }

    fun applySecondCategoryTemplateCache(
        templateVo: TransactionListTemplateVo,
        secondCategoryId: Long?,
        loadTemporaryCache: Boolean,
        resetTemporaryCache: Boolean
    ) {
        if (!loadTemporaryCache) return

        // One shared cache entry for all type 14 categories.
        val templateKey = cacheSource.getCacheKey(14)
        if (resetTemporaryCache) {
            cacheSource.putTemplate(templateKey, templateVo)
            return
        }

        // Cached fields, then the same null and rebind steps as for type 13.
        templateVo.copyTemplateFields(cacheSource.getTemplate(templateKey)).apply {
            setCategoryIds(null)
            setSecondCategoryIds(
                if (secondCategoryId == null) longArrayOf() else longArrayOf(secondCategoryId)
            )
        }
    }

    fun getDefaultIncomeTemplate(): TransactionListTemplateVo {
        databaseSource.repairSystemOwnTemplates()
        // Falls back to createMonthTemplate when type 7 has no stored row.
        return databaseSource.findTemplateBySourceType(7) ?: createMonthTemplate()
    }

    fun getDefaultExpenseTemplate(): TransactionListTemplateVo {
        databaseSource.repairSystemOwnTemplates()
        // Falls back to createYearTemplate when type 8 has no stored row.
        return databaseSource.findTemplateBySourceType(8) ?: createYearTemplate()
    }

    fun saveTemplateToCache(templateVo: TransactionListTemplateVo) {
        // Only types 9 to 14 are cached, one entry per type, so a later save of the same type
        // replaces the earlier entry; other types are ignored.
        when (templateVo.getSourceType()) {
            9,
            10,
            11,
            12,
            13,
            14 -> cacheSource.putTemplate(
                cacheSource.getCacheKey(templateVo.getSourceType()),
                templateVo
            )
        }
    }
}
