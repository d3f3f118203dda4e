/*
 * Preloads picker metadata (accounts, categories, lenders, and project, member and merchant tags)
 * from YunMetaDataApi into CacheRepositoryHelper. Each preCache method hands
 * CacheRepositoryHelper.fetchAndCache a network fetch, a save step and a cache-presence check,
 * with database loading switched off. Every network call that takes operation codes is given
 * typeCodes[0]. Each save step that loops over typeCodes writes the result under a key for every
 * entry, so a lookup built from either code list finds the same data. The methods share only the
 * lazily created API client and typeCodes, and each builds its own keys.
 */
package com.beltezo.cloud.domain

import com.beltezo.cloud.api.YunMetaDataApi
import com.beltezo.cloud.data.AccountGroup
import com.beltezo.cloud.data.Category
import com.beltezo.cloud.data.Lender
import com.beltezo.cloud.data.Tag
import com.beltezo.cloud.data.TagTypeForPicker
import com.beltezo.cloud.data.TradeType
import unnamed.getAccounts
import unnamed.getCategories
import unnamed.getLender
import unnamed.getMemberTags
import unnamed.getMerchantTags
import unnamed.getProjectTags

/**
 * 元数据预缓存管理器
 * 负责预先缓存账户、类别、借贷人、成员、项目、商家等元数据
 */
class MetaDataCacheManager {
    
    /**
     * Holds the single shared manager, so every caller uses one API client and one typeCodes list.
     */
    companion object {
        /**
         * Volatile makes a write to instance visible to other threads, which the unlocked first
         * read in getInstance relies on.
         */
        @Volatile
        private var instance: MetaDataCacheManager? = null
        
        /**
         * Uses double-checked locking, so the lock is taken only while instance is still null.
         */
        fun getInstance(): MetaDataCacheManager {
            return instance ?: synchronized(this) {
                // The second null check stops two threads that both passed the first check from
                // each building a manager.
                instance ?: MetaDataCacheManager().also {
                    instance = it
                }
            }
        }
    }
    
    /**
     * Obtains the API client on first use instead of at construction.
     */
    private val metaDataApi by lazy {
        YunMetaDataApi.getApi()
    }
    
    /**
     * These are the operation-code lists whose hashCode becomes the key suffix. By the standard
     * List hash rule, listOf("C") hashes to 31 + 67 = 98, and listOf("U", "R") hashes to (31 + 85)
     * * 31 + 82 = 3678.
     */
    val typeCodes = listOf(listOf("C"), listOf("U", "R"))

    /**
     * 预缓存账户信息
     */
    suspend fun preCacheAccounts() {
        // The check passed as isNetworkAvailable is true only while no account entry exists under
        // the suffix for typeCodes[0].
        CacheRepositoryHelper.fetchAndCache<List<AccountGroup>>(
            loadFromDb = {
                // 不需要从数据库加载
                null
            },
            fetchFromNetwork = {
                val allAccount = metaDataApi.getAccounts(operationCodes = typeCodes[0])
                     .data.toMutableList()
                    .also {
                        // Overwrites accountList on each fetched group with only its non-hidden
                        // accounts. The following filter then drops groups left empty, so a group
                        // whose accounts are all hidden is not cached.
                        it.forEach { accountGroup ->
                            accountGroup.accountList = accountGroup.accountList.filter { account ->
                                !account.hidden
                            }
                        }
                    }.filter { accountGroup ->
                        accountGroup.accountList.isNotEmpty()
                    }
                allAccount
            },
            saveCallResult = { allAccount ->
                // 缓存账户数据
                for (typeCode in typeCodes) {
                    // Stores the same account list under two keys, one ending in 98 and one ending
                    // in 3678.
                    CacheRepositoryHelper.put(
                        CacheRepositoryHelper.buildKey(
                            TagTypeForPicker.Account.value,
                            typeCode.hashCode().toString()
                        ),
                        allAccount
                    )
                }
            },
            shouldLoadFromDb = { false }, // 不从数据库加载
            isNetworkAvailable = { accounts -> 
                // 如果缓存中没有该数据，则从网络获取
                !CacheRepositoryHelper.contains(
                    CacheRepositoryHelper.buildKey(
                        TagTypeForPicker.Account.value,
                        typeCodes[0].hashCode().toString()
                    )
                )
            },
            emptyValue = { emptyList() }
        )
    }
    
    /**
     * 预缓存类别信息
     */
    suspend fun preCacheCategories() {
        // 预缓存支出类别
        // 预缓存收入类别
        val tradeTypes = mutableListOf(TradeType.PAYOUT.value, TradeType.INCOME.value)
        // 与支出共用同一份类别数据的交易类型
        val payoutRelatedTypes = mutableListOf(
            TradeType.REFUND.value,
            TradeType.BAD_LOAN.value,
            TradeType.DEBT_RELIEF.value
        )
        // Runs one fetchAndCache per trade type in sequence, so payout categories are handled
        // before income categories.
        tradeTypes.forEach { type ->
            CacheRepositoryHelper.fetchAndCache<List<Category>>(
                loadFromDb = {
                    // 不需要从数据库加载
                    null
                },
                fetchFromNetwork = {
                    metaDataApi.getCategories(tradeType = type, operationCodes = typeCodes[0])
                        .data
                },
                saveCallResult = { categories ->
                    // 缓存类别数据
                    val multiCategoryName = mutableListOf(type)
                    if (type == TradeType.PAYOUT.value) {
                        // The payout categories are also stored under the refund, bad-loan and
                        // debt-relief names. Payout therefore writes 4 names × 2 code lists = 8
                        // entries, while income writes 2.
                        multiCategoryName.addAll(payoutRelatedTypes)
                    }
                    multiCategoryName.forEach { categoryName ->
                        for (typeCode in typeCodes) {
                            // The key suffix is the trade-type value joined directly to the hash,
                            // for example payout with listOf("C") gives the payout value followed
                            // by 98.
                            CacheRepositoryHelper.put(
                                CacheRepositoryHelper.buildKey(
                                    TagTypeForPicker.Category.value,
                                    "$categoryName${typeCode.hashCode()}"
                                ),
                                categories
                            )
                        }
                    }

                },
                shouldLoadFromDb = { false }, // 不从数据库加载
                isNetworkAvailable = { cats -> 
                    // 如果缓存中没有该数据，则从网络获取
                    !CacheRepositoryHelper.contains(
                        CacheRepositoryHelper.buildKey(
                            TagTypeForPicker.Category.value,
                            "${type}${typeCodes[0].hashCode()}"
                        )
                    )
                },
                emptyValue = { emptyList() }
            )
        }
    }
    
    /**
     * 预缓存借贷人信息
     */
    suspend fun preCacheLenders() {
        // Lenders are fetched without operation codes and cached under a key built from the lender
        // type value alone.
        CacheRepositoryHelper.fetchAndCache<List<Lender>>(
            loadFromDb = {
                // 不需要从数据库加载
                null
            },
            fetchFromNetwork = {
                metaDataApi.getLender().data
            },
            saveCallResult = { lenders ->
                // 缓存借贷人数据
                CacheRepositoryHelper.put(
                    CacheRepositoryHelper.buildKey(TagTypeForPicker.Lender.value),
                    lenders
                )
            },
            shouldLoadFromDb = { false }, // 不从数据库加载
            isNetworkAvailable = { 
                // 如果缓存中没有该数据，则从网络获取
                !CacheRepositoryHelper.contains(
                    CacheRepositoryHelper.buildKey(TagTypeForPicker.Lender.value)
                )
            }, 
            emptyValue =  { emptyList() }
        )
    }
    
    /**
     * 预缓存标签信息 (项目、成员、商家)
     */
    suspend fun preCacheTags() {
        // 预缓存项目标签
        // 预缓存成员标签
        // 预缓存商家标签
        mutableListOf(
            TagTypeForPicker.Project.value,
            TagTypeForPicker.Member.value,
            TagTypeForPicker.Merchant.value
        ).forEach { type ->
            CacheRepositoryHelper.fetchAndCache<Pair<List<Tag>, List<Lender>>>(
                loadFromDb = {
                    // 不需要从数据库加载
                    null
                },
                fetchFromNetwork = {
                    // 获取标签
                    val networkTags = when (type) {
                        // Each branch calls the endpoint for its tag type and passes only
                        // typeCodes[0].
                        TagTypeForPicker.Project.value -> metaDataApi.getProjectTags(operationCodes = typeCodes[0]).data
                        TagTypeForPicker.Member.value -> metaDataApi.getMemberTags(operationCodes = typeCodes[0]).data
                        TagTypeForPicker.Merchant.value -> metaDataApi.getMerchantTags(operationCodes = typeCodes[0]).data
                        else -> listOf()
                    }
                    val all = when (type) {
                        // This label becomes the name of a placeholder Tag with id "0".
                        TagTypeForPicker.Project.value -> "无项目"
                        TagTypeForPicker.Member.value -> "无成员"
                        TagTypeForPicker.Merchant.value -> "无商家"
                        else -> ""
                    }
                    val resultList = mutableListOf(Tag("0", all))
                    resultList.addAll(networkTags.filter { tag ->
                        !tag.hidden
                    })
                    Pair(
                        resultList,
                        listOf()
                    )
                },
                saveCallResult = { result ->
                    // 缓存标签数据
                    for (typeCode in typeCodes) {
                        // Each tag type's Pair is stored twice, once per code list. The second
                        // element of the Pair is always an empty lender list.
                        CacheRepositoryHelper.put(
                            CacheRepositoryHelper.buildKey(
                                type,
                                typeCode.hashCode().toString()
                            ), result
                        )
                    }

                },
                shouldLoadFromDb = { false }, // 不从数据库加载
                isNetworkAvailable = { result ->
                    // 如果缓存中没有该数据，则从网络获取
                    !CacheRepositoryHelper.contains(
                        CacheRepositoryHelper.buildKey(
                            type,
                            typeCodes[0].hashCode().toString()
                        )
                    )
                },
                emptyValue =  { Pair(emptyList(), emptyList()) }
            )
        }
    }
}
