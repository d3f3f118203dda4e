/*
 * Loads operational ad slots, converts their configs to JSON or CulAdData, and reports show,
 * close, click and view tracking. Each load creates a BottomBoardAdHelper stored in helpers, and
 * lastLoadTimes refuses repeat loads of a position within three seconds; release() frees the
 * helpers and clears both maps. Closing an ad can start a remove-ad permission flow, in which a
 * server query chooses between closing, opening a page, or a login check followed by a dialog to
 * assign or request ad-free permission. Tracking goes both to AdMasterHelper URL lists and to
 * AdEvent uploads built from the ad JSON.
 */
package com.beltezo.biz.main.cul

import android.content.Context
import android.net.Uri
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.coroutineScope
import com.zenlanix.lib.base.R
import com.google.gson.Gson
import com.beltezo.biz.adrequester.AdRepositoryV2
import com.beltezo.biz.adrequester.request.RequestConfigV2
import com.beltezo.biz.adrequester.response.ConfigBean
import com.beltezo.biz.adrequester.response.ConfigBeanV2
import com.beltezo.cloud.api.YunRoleApi
import com.beltezo.cloud.manager.PermissionManager
import com.beltezo.cloud.utils.CloudGuestCheckHelper
import com.beltezo.helper.BottomBoardAdHelper
import com.beltezo.vendor.router.DeepLinkRoute
import com.beltezo.vendor.router.MRouter
import com.ixterio.cometengine.model.CulAdData
import com.ixterio.nlog.AdEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject
import unnamed.AdMasterHelper
import unnamed.AdTrackingHelper
import unnamed.BaseApplication
import unnamed.CulAdLoader
import unnamed.EventTracker6
import unnamed.JsonSafeUtils
import unnamed.JsonUtils3
import unnamed.NetworkUtils2
import unnamed.TextContentDialog
import unnamed.ToastUtils
import unnamed.EventBus
import unnamed.LogHelper
import unnamed.toCulAdData

object CulAdViewLoader : CulAdLoader {

    /**
     * Holds one entry per raw positionId, overwritten on each load and emptied only by release().
     */
    private var helpers: MutableMap<String, BottomBoardAdHelper> = mutableMapOf()
    /**
     * Holds the epoch-millis time of the last accepted load per raw positionId, read by the
     * three-second throttle in startLoadAdData.
     */
    private var lastLoadTimes: MutableMap<String, Long> = mutableMapOf()

    /**
     * Returns (false, empty array) when throttled; otherwise returns (true, array), where the
     * array holds zero or one ad: the helper's config serialized with Gson.
     */
    override suspend fun startLoadAdData(positionId: String): Pair<Boolean, JSONArray> {
        val last = lastLoadTimes[positionId]
        // The bound is inclusive. With a load at t=1000, a call at t=4000 (3000 ms later) is
        // refused, and one at t=4001 proceeds.
        if (last != null && System.currentTimeMillis() - last <= 3000L) {
            LogHelper.logDebug("CulAdViewLoader", "startLoadAdData# avoid load again")
            return false to JSONArray()
        }

        // The time is stamped before loading, so a load that yields no ad still blocks the next
        // one for three seconds.
        lastLoadTimes[positionId] = System.currentTimeMillis()

        val fixedPositionId = positionId.ifEmpty {
            // 如果为空，用首页的位置
            "SSJSYYYW"
        }
        // Helpers and load times are keyed by the raw positionId, so an empty id is throttled
        // separately from an explicit home-page id.
        // A fresh helper per load, since a helper that already holds the same VIS plan answers
        // loadCustomAd with null; the latest one is kept so that release() frees it.
        val helper = BottomBoardAdHelper().also { helpers[positionId] = it }
        val adConfig = helper.loadCustomAd(fixedPositionId)
        val ads = JSONArray()
        if (adConfig != null) {
            logPlanInfo(positionId, adConfig)
            // The config goes through a Gson round trip so callers receive its fields as a
            // JSONObject.
            ads.put(JSONObject(Gson().toJson(adConfig)))
        }
        return true to ads
    }

    /**
     * 显示广告
     */
    override fun reportAdShow(culAdData: CulAdData) {
        AdMasterHelper.getInstance().reportDownloadUrls(culAdData.showUrl)
    }

    /**
     * 广告关闭
     */
    override fun reportAdClose(culAdData: CulAdData) {
        AdMasterHelper.getInstance().reportExposureUrls(culAdData.closeUrl)
    }

    /**
     * 广告点击
     */
    override fun reportAdClick(culAdData: CulAdData) {
        AdMasterHelper.getInstance().reportClickUrls(culAdData.clickUrl)
    }

    /**
     * 回收资源
     */
    override fun release() {
        // Every cached helper is released; clearing lastLoadTimes lets the next load of any
        // position run at once.
        helpers.forEach { it.value.releaseAd() }
        helpers.clear()
        lastLoadTimes.clear()
    }

    override fun reportAdView(positionId: String, adData: JSONObject) {
        // Reports the ad's showUrl list and uploads a view event built from the same JSON.
        AdMasterHelper.getInstance().reportDownloadUrls(JsonSafeUtils.optStringList(adData, "showUrl"))
        uploadAdEvent(adData, "view")
    }

    /**
     * 关闭广告
     * */
    override fun closeAd(context: Context, positionId: String, adData: JSONObject,checkPermission: Boolean, closeAction: () -> Unit) {
        // Tracking URLs and the close event are sent before the permission check, so they go out
        // even when the later flow never runs closeAction.
        AdMasterHelper.getInstance().reportExposureUrls(JsonSafeUtils.optStringList(adData, "closeUrl"))
        uploadAdEvent(adData, "close")
        if (checkPermission) {
            // With checkPermission, context must be an AppCompatActivity, because the cast throws
            // otherwise; closeAction then runs only if the server answers close or the query
            // fails.
            applyRemoveAdPermission(context as AppCompatActivity, closeAction)
        } else {
            closeAction()
        }
    }

    override fun clickAd(context: Context, positionId: String, adData: JSONObject) {
        // Only the home-page position logs this extra click event; errors while building its
        // params are logged and do not stop navigation.
        if (positionId == "SSJSYYYW") {
            try {
                val params = JSONObject()
                params.put("planId", JsonSafeUtils.optString(adData, "planId", ""))
                params.put("requestId", JsonSafeUtils.optString(adData, "requestId", ""))
                EventTracker6.logClickWithExtra("首页_下看板运营位", params.toString())
            } catch (e:Throwable){
                LogHelper.logCaught("COMET", "utils", "CulAdViewLoader", e)
            }
        }
        // 目前只处理了公域的 deeplink
        val link = JsonSafeUtils.optString(adData, "gotoUrl", "")
        var gotoSuccess = false
        // Only public deep links are routed. Any other gotoUrl, including an empty one, leaves
        // gotoSuccess false, so no click URLs or click event are reported.
        if (DeepLinkRoute.isPublicDeepLink(link)) {
            MRouter.get()
                .build(Uri.parse(link))
                .navigation(context)
            gotoSuccess = true
        }
        if (gotoSuccess) {
            AdMasterHelper.getInstance().reportClickUrls(JsonSafeUtils.optStringList(adData, "clickUrl"))
            uploadAdEvent(adData, "click")
        }
    }

    override suspend fun startLoadAdDataV2(
        positionId: String,
        requestConfig: String
    ): List<CulAdData> {
        // Parses the caller's JSON request config into RequestConfigV2 for the repository call.
        val decodeConfig=JsonUtils3.fromJsonClass(RequestConfigV2::class.java,requestConfig)
        // A failed request yields an empty list instead of propagating the error.
        val data: List<ConfigBeanV2> = try {
            AdRepositoryV2.getAdConfigV2(positionId, decodeConfig)
        } catch (e: Throwable) {
            LogHelper.logCaught("COMET", "utils", "CulAdViewLoader", e)
            return emptyList()
        }
        try {
            // The mapping is all or nothing: if any item fails to convert, the whole result is
            // dropped and an empty list is returned.
            return data.map {
                it.toCulAdData()
            }
        } catch (e: Throwable) {
            LogHelper.logCaught("COMET", "utils", "CulAdViewLoader", e)
        }
        return emptyList()
    }

    private fun applyRemoveAdPermission(activity: AppCompatActivity, closeAction: () -> Unit) {
        val context = BaseApplication.application
        // Without a network, only a toast is shown and closeAction never runs.
        if (!NetworkUtils2.isNetworkAvailable(context)) {
            ToastUtils.show("暂无网络连接，请打开网络后再试!")
            return
        }

        // The lifecycle scope cancels the query when the activity is destroyed; the same scope is
        // passed on to the permission helpers.
        val scope = activity.lifecycle.coroutineScope
        val yunRoleApi = YunRoleApi.getApi()

        scope.launch {

            var closeScene:YunRoleApi.CloseAdScene? = null
            try {
                closeScene = yunRoleApi.queryAdCloseScene()
            } catch (e: Throwable) {
                // A failed query is treated as a plain close, so the ad still goes away.
                LogHelper.logDetailed("", "utils", "CulAdViewLoader", e.message)
                // 异常也默认关闭广告
                closeScene = YunRoleApi.CloseAdScene("close", "")
            }
            closeScene?.let {
                // openUrl routes to the forum detail page with the server value as url. assign
                // requires login and a bound phone before the guide. Any other action does
                // nothing.
                when (it.action) {
                    "close" -> closeAction()
                    "openUrl" -> MRouter.get().build("/forum/detail")
                        .withString("url", it.value).navigation()
                    "assign" -> CloudGuestCheckHelper.checkLoginAndBindPhone(activity, "") { success ->
                        if (success) {
                            adFreeGuide(activity, yunRoleApi, scope)
                        }
                    }
                }
            }
        }

    }

    private fun adFreeGuide(
        activity: AppCompatActivity,
        yunRoleApi: YunRoleApi,
        scope: CoroutineScope
    ) {
        // Users with basic permission are offered to assign ad-free rights to themselves; all
        // other users first have their request status fetched.
        if (PermissionManager.hasBasicPermission()) {
            showRemoveAdDialog(activity,
                BaseApplication.application.getString(R.string.admin_disable_ad_tip),
                BaseApplication.application.getString(R.string.assign_now),
                {
                },
                {
                    RemoveAdHelper.assignPermission(yunRoleApi, scope, {
                        ToastUtils.show("成功为本人分配免广告权限!")
                        EventBus.post("reload_cul_main_ui")
                    })
                })
        } else {
            RemoveAdHelper.getPermissionStatus(yunRoleApi, scope, {
                // true means a request was already submitted, so only a toast is shown and the
                // apply dialog is skipped.
                if (it) {
                    ToastUtils.show("已提交申请，待账本主人/管理员分配权限")
                } else {
                    showRemoveAdDialog(activity,
                        BaseApplication.application.getString(R.string.member_disable_ad_tip),
                        BaseApplication.application.getString(R.string.apply_permission),
                        {
                        },
                        {
                            RemoveAdHelper.applyPermission(yunRoleApi, scope, {
                                ToastUtils.show("已提交申请，待账本主人/管理员分配权限")
                            })
                        })
                }
            })
        }
    }

    private fun showRemoveAdDialog(
        activity: AppCompatActivity,
        content: String,
        positiveText: String,
        closeAction: () -> Unit,
        positiveAction: () -> Unit
    ) {
        // The negative button runs closeAction; both callers pass an empty lambda, so dismissing
        // the dialog does nothing more.
        TextContentDialog.TextContentDialogBuilder(activity)
            .setTitle(BaseApplication.application.getString(R.string.how_disable_ad))
            .setContent(content)
            .setPositiveButton(positiveText) { _, _ -> positiveAction() }
            .setNegativeButton(BaseApplication.application.getString(R.string.not_need_now)) { _, _ ->
                closeAction()
            }
            .createDialog()
            .show()
    }

    private fun logPlanInfo(positionId: String, configBean: ConfigBean) {
        // Only the home-page position logs this view event; JSON errors are caught so that the
        // load still returns its ad.
        if (positionId == "SSJSYYYW") {
            try {
                val params = JSONObject()
                params.put("planId", configBean.planId)
                params.put("requestId", configBean.requestId)
                EventTracker6.logViewWithExtra("首页_下看板运营位", params.toString())
            } catch (e:Throwable){
                LogHelper.logCaught("COMET", "utils", "CulAdViewLoader", e)
            }
        }
    }

    /**
     * Missing fields are sent as empty strings; origSessionId is looked up from the planId.
     */
    private fun uploadAdEvent(adData: JSONObject, eType:String) {
        AdEvent.Builder()
            .setEType(eType)
            .setPositionId(JsonSafeUtils.optString(adData, "positionId", ""))
            .setPositionIndex(JsonSafeUtils.optString(adData, "positionIndex", ""))
            .setOrigId(JsonSafeUtils.optString(adData, "origId", ""))
            .setFromTag(JsonSafeUtils.optString(adData, "adFrom", ""))
            .setPlanId(JsonSafeUtils.optString(adData, "planId", ""))
            .setRequestId(JsonSafeUtils.optString(adData, "requestId", ""))
            .addExtra("origSessionId",AdTrackingHelper.getSessionId(JsonSafeUtils.optString(adData, "planId", "")))
            .upload()
    }
}
