/*
 * Backs a recharge screen that works in a book mode and a user mode: it reads the customer-service
 * widget config, requests an ad, loads pay options, the pay URL, premium features, the balance,
 * operation-space content and VIP info, and checks a timed pay-channel switch. Most loaders run
 * through vmLaunchOnError and publish into LiveData fields. On failure, some loaders reset their
 * field to null and others leave the old value. The balance is chained to bannerData, so
 * queryBalance's result only reaches observers once queryOperationSpaceInfo (or anything else)
 * sets bannerData.
 */
package com.beltezo.cloud.ui.recharge

import android.text.TextUtils
import android.view.View
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.google.gson.JsonParser
import com.beltezo.api.SsjApi
import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.biz.adrequester.response.ConfigBean
import com.beltezo.biz.adrequester.response.ResponseBean
import com.beltezo.cloud.api.CloudApi
import com.beltezo.cloud.api.YunRoleApi
import com.ixterio.nlog.AdEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import unnamed.AccountBookService
import unnamed.AdRequestManager
import unnamed.BaseApplication
import io.reactivex.disposables.Disposable
import unnamed.ErrorMessage
import unnamed.LogHelper
import unnamed.NetworkUtils2
import unnamed.OperationApi
import unnamed.RechargeApi
import unnamed.WidgetManager

class RechargeViewModel : BaseViewModel() {
    private val ssjApi by lazy {
        SsjApi.create()
    }

    private val accountApi by lazy {
        CloudApi.getInstance()
    }

    private val operateActApi by lazy {
        OperationApi.create()
    }

    private val payApi by lazy {
        RechargeApi.api
    }

    val yunRoleApi = YunRoleApi.getApi()
    private var adDisposable: Disposable? = null
    val balance = MediatorLiveData<String>()
    var serviceVisibility: Int = View.GONE
    var serviceTitle: String = ""
    var serviceUrl: String = ""
    val operationSpaceData = MutableLiveData<OperationApi.OperationData<OperationApi.SpaceInfo>>()
    val recommendData = MutableLiveData<OperationApi.PageNoticeInfo>()
    val bannerData = MutableLiveData<OperationApi.OperationCornerInfo?>()
    val cornerData = MutableLiveData<OperationApi.OperationRecommendInfo>()
    val adConfigData = MutableLiveData<ConfigBean?>()
    val payOptionsData = MutableLiveData<MutableList<RechargeApi.PayOptions>?>()
    val payUrlData = MutableLiveData<RechargeApi.Recharge?>()
    val premiumFeatureData = MutableLiveData<YunRoleApi.PremiumFeature2?>()
    val vipGiftData = MutableLiveData<CloudApi.UserVipInfo?>()

    /**
     * Fills the three plain service fields, which are not LiveData, so callers read them after
     * this returns. A null config throws at the !! and ends up in the catch block, which logs it.
     * enable == 1 shows the service entry; any other value, or a missing key, hides it. Only an
     * empty url triggers the detail log.
     */
    fun loadServiceConfig() {
        val config = WidgetManager.getInstance().getConfig("search_page_customer_service_config")
        try {
            val jsonObject = JSONObject(config!!)
            serviceVisibility = if (jsonObject.optInt("enable", 0) == 1) {
                View.VISIBLE
            } else {
                View.GONE
            }
            serviceUrl = jsonObject.optString("url")
            serviceTitle = jsonObject.optString("title")
            if (TextUtils.isEmpty(config) || TextUtils.isEmpty(serviceUrl)) {
                LogHelper.logDetailed(
                    "",
                    "suicloud",
                    "",
                    "customer service config link null $config"
                )
            }
        } catch (e: Exception) {
            LogHelper.logException(
                "",
                "suicloud",
                "",
                "customer service config json error $config",
                e
            )
        }
    }

    /**
     * Without a network nothing is requested and adConfigData stays as it was. Any mode other than
     * user_recharge uses the book position.
     */
    fun loadAd(payMode: String) {
        if (!NetworkUtils2.isNetworkAvailable(BaseApplication.context)) {
            return
        }

        val positionId = when (payMode) {
            "book_recharge" -> "XJBCZJGFCYYW"
            "user_recharge" -> "GRZHCZFCB"
            else -> "XJBCZJGFCYYW"
        }
        // Disposing the previous subscription keeps at most one ad request alive.
        adDisposable?.dispose()
        adDisposable = AdRequestManager().buildRequest()
            .withProductName("MyMoney")
            .addPositionIndexes(positionId)
            .withPositionSize(positionId, 355, 133)
            .withBookId(AccountBookService.currentBookId().toString())
            .requestAd()
            .subscribe({ responseBean: ResponseBean ->
                if (responseBean.isSuccess) {
                    val configBean = responseBean.firstConfigObject
                    if (configBean != null) {
                        adConfigData.value = configBean
                    } else {
                        adConfigData.value = null
                    }
                }
                adDisposable = null
            }, {
                // On error, observers get null, and an exception event is recorded for the same
                // position.
                adConfigData.value = null
                LogHelper.logCaught("广告", "base", "", it)
                AdEvent.Builder()
                    .setEType("exception")
                    .setPositionId(positionId)
                    .record()
                adDisposable = null
            })
    }

    /**
     * Cancels a pending ad request so its callbacks cannot write to LiveData after the ViewModel
     * is cleared.
     */
    override fun onCleared() {
        adDisposable?.dispose()
        adDisposable = null
        super.onCleared()
    }

    fun loadPayOptions(payType: String, productName: String) {
        vmLaunchOnError({
            val result = payApi.queryPayOptions(payType, productName)
            // Copied into a mutable list; null on failure lets observers tell a failure apart from
            // an empty list.
            payOptionsData.value = result.toMutableList()
        }, {
            payOptionsData.value = null
            LogHelper.logCaught("", "suicloud", "", it)
        })

    }

    fun loadPayUrl(queryBody: RechargeApi.QueryBody, rechargeMode: String) {
        vmLaunchOnError({
            // Any mode other than user_recharge falls back to the book recharge endpoint.
            val data = when (rechargeMode) {
                "book_recharge" -> {
                    payApi.getRechargeUrl(queryBody)
                }

                "user_recharge" -> {
                    payApi.getPersonalRechargeUrl(queryBody)
                }

                else -> {
                    payApi.getRechargeUrl(queryBody)
                }

            }
            payUrlData.value = data
        }, {
            payUrlData.value = null
            LogHelper.logCaught("", "suicloud", "", it)
        })

    }

    fun loadPremiumFeature(identityCode: String?) {
        vmLaunchOnError({
            // A null or empty code returns before any request, and premiumFeatureData keeps its
            // previous value.
            if (TextUtils.isEmpty(identityCode)) {
                return@vmLaunchOnError
            }
            val list = yunRoleApi.queryBookAllPremiumFeatures(0)
            var findFeature: YunRoleApi.PremiumFeature2? = null
            if (list != null) {
                // Linear scan keeping the first feature whose code equals identityCode; no match
                // or a null list publishes null.
                for (feature in list) {
                    if (feature.code == identityCode) {
                        findFeature = feature
                        break
                    }
                }
            }
            premiumFeatureData.value = findFeature
        }, {
            premiumFeatureData.value = null
            LogHelper.logCaught(
                "",
                "suicloud",
                "",
                it
            )
        })
    }

    fun queryBalance(isPersonal: Boolean) {
        vmLaunchOnError({
            // Personal mode reads the total amount and book mode reads the nested account balance;
            // either can be null.
            val result = if (isPersonal) {
                accountApi.queryPersonalBananaBalance()?.getTotalAmount()
            } else {
                accountApi.queryBookBananaBalance()?.accountBalance?.balance
            }
            // MediatorLiveData rejects re-adding the same source with a different observer, and
            // each call makes a new lambda capturing its own result, so the old one is removed
            // first. The balance is then posted whenever bannerData emits, including when it emits
            // null.
            balance.removeSource(bannerData)
            balance.addSource(bannerData) {
                balance.postValue(result)
            }
        }, {
            // On failure the balance is left untouched and only a message is logged, with a fixed
            // fallback text when none can be extracted.
            val message = ErrorMessage.extractMessage(it) ?: "获取余额数据失败"
            LogHelper.logDebug("", message)
        })
    }

    fun queryOperationSpaceInfo(payModel: String) {
        vmLaunchOnError({
            val topList = mutableListOf<String>()
            val cornerList = mutableListOf<String>()
            // An unknown mode sends empty top and corner lists, so only the recommend key is
            // queried.
            when (payModel) {
                "book_recharge" -> {
                    topList.add("rechange_top")
                    cornerList.add("recharge_stair_corner")
                }

                "user_recharge" -> {
                    topList.add("rechange_top_user")
                    cornerList.add("personal_recharge_stair_corner")
                }
            }
            val recommendList = mutableListOf<String>()
            recommendList.add("recharge_result_recommend")
            // Starts a separate VIP request; it does not wait for or depend on the space query
            // below.
            queryUserVip()
            val req = OperationApi.OperationQuery(
                OperationApi.EmptyRequest(),
                OperationApi.PageNoticeBody(
                    OperationApi.PageNoticeReq(topList),
                    OperationApi.OperationCornerReqVo(cornerList),
                    OperationApi.OperationRecommendReqVo(recommendList)
                )
            )
            val response = operateActApi.queryOperationSpaceInfo(req)
            // succeed must be exactly true; null counts as failure.
            if (response.succeed == true && response.data != null) {
                val spaceData = response.data!!
                val pageNotices = spaceData.pageNoticeInfo?.pageNoticeRespList
                val corners = spaceData.operationCornerInfo?.operationCornerRespList
                val recommend = spaceData.operationRecommendInfo?.operationRecommendRespList
                // Page notices go to recommendData and recommend entries go to cornerData, and
                // each is published only when non-empty, otherwise the old value stays.
                // bannerData, by contrast, is set to null when empty, which also releases the
                // pending balance.
                if (!pageNotices.isNullOrEmpty()) {
                    recommendData.value = spaceData.pageNoticeInfo!!
                }
                if (corners.isNullOrEmpty()) {
                    bannerData.value = null
                } else {
                    bannerData.value = spaceData.operationCornerInfo
                }
                if (!recommend.isNullOrEmpty()) {
                    cornerData.value = spaceData.operationRecommendInfo!!
                }
            } else {
                // operationSpaceData is only ever set to null in this class.
                operationSpaceData.value = null
            }
        }, {
            operationSpaceData.value = null
            val message = ErrorMessage.extractMessage(it) ?: "活动获取数据失败"
            LogHelper.logDebug("", message)
        })
    }

    /**
     * 读取 recharge_with_wcp 配置，当前时间处于配置的起止时间之间时回调 false，否则回调 true
     */
    fun queryPayChannelConfig(callback: (Boolean) -> Unit) {
        vmScopeLaunch(onError = {
            //出错时按可用处理
            callback(true)
        }) {
            withContext(Dispatchers.IO) {
                // The body is closed by use after being read as a string. A null body, a missing
                // key or a bad timestamp throws, and onError then reports true.
                val response = ssjApi.getSpecificConfig(
                    keyCodes = "recharge_with_wcp"
                ).execute().body()?.use {
                    it.string()
                }
                // The config value is itself a JSON string, so it is parsed twice: once for the
                // outer object, then again for the embedded text.
                val configJson = JsonParser().parse(
                    JsonParser().parse(response).asJsonObject.get("recharge_with_wcp")
                        .asString
                ).asJsonObject
                val startTime = configJson.get("start_timestamp").asLong
                val endTime = configJson.get("end_timestamp").asLong
                // The timestamps are compared in seconds with both bounds inclusive. For example,
                // start 100, end 200 and now 150 gives false, while now 201 gives true.
                val currentTime = System.currentTimeMillis() / 1000
                val isAvaliable = !(startTime <= currentTime && currentTime <= endTime)
                // The request runs on IO, and the callback is switched back to Main.
                withContext(Dispatchers.Main) {
                    //判断是否可用
                    callback(isAvaliable)
                }
            }
        }
    }

    fun queryUserVip() {
        vmLaunchOnError({
            // On failure, vipGiftData keeps its previous value.
            vipGiftData.value = accountApi.getUserVipInfo()
        }, {
            val message = ErrorMessage.extractMessage(it) ?: ""
            LogHelper.logDebug("", message)
        })
    }


    fun queryVipGift() {
        vmLaunchOnError({
            val response = accountApi.getUserVipInfo()
            vipGiftData.value = response
        }, {
            // Unlike queryUserVip, a failure here publishes an empty UserVipInfo instead of
            // leaving the old value.
            vipGiftData.value = CloudApi.UserVipInfo()
            LogHelper.logCaught("", "suicloud", "", it)
        })
    }
}
