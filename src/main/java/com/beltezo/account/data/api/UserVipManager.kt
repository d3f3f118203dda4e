/*
 * Supplies a user's VIP membership info from one shared instance, using a JSON copy cached per
 * account and refreshing it from a remote call. getCachedVipInfo reads that cache and, when it is
 * missing or expired, falls back to a stored boolean flag. getVipInfo emits the cached value first
 * and then the server value. It writes the server value back into the account stores and posts an
 * event when it differs from the cache. getVipInfoFromServer returns only the server value and
 * falls back to the cache when the call fails.
 */
package com.beltezo.account.data.api

import com.beltezo.api.SsjApi
import com.beltezo.data.kv.AccountKv
import com.beltezo.ext.ioToMainFlowable
import kotlin.LazyThreadSafetyMode
import org.json.JSONException
import unnamed.AccountInfoPrefs
import unnamed.AccountManager
import unnamed.EventBus
import unnamed.JsonUtils3
import unnamed.LogHelper
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function
import unnamed.SchedulerProvider
import unnamed.SuiMemberInfo

class UserVipManager private constructor() {

    /**
     * One client per manager, so all callers of the singleton share it.
     */
    private val api = SsjApi.create()

    fun getCachedVipInfo(): SuiMemberInfo {
        val accountName = AccountManager.getAccountName()
        // With no account name there is no per-account store to read, so an empty default is
        // returned.
        if (accountName.isNullOrEmpty()) return SuiMemberInfo()

        var cachedInfo: SuiMemberInfo? = null
        try {
            val cachedJson = AccountKv.getOrCreate(accountName).suiMemberInfoStr
            if (!cachedJson.isNullOrEmpty()) {
                // A parse failure goes to the catch below, which logs it and then takes the flag
                // fallback.
                val info = JsonUtils3.fromJsonClass(SuiMemberInfo::class.java, cachedJson)
                // Cached info with status 2 is only used until its expiry time
                if (info.vipStatus != 2 || info.expireDate >= System.currentTimeMillis()) {
                    cachedInfo = info
                }
            }
        } catch (exception: Exception) {
            LogHelper.logException(
                "账户", "account", "UserVipManager",
                "json error", exception
            )
        }

        // Without usable cached info, fall back to the locally stored VIP flag
        return cachedInfo ?: if (AccountInfoPrefs.isVip(accountName)) {
            // Only vipType is set, to a single entry of 1, so callers that check the type still
            // see a VIP.
            SuiMemberInfo(vipType = arrayListOf(1))
        } else {
            SuiMemberInfo()
        }
    }

    fun getVipInfo(notifyWhenUpdate: Boolean = true): Observable<SuiMemberInfo> {
        if (!AccountManager.hasUserAccount()) {
            return Observable.just(SuiMemberInfo())
        }

        // concat subscribes to the server call only after the cached value has been emitted, so
        // the cached value always comes first. When the server call fails, the stream completes
        // after the cached value alone, because the error turns into an empty source.
        return Observable.concat(
            Observable.just(getCachedVipInfo()),
            api.getPayVip()
                .onErrorResumeNext(Function<Throwable, ObservableSource<SuiMemberInfo>> {
                    LogHelper.logException(
                        "账户", "account", "UserVipManager",
                        "get pay vip error", it
                    )
                    Observable.empty()
                })
                .subscribeOn(SchedulerProvider.getMainScheduler())
                .flatMap {
                    val accountName = AccountManager.getAccountName()
                    // The VIP flag and the raw status are stored on every server response,
                    // including ones that match the cache.
                    AccountInfoPrefs.setVip(accountName, it.vipStatus > 0)
                    AccountKv.getOrCreate(accountName!!).suiVipStatus = it.vipStatus
                    // The server value is compared with a freshly read cache. When they are equal,
                    // the JSON is not rewritten and no event is posted.
                    if (it == getCachedVipInfo()) {
                        Observable.just(it)
                    } else {
                        try {
                            AccountKv.getOrCreate(accountName)
                                .suiMemberInfoStr = JsonUtils3.toJsonString(it)
                            if (notifyWhenUpdate) {
                                EventBus.post("changeSVipState")
                            }
                        } catch (ignore: JSONException) {
                        }
                        Observable.just(it)
                    }
                }
        ).ioToMainFlowable()
    }

    fun getVipInfoFromServer(): Observable<SuiMemberInfo> {
        if (!AccountManager.hasUserAccount()) {
            return Observable.just(SuiMemberInfo())
        }

        return api.getPayVip()
            .onErrorResumeNext(Function<Throwable, ObservableSource<SuiMemberInfo>> {
                LogHelper.logException(
                    "账户", "account", "UserVipManager",
                    "get pay vip error", it
                )
                // After a failure, subscribers get the cached value instead of an error.
                Observable.just(getCachedVipInfo())
            })
            .ioToMainFlowable()
    }

    companion object {
        /**
         * The instance is created on first access, under a lock, and reused after that.
         */
        @JvmStatic
        val instance: UserVipManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { UserVipManager() }
    }
}
