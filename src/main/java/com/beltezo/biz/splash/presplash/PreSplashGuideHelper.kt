/*
 * Requests landing-page guide data for a promotion link and reports the result through one stored
 * callback. requestGuideRecommend builds JSON from channel and device identifiers, encrypts it and
 * posts it as the form field "data". In the response mapping, a /newGuide URL whose storeID has no
 * local template is cut back to the bare path. Results reach onGuideResponse or onGuideError on
 * the main scheduler. The singleton keeps callback and cachedUrl as shared state: a later request
 * or setCallback replaces the callback that pending responses report to, and getCachedUrl returns
 * the traceId from the last successful response.
 */
package com.beltezo.biz.splash.presplash

import retrofit2.http.POST
import android.content.Context
import android.net.Uri

import androidx.compose.runtime.internal.StabilityInferred

import com.google.gson.annotations.SerializedName
import com.beltezo.common.url.URLConfig
import com.beltezo.vendor.http.Networker

import org.json.JSONObject

import unnamed.BaseInfoManager
import unnamed.ChannelManager
import unnamed.CipherUtils
import unnamed.DeviceInfo
import unnamed.EventTracker
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import unnamed.JsonUtils
import unnamed.LogHelper
import unnamed.NetworkUtils
import io.reactivex.Observable
import unnamed.SchedulerProvider
import unnamed.TemplateListService

@StabilityInferred(parameters = 0)
object PreSplashGuideHelper {
    private var callback: GuideCallback? = null

    private var cachedUrl: String? = null

    /**
     * 推广直达落地页，请求后端接口获取引导数据
     */
    fun requestGuideRecommend(context: Context, callback: GuideCallback) {
        // The callback is stored even when there is no network; in that case no request is made
        // and the callback is never called.
        this.callback = callback
        val jsonObject = JSONObject()
        jsonObject.put("product", "SSJ")
        jsonObject.put("partner", ChannelManager.getChannelOrDefault())
        jsonObject.put("udid", DeviceInfo.getUuid())
        jsonObject.put("imei", BaseInfoManager.getCachedImei())
        jsonObject.put("imei2", BaseInfoManager.getCachedImei2())
        jsonObject.put("androidId", BaseInfoManager.getAndroidId())
        jsonObject.put("deviceId", BaseInfoManager.getCachedDeviceId())
        jsonObject.put("oaid", BaseInfoManager.getOAId())

        if (NetworkUtils.isNetworkAvailable(context)) {
            EventTracker.logView("推广直达_激活后请求直达")
            val mService = Networker.createService(URLConfig.sAdSupportUrl, GuideApi::class.java)
            val data = CipherUtils.encryptDefault(jsonObject.toString())

            mService
                .getGuideRecommend(data)
                .map { guideResponse: GuideResponse ->
                    // 链接 path 为 /newGuide 时，校验其中 storeID 对应的模板
                    val url = guideResponse.data.url
                    // Gson can leave url null despite its non-null type, so this check guards the
                    // parse.
                    if (url != null) {
                        val uri = Uri.parse(url)
                        val path = uri.path
                        // The path is compared case-insensitively, and a null path never matches.
                        if ("/newGuide".equals(path, true)) {
                            val storeID = uri.getQueryParameter("storeID")
                            if (storeID.isNullOrEmpty().not()) {
                                // 模板不存在时，去掉参数，只保留 path 为 /newGuide 的链接
                                val template = TemplateListService().getTemplateDetail(storeID)
                                if (template == null) {
                                    guideResponse.data.url =
                                        "${uri.scheme}://${uri.host}/newGuide"
                                }
                            }
                        }
                    }
                    guideResponse
                }
                .subscribeOn(SchedulerProvider.io())
                .observeOn(SchedulerProvider.getMainScheduler())
                .subscribe({ onGuideResponse(it) }, { onGuideError(it) })
        }
    }

    /**
     * 设置回调
     */
    fun setCallback(callback: GuideCallback?) {
        // Passing null detaches the listener, so later responses are handled without anyone being
        // notified.
        this.callback = callback
    }

    /**
     *
     * 获取模板Id的回调
     *
     */
    interface GuideCallback {
        fun onSuccess(response: GuideResponse)
        fun onFail()
    }

    /**
     * 请求数据接口
     */
    interface GuideApi {
        /**
         * Form-encoded POST whose only field is the encrypted JSON string.
         */
        @POST("channel-material-api/query/android")
        @FormUrlEncoded
        fun getGuideRecommend(@Field("data") jsonParam: String): Observable<GuideResponse>
    }

    /**
     * 请求返回数据类
     */
    class GuideResponse(
        @SerializedName("result")
        var result: String,

        @SerializedName("message")
        private var messag: String,

        @SerializedName("data")
        var data: GuideData
    ) {
        override fun toString(): String =
            "GuideResponse(result=$result, messag=$messag, data=$data)"

        /**
         * Equality compares all three fields, including the private message, to match hashCode.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is GuideResponse) return false

            val that = other
            if (result != that.result) return false
            if (messag != that.messag) return false
            if (data != that.data) return false

            return true
        }

        override fun hashCode(): Int {
            var result1 = result.hashCode()
            result1 = 31 * result1 + messag.hashCode()
            result1 = 31 * result1 + data.hashCode()
            return result1
        }
    }

    /**
     * 请求返回数据data
     */
    class GuideData(
        @SerializedName("code")
        val code: String = "",
        @SerializedName("url")
        var url: String = "",
        @SerializedName("cid")
        val cid: String = "",
        @SerializedName("traceId")
        val traceId: String = ""
    ) {
        /**
         * All four fields must match; the "" defaults apply only when the constructor is called
         * without them.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is GuideData) return false

            if (code != other.code) return false
            if (url != other.url) return false
            if (cid != other.cid) return false
            if (traceId != other.traceId) return false

            return true
        }

        override fun hashCode(): Int {
            var result = code.hashCode()
            result = 31 * result + url.hashCode()
            result = 31 * result + cid.hashCode()
            result = 31 * result + traceId.hashCode()
            return result
        }

        override fun toString(): String {
            return "GuideData(code=$code, url=$url, cid=$cid, traceId=$traceId)"
        }
    }

    private fun onGuideResponse(response: GuideResponse?) {
        // Only a result of exactly "200" counts as success; a null response or any other code goes
        // to onFail.
        if (response?.result == "200") {
            synchronized(this@PreSplashGuideHelper) {
                // The cache holds the response's traceId, not its url.
                cachedUrl = response?.data?.traceId
            }
            callback?.onSuccess(response!!)
        } else {
            callback?.onFail()
        }
        // The event is logged for both outcomes, with "" when the response cannot be converted to
        // JSON.
        EventTracker.logViewWithExtra("站外_落地页_创建成功", JsonUtils.toJsonString(response) ?: "")
    }

    /**
     * Errors from the request or the mapping step end here: they are logged, and the current
     * callback gets onFail.
     */
    private fun onGuideError(e: Throwable?) {
        LogHelper.logCaught("", "MyMoney", "PreSplashPresenter", e)
        callback?.onFail()
        EventTracker.logViewWithExtra("站外_落地页_创建失败", e?.message ?: "")
    }

    /**
     * Returns null until a successful response has been received.
     */
    fun getCachedUrl(): String? {
        return cachedUrl
    }

}
