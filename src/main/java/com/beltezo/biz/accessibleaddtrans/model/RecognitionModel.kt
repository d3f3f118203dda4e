/*
 * Sends recognised speech text, or a sid when there is no text, to a voice-bill HTTP endpoint and
 * turns the JSON reply into a VoiceBillBean for a callback. recognise disposes any request still
 * in flight before starting another, so only the latest call can report. createRequest picks the
 * endpoint and builds a fresh Retrofit service through defaultCallback on every call. Server error
 * codes, empty bodies, unsupported bill types and timeouts all reach onError.
 */
package com.beltezo.biz.accessibleaddtrans.model

import retrofit2.http.Query
import com.beltezo.common.url.URLConfig
import com.beltezo.ext.subscribeOnIo
import com.beltezo.vendor.http.Networker
import okhttp3.ResponseBody
import org.json.JSONObject
import io.reactivex.disposables.Disposable
import retrofit2.http.GET
import retrofit2.http.Headers
import unnamed.JsonUtils3 as JsonParser2
import io.reactivex.Observable
import unnamed.VoiceBillBean
import java.util.concurrent.TimeUnit

class RecognitionModel {

    interface RecognitionCallback {
        fun onResult(result: VoiceBillBean?)
        fun onError(e: Throwable)
    }

    interface VoiceBillApi {

        @GET("v1/voice_bill")
        @Headers("U1NKX0hFQURFUg_MINOR_VERSION:1")
        fun requestVoiceBill(@Query("voiceTxt") voiceTxt: String): Observable<ResponseBody>

        @GET("v1/oppo/voice_bill")
        @Headers("U1NKX0hFQURFUg_MINOR_VERSION:1")
        fun requestOppoVoiceBill(@Query("sid") sid: String): Observable<ResponseBody>

        companion object {
            fun defaultCallback(): VoiceBillApi {
                // Each of these timeouts is 10 seconds, apart from the shorter overall timeout
                // that recognise applies.
                val networker = Networker.createBuilder()
                    .setConnectTimeout(10, TimeUnit.SECONDS)
                    .setReadTimeout(10, TimeUnit.SECONDS)
                    .setWriteTimeout(10, TimeUnit.SECONDS)
                    .build()
                val url: String = URLConfig.sVoice2BillUrl
                return networker.createService(url, VoiceBillApi::class.java)
            }
        }
    }

    private var disposable: Disposable? = null

    fun recognise(
        originalText: String,
        sid: String = "",
        callback: RecognitionCallback,
        timeOut: Long = 3000
    ) {
        // With nothing to send, a null result is reported at once and no request is made.
        if (originalText.isEmpty() && sid.isEmpty()) {
            callback.onResult(null)
            return
        }
        disposable?.let {
            if (!it.isDisposed) {
                it.dispose()
            }
        }
        disposable = createRequest(originalText, sid)
            .timeout(timeOut, TimeUnit.MILLISECONDS)
            .subscribe({
                val response = it.string()
                if (response.isEmpty()) {
                    // RxJava catches exceptions thrown in this onNext lambda and hands them to the
                    // error consumer, so each throw here ends in callback.onError.
                    throw RuntimeException("response empty")
                } else {
                    val jsonObject = JSONObject(response)
                    // optInt returns 0 when code is missing, so a reply without a code counts as
                    // success.
                    val code = jsonObject.optInt("code")
                    val errMsg = when (code) {
                        0 -> ""
                        602 -> "账单识别失败"
                        else -> "失败"
                    }
                    if (errMsg.isNotEmpty()) {
                        val msg = jsonObject.optString("message")
                        // Example: code 602 with message m gives an error text made of the 602
                        // label, a comma and m.
                        throw RuntimeException("$errMsg, $msg")
                    }
                    val dataObject = jsonObject.optJSONObject("data")
                    if (dataObject != null) {
                        val result =
                            JsonParser2.fromJsonClass(VoiceBillBean::class.java, dataObject.toString())
                        // For a sid-only request originalText is the empty string.
                        result.originalText = originalText
                        if (result.type == 2 || result.type == 1) {
                            callback.onResult(result)
                        } else {
                            throw RuntimeException("no support bill type")
                        }
                    }
                }
            }, {
                callback.onError(it)
            })
    }

    private fun createRequest(originalText: String, sid: String): Observable<ResponseBody> {
        // Stays empty only if both inputs are empty, which recognise already excludes.
        var observable: Observable<ResponseBody> = Observable.empty()
        if (originalText.isNotEmpty()) {
            observable = VoiceBillApi.defaultCallback().requestVoiceBill(originalText)
                .subscribeOnIo()
        } else if (sid.isNotEmpty()) {
            observable = VoiceBillApi.defaultCallback().requestOppoVoiceBill(sid)
                .subscribeOnIo()
        }
        return observable
    }

    fun cancel() {
        disposable?.dispose()
    }

}
