/*
 * Wraps two Retrofit HTTP interfaces behind one lazily created shared service: an RxJava-based API
 * for entry and dialog configuration, and a suspending API that copies an account book from a
 * template. Each interface instance is built by Networker for its host URL and stored in
 * BaseUrlLRU under the interface's class name, so later lookups reuse it. The callback methods
 * subscribe through ioToMainFlowable and pass the response to the caller's callback. On error they
 * log the exception and still call the callback, with a default-constructed object.
 */
package com.beltezo.biz.cloudbook.main.clouddialog

import androidx.compose.runtime.internal.StabilityInferred
import com.google.gson.annotations.SerializedName
import com.beltezo.cloud.constant.CloudURLConfig
import com.beltezo.ext.ioToMainFlowable
import com.beltezo.model.CloudDialogInfo
import com.beltezo.model.EntryInfo
import com.beltezo.vendor.http.BaseUrlLRU
import com.beltezo.vendor.http.Networker
import java.util.HashMap
import retrofit2.http.Body
import unnamed.BaseResponse
import unnamed.CloudAccountBook
import retrofit2.http.GET
import retrofit2.http.Headers
import unnamed.LogHelper
import unnamed.MethodAnnotation
import io.reactivex.Observable
import retrofit2.http.POST
import retrofit2.http.PUT

@StabilityInferred(parameters = 0)
class CloudDialogConfigService {

    private val api: CloudDialogApi

    init {
        val url = CloudURLConfig.YunMkHost.url
        // Reuse the cached API instance if one was already created
        var service: Any? = BaseUrlLRU.get(CloudDialogApi::class.java.name)
        // The !is check also replaces any cached entry stored under this name that is not a
        // CloudDialogApi.
        if (service == null || service !is CloudDialogApi) {
            service = Networker.newBuilder().build().createService(url, CloudDialogApi::class.java)
            if (service != null) {
                BaseUrlLRU.put(CloudDialogApi::class.java.name, service)
            }
        }
        // If createService returned null, this cast throws, so construction fails instead of
        // leaving api unset.
        api = service as CloudDialogApi
    }

    /**
     * Sends templateId as the JSON field "id" and suspends until the copy endpoint answers;
     * nothing here catches errors, so exceptions reach the caller.
     */
    suspend fun createDemoBook2(templateId: String): CloudAccountBook {
        return DemoBookApi.createService().createDemoBook(
            DemoBookApi.DemoBookRequestBody(bookId = templateId),
        )
    }

    fun getEntryInfo(doResult: (entryInfo: EntryInfo) -> Unit) {
        api.getEntryInfo()
            .ioToMainFlowable()
            .subscribe({ doResult(it) }, { e ->
                LogHelper.logCaught("", "MyMoney", "YunDialogConfigService", e)
                // The failure path still calls the callback, so a caller waiting on it is not left
                // hanging.
                doResult(EntryInfo())
            })
    }

    /**
     * doResult has CloudDialogInfo as its receiver, so the caller's block reads the config's
     * members without naming it.
     */
    fun loadDialogConfig(doResult: ((CloudDialogInfo).() -> Unit)) {
        api.loadDialogConfig()
            .ioToMainFlowable()
            .subscribe(
                { doResult(it) },
                { e ->
                    LogHelper.logCaught("", "MyMoney", "YunDialogConfigService", e)
                    doResult(CloudDialogInfo())
                })
    }

    private interface CloudDialogApi {
        @MethodAnnotation
        @GET("cab-market-ws/v1/suspension-info")
        @Headers(
            "U1NKX0hFQURFUg_AUTHORIZATION:1",
            "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1",
            "U1NKX0hFQURFUg_Trading-Entity:1",
        )
        fun getEntryInfo(): Observable<EntryInfo>

        @MethodAnnotation
        @GET("cab-market-ws/v1/template-guide")
        @Headers(
            "U1NKX0hFQURFUg_AUTHORIZATION:1",
            "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1",
            "U1NKX0hFQURFUg_Trading-Entity:1",
        )
        fun loadDialogConfig(): Observable<CloudDialogInfo>

        @MethodAnnotation
        @PUT("cab-market-ws/v2/preference")
        @Headers(
            "U1NKX0hFQURFUg_AUTHORIZATION:1",
            "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1",
            "U1NKX0hFQURFUg_Trading-Entity:1",
        )
        /**
         * The map's keys and lists are serialized as the JSON request body of the PUT.
         */
        fun updateFloatEntryState(@Body configs: HashMap<String, List<Any>>): Observable<BaseResponse>
    }

    private interface DemoBookApi {
        data class DemoBookRequestBody(
            @SerializedName("id")
            val bookId: String,
        )

        @MethodAnnotation
        @POST("/cab-config-ws/v4/user/account-book/copy")
        @Headers(
            "U1NKX0hFQURFUg_AUTHORIZATION:1",
            "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1",
        )
        suspend fun createDemoBook(
            @Body
            requestBody: DemoBookRequestBody,
        ): CloudAccountBook

        companion object {
            /**
             * Uses the same cache-or-build steps as the outer init, but against SuiCloudHost, and
             * runs on every createDemoBook2 call.
             */
            fun createService(): DemoBookApi {
                val url = CloudURLConfig.SuiCloudHost.url
                // Reuse the cached API instance if one was already created
                var service: Any? = BaseUrlLRU.get(DemoBookApi::class.java.name)
                if (service == null || service !is DemoBookApi) {
                    service = Networker.newBuilder().build().createService(url, DemoBookApi::class.java)
                    if (service != null) {
                        BaseUrlLRU.put(DemoBookApi::class.java.name, service)
                    }
                }
                return service as DemoBookApi
            }
        }
    }

    companion object {
        /**
         * By default, lazy is synchronized, so concurrent first accesses still create only one
         * service.
         */
        val instance by lazy { CloudDialogConfigService() }

        fun get(): CloudDialogConfigService {
            return instance
        }
    }
}
