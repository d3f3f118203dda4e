/*
 * Implements the hybrid SDK's StandardJsApiProvider for the host app. It answers device, user,
 * location and account book requests, opens URLs, relays page-loaded events and routes statistic
 * reports. Most methods either forward to host helpers such as UserInfoManager,
 * GetLocationInfoProxy, MRouter and the two analytics uploaders, or fill the SDK's info objects in
 * place. registerJsApis keeps super's standard registrations and then adds the account book
 * handler.
 */
package com.beltezo.jscore.api

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.beltezo.biz.analytis.count.data.EventData
import com.beltezo.jscore.event.Recommend
import com.beltezo.vendor.router.MRouter
import com.ixterio.android.suihybrid.jssdk.JsApiStore
import com.ixterio.android.suihybrid.jssdk.StandardJsApiProvider
import com.ixterio.android.suihybrid.jssdk.accountbook.JsAccountBookInfo
import com.ixterio.android.suihybrid.jssdk.api.JsApi
import com.ixterio.android.suihybrid.jssdk.api.info.GetLocationInfo
import com.ixterio.android.suihybrid.jssdk.api.info.GetUserInfo
import com.ixterio.android.suihybrid.jssdk.api.info.JsDeviceInfo
import com.ixterio.android.suihybrid.jssdk.api.info.JsUserInfo
import com.ixterio.android.suihybrid.jssdk.api.network.JsReport
import com.ixterio.android.suihybrid.webview.X5WebView
import com.ixterio.nlog.NLogger
import unnamed.AccountBookManager
import unnamed.AppPreferences
import unnamed.BaseApplication
import unnamed.ChannelManager
import unnamed.DeviceInfo
import unnamed.EventBus
import unnamed.UploadManager
import unnamed.dimensionToPx
import unnamed.getStatusBarHeight
import unnamed.requestAccountBookInfo

class JsApiProviderImpl : StandardJsApiProvider() {

    override fun createJsApis(webView: X5WebView): List<JsApi> {
        // Extra APIs beyond the standard set are created for each web view, using that view's
        // context.
        return listOf(LoadRewardVideoAd(webView.context))
    }

    override fun registerJsApis(store: JsApiStore) {
        super.registerJsApis(store)
        store.requestAccountBookInfo {
            // With no current book, the handler returns null rather than an empty info object.
            val vo = AccountBookManager.getInstance().currentBook ?: return@requestAccountBookInfo null
            val info = JsAccountBookInfo()
            info.bookId = vo.syncAccountBookID
            info.bookName = vo.accountBookName
            info.occasion = vo.occasion
            info.storeId = vo.storeID
            info.bookType = vo.type
            info
        }
    }

    override fun onPageLoaded(event: String) {
        // Each page-loaded event name is posted to EventBus with an empty Bundle.
        EventBus.post(event, Bundle())
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 0 is treated as a login result. Other codes get only super's handling.
        if (requestCode == 0) {
            UserInfoManager.onLoginResult(resultCode, data)
        }
    }

    override fun getDeviceInfo(info: JsDeviceInfo) {
        info.appName = "ssj"
        info.productName = DeviceInfo.getAppName()
        info.channel = ChannelManager.getChannelOrDefault()
        info.UUID = DeviceInfo.getUuid()
        info.pushToken = AppPreferences.getLastSyncSignPushToken()
        // The height is the status bar height plus 45.0f converted through dimensionToPx, both
        // measured with the application context.
        info.toolBarHeight =
            getStatusBarHeight(BaseApplication.context) + dimensionToPx(BaseApplication.context, 45.0f)
    }

    override fun getLocationInfo(context: Context, api: GetLocationInfo) {
        GetLocationInfoProxy.observeLocation(context, api)
    }

    override fun getUserInfo(): JsUserInfo? {
        return UserInfoManager.buildUserInfo()
    }

    override fun updateUserInfo(context: Context, api: GetUserInfo, force: Boolean) {
        UserInfoManager.startLogin(context, api, force)
    }

    override fun openUrl(context: Context, url: String) {
        MRouter.get().build(Uri.parse(url)).navigation(context)
    }

    override fun onGetUserInfo(context: Context, api: GetUserInfo) {
        UserInfoManager.requestToken(context, api)
    }

    override fun reportStatistic(report: JsReport) {
        //兼容针对mymoney的埋点
        if (report.departmentID == "mymoney" || report.businessID == "operations") {
            val data = EventData.EventBuilder(report.departmentID, report.businessID)
                .setTitle(report.operation)
                .setEtype(report.operationType)
                .setUrl(report.url)
                .setCustom1(report.extra["custom1"] as? String ?: "")
                .setUrl(report.url)
                .build()
            if (data.isLegal) {
                UploadManager.logEvent(data)
            }
        } else {
            val eventData = Recommend(report.url)
            eventData.departmentID = report.departmentID
            eventData.businessID = report.businessID
            eventData.etype = report.operationType
            eventData.action = report.operation
            // All extras are copied in after the fixed fields are set.
            eventData.putAll(report.extra)
            if (eventData.isLegal()) {
                NLogger.upload(eventData)
            }
        }
    }

    companion object {

    }
}
