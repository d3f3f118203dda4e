/*
 * Requests a guide recommendation when the network is available. It builds a JSON body of product,
 * channel and device identifiers, AES-encrypts it and posts it as the form field data. On the IO
 * thread, a response URL pointing to /newGuide with a storeID that has no local template is cut
 * back to the bare /newGuide address. The result is then delivered on the main thread to the one
 * callback stored in this object. A response whose result is "200" counts as success and also
 * records its traceId.
 */
package com.beltezo.biz.splash.presplash

import android.content.Context
import android.net.Uri
import com.zenlanix.tlog.TLog
import com.google.gson.annotations.SerializedName
import unnamed.BaseInfoManager
import com.beltezo.biz.analytis.ZenlanixLogEvents
import unnamed.TemplateListService
import com.beltezo.common.url.URLConfig
import com.beltezo.utils.ChannelUtil
import com.beltezo.utils.EncryptUtil
import com.beltezo.utils.GsonUtil
import com.beltezo.utils.MyMoneyCommonUtil
import com.beltezo.vendor.http.Networker
import com.ixterio.android.extensions.framework.NetworkUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * description 闪屏页逻辑帮助类
 */
object PreSplashHelper {

    /**
     * Only one callback is held, so a later requestGuide or setRequestCallback replaces it, and
     * setting null makes a pending result go unheard.
     */
    private var callback: RequestCallback? = null

    /**
     * Written only inside synchronized on a "200" response; readable from outside but settable
     * only here.
     */
    var lastTraceId: String? = null
        private set

    interface RequestCallback {
        fun onFailure()
        fun onSuccess(guideResponse: GuideResponse)
    }

    interface GuideRecommendApi {
        @FormUrlEncoded
        @POST("channel-material-api/query/android")
        fun getGuideRecommend(@Field("data") body: String): Observable<GuideResponse>
    }

    private fun onGuideError(e: Throwable?) {
        TLog.logException("", "MyMoney", "PreSplashPresenter", e)
        callback?.onFailure()
        ZenlanixLogEvents.logCustomEvent("站外_落地页_创建失败", (e?.message ?: ""))
    }

    private fun onGuideResponse(response: GuideResponse?) {
        // Only the exact string "200" is success; any other code, or a null response, reports
        // failure.
        if (response?.result == "200") {
            // 记录最后一次traceId
            synchronized(this) { lastTraceId = response?.data?.traceId }
            // The !! cannot fail here, because a null response never equals "200".
            callback?.onSuccess(response!!)
        } else {
            callback?.onFailure()
        }
        // This event is logged for every response, including non-200 ones, with the response
        // serialized to JSON.
        ZenlanixLogEvents.logCustomEvent("站外_落地页_创建成功", GsonUtil.toJson2(response) ?: "")
    }

    /**
     * The callback is stored before the network check, so with no network nothing is sent and the
     * callback is never called.
     */
    fun requestGuide(context: Context, callback: RequestCallback) {
        this.callback = callback

        val jsonObject = JSONObject()
        jsonObject.put("product", "SSJ")
        jsonObject.put("partner", ChannelUtil.getChannel())
        jsonObject.put("udid", MyMoneyCommonUtil.getUdid())
        jsonObject.put("imei", BaseInfoManager.getImei())
        jsonObject.put("imei2", BaseInfoManager.getImei2())
        jsonObject.put("androidId", BaseInfoManager.getAndroidId())
        jsonObject.put("deviceId", BaseInfoManager.getDeviceId())
        jsonObject.put("oaid", BaseInfoManager.getOaid())
        if (NetworkUtils.isNetworkAvailable(context)) {
            ZenlanixLogEvents.logEvent("推广直达_激活后请求直达")
            Networker.createApi(URLConfig.sAdSupportUrl, GuideRecommendApi::class.java)
                .getGuideRecommend(EncryptUtil.encryptStrByAES(jsonObject.toString()))
                .map { guideResponse ->
                    val url = guideResponse.data?.url
                    if (url != null) {
                        val uri = Uri.parse(url)
                        // The path is compared ignoring case, so "/NewGuide" also matches.
                        if ("/newGuide".equals(uri.path, true)) {
                            val storeId = uri.getQueryParameter("storeID")
                            if (!storeId.isNullOrEmpty()) {
                                // 本地没有对应模板时跳转到通用引导页
                                if (TemplateListService().findTemplate(storeId) == null) {
                                    guideResponse.data.url =
                                        uri.scheme +
                                        "://" +
                                        uri.host +
                                        "/newGuide"
                                }
                            }
                        }
                    }
                    // The same response object is passed on, with its url possibly changed in
                    // place.
                    guideResponse
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response -> onGuideResponse(response) }) { e -> onGuideError(e) }
        }
    }

    fun setRequestCallback(callback: RequestCallback?) {
        this.callback = callback
    }


    /**
     * data is typed non-null, but the code still reads it through safe calls.
     */
    data class GuideResponse(
        @SerializedName("result")
        val result: String = "",

        @SerializedName("message")
        val messag: String = "",

        @SerializedName("data")
        val data: GuideData
    )

    /**
     * url is a var so the map step can rewrite it before the callback sees it.
     */
    data class GuideData(
        @SerializedName("code")
        val code: String = "",
        @SerializedName("url")
        var url: String = "",
        @SerializedName("cid")
        val cid: String = "",
        @SerializedName("traceId")
        val traceId: String = ""
    )

}
