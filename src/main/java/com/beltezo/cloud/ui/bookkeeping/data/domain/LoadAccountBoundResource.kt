/*
 * Builds the grouped account list for a picker by supplying cache, network and connectivity hooks
 * to RxNetworkBoundResource, which exposes the result flow. A network fetch requests accounts and
 * recent accounts together, drops hidden accounts and empty groups, and puts a recent group first.
 * Cached data is read through the loader lambda and written back under key, and the held
 * LoadAccountUseCase supplies trade type, operation codes and the cache flag.
 */
package com.beltezo.cloud.ui.bookkeeping.data.domain

import com.beltezo.cloud.api.YunMetaDataApi
import unnamed.BaseApplication
import com.beltezo.cloud.data.Account
import com.beltezo.cloud.data.AccountGroup
import com.beltezo.cloud.data.TradeType
import com.beltezo.cloud.domain.CacheRepositoryHelper
import com.beltezo.cloud.domain.RxNetworkBoundResource
import unnamed.UiState2
import unnamed.NetworkUtils2
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import unnamed.getAccounts
import unnamed.getRecentAccount

class LoadAccountBoundResource(
    private val loader: CacheRepositoryHelper.() -> UiState2<List<AccountGroup>>?,
    private val key: String,
    private val useCase: LoadAccountUseCase,
    dispatchers: CoroutineDispatcher,
) : RxNetworkBoundResource<UiState2<List<AccountGroup>>>(dispatchers) {

    /**
     * Empty means a Success holding an empty list, not null or an error state.
     */
    override fun emptyValue(): UiState2<List<AccountGroup>> {
        return UiState2.Success(mutableListOf())
    }

    /**
     * 从服务器拉取账户。
     *
     * 这里没有考虑是否首次进入，也没有考虑下拉刷新。直接请求
     *
     * 一次性并发请求所需的两个接口，账户由客户端进行过滤！
     */
    override suspend fun fetchFromNetwork(): UiState2<List<AccountGroup>> {
        val srvAccountList = mutableListOf<AccountGroup>()


        coroutineScope {
            // Both requests start before either is awaited, so they run in parallel; await
            // rethrows a request's failure, which then fails the whole fetch.
            val resp = async(SupervisorJob()) {
                YunMetaDataApi
                    .getApi()
                    .getAccounts(
                        operationCodes = useCase.operationCodes
                    ).data
            }
            val recentResp = async(SupervisorJob()) {
                // Trade types matched by isBadLoanOrDebtRelief skip the recent request entirely,
                // so they never get a recent group.
                if (TradeType.isBadLoanOrDebtRelief(useCase.curTradeType))
                    emptyList()
                else
                    YunMetaDataApi
                        .getApi()
                        .getRecentAccount(
                            tradeType = useCase.curTradeType,
                            operationCodes = useCase.operationCodes
                        )
            }

            val categoryListTemp = mutableListOf<AccountGroup>().apply {
                addAll(resp.await())
            }

            val recentAccountList = mutableListOf<Account>().apply {
                addAll(recentResp.await())
            }

            // Replaces each group's accountList in place with only its non-hidden accounts; the
            // recent list is used as returned, without this filter.
            categoryListTemp.forEach { categorys ->
                categorys.accountList = categorys.accountList.filter {
                    !it.hidden
                }
            }

            // The recent group, with id -100000, is added before the category groups, and only
            // when it has entries.
            if (recentAccountList.isNotEmpty()) {
                srvAccountList += AccountGroup(
                    id = "-100000",
                    name = "最近使用",
                    accountList = recentAccountList
                )
            }

            // Groups whose accounts were all hidden are dropped; for example, a group holding two
            // hidden accounts is left out.
            srvAccountList.addAll(categoryListTemp.filter {
                it.accountList.isNotEmpty()
            })

        }

        return UiState2.Success(srvAccountList)
    }

    override suspend fun loadFromDb(): UiState2<List<AccountGroup>>? {
        return loader.invoke(CacheRepositoryHelper)
    }

    /**
     * Stores the whole UiState2 under key, the same key the use case's loader reads back.
     */
    override suspend fun saveCallResult(result: UiState2<List<AccountGroup>>) {
        CacheRepositoryHelper.put(key, result)
    }

    /**
     * The data argument is ignored; the answer depends only on device connectivity.
     */
    override fun isNetworkAvailable(data: UiState2<List<AccountGroup>>?): Boolean {
        return NetworkUtils2.isNetworkAvailable(BaseApplication.context)
    }

    /**
     * Cache is read when the use case asks for it, or otherwise only when the device is offline.
     */
    override fun shouldLoadFromDb(): Boolean {
        if (useCase.shouldLoadCache) return true

        return !NetworkUtils2.isNetworkAvailable(BaseApplication.context)
    }

}
