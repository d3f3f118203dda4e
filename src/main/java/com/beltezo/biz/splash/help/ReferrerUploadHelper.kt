/*
 * Reads an install-referrer record from an app store's content provider and uploads it to a
 * server, at most until one upload succeeds. uploadCorrespondenceInfo is the entry point: it
 * checks channel, device manufacturer, the uploaded flag and the network, then runs uploadReferrer
 * on a background coroutine after a 2-second delay. uploadReferrer reads the first row's three
 * columns and hands them to postCorrespondenceInfo, which builds a form map and sends it
 * synchronously on that same thread. AppKv.referrerIsUploaded is the shared state that stops later
 * attempts; it is set after a successful response, or when the provider returns no cursor.
 */
package com.beltezo.biz.splash.help

import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Build

import androidx.compose.runtime.internal.StabilityInferred

import com.beltezo.common.url.URLConfig
import com.beltezo.data.kv.AppKv
import com.beltezo.vendor.http.Networker

import java.util.Locale

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import unnamed.AccountManager
import unnamed.BaseApplication
import unnamed.BaseInfoManager
import unnamed.ChannelManager
import unnamed.CorrespondenceApi
import unnamed.DispatcherProvider
import unnamed.EmptyCoroutineScope
import unnamed.LogHelper
import unnamed.NetworkUtils

@StabilityInferred(parameters = 0)
object ReferrerUploadHelper {
    private fun uploadReferrer(context: Context) {
        val uri = Uri.parse("content://com.huawei.appmarket.commondata/item/5")
        var cursor: Cursor? = null
        try {
            // Queries with no projection or selection clause, passing this app's package name as
            // the only selection argument.
            cursor = context.contentResolver.query(uri, null, null, arrayOf(BaseApplication.context.packageName), null)
            if (cursor != null) {
                cursor.moveToFirst()
                // referrer
                val referrer = cursor.getString(0)
                // 点击时间
                val clickTime = cursor.getString(1)
                // 安装时间
                val installTime = cursor.getString(2)
                // A null column makes the !! assertion throw; the catch below logs it and the flag
                // stays false, so the next entry call tries again.
                postCorrespondenceInfo(referrer!!, clickTime!!, installTime!!)
            } else {
                // No cursor means the provider gave nothing to read, so the flag is set and no
                // later attempt is made.
                AppKv.referrerIsUploaded = true
            }
        } catch (e: Exception) {
            // Exceptions thrown by postCorrespondenceInfo, including network failures from
            // execute(), also land here and leave the flag unchanged.
            LogHelper.logError("", "MyMoney", "ReferrerUploadHelper", e.message)
        } finally {
            cursor?.close()
        }
    }

    fun uploadCorrespondenceInfo() {
        // Both this channel check and the manufacturer check below must pass, or nothing runs.
        if (!ChannelManager.isHuaweiChannel()) return

        val manufacturer = Build.MANUFACTURER
        if (!manufacturer.lowercase(Locale.getDefault()).contains("huawei")) return

        if (!AppKv.referrerIsUploaded && NetworkUtils.isNetworkAvailable(BaseApplication.context)) {
            EmptyCoroutineScope.launch(DispatcherProvider.getDefault()) {
                delay(2000)
                uploadReferrer(BaseApplication.context)
            }
        }
    }

    private fun postCorrespondenceInfo(referrer: String, clickTime: String, installTime: String) {
        val mService = Networker.createService(URLConfig.sCorrespondenceInfoUrl, CorrespondenceApi::class.java)
        val map = HashMap<String, String>()
        try {
            map["referrer"] = referrer
            map["clickTime"] = clickTime
            map["installTime"] = installTime
            map["packageName"] = BaseApplication.context.packageName
            map["channel"] = ChannelManager.getChannelOrDefault()
            map["oaid"] = BaseInfoManager.getOAId()
            map["udid"] = BaseInfoManager.getUdid()
            map["uid"] = AccountManager.getCurrentAccount()
            map["productName"] = BaseInfoManager.getProductName()
            map["systemVersion"] = BaseInfoManager.getSystemVersion()
        } catch (e: Exception) {
            LogHelper.logError("", "MyMoney", "ReferrerUploadHelper", e.message)
        }

        // execute() blocks the current thread; here that is the default-dispatcher coroutine
        // started in uploadCorrespondenceInfo.
        val response = mService.uploadCorrespondenceInfo(map).execute()
        // Only an HTTP 2xx response marks the referrer as uploaded.
        if (response.isSuccessful) {
            AppKv.referrerIsUploaded = true
        }
    }
}
