/*
 * Exposes a JavaScript-callable API that loads a rewarded video ad through ThirdAdHelper and
 * reports the outcome to the page's callback. onInvoke needs the hosting context to be an
 * Activity, or it fails at once with code 1. RewardVideoCallback turns either the ad-close event
 * or an ad error into a success or error reply.
 */
package com.beltezo.jscore.api

import android.app.Activity
import android.content.Context
import com.beltezo.vendor.thirdad.ThirdAdHelper
import com.ixterio.android.suihybrid.jssdk.api.JsApi
import com.ixterio.android.suihybrid.jssdk.api.error
import com.ixterio.android.suihybrid.jssdk.api.success
import org.json.JSONObject
import unnamed.JsCallback
import unnamed.JsonObjectWrapper

class LoadRewardVideoAd(val context: Context) : JsApi() {

    companion object {
        private const val TAG = "LoadToutiaoRewardVideoAd"
    }

    override fun compatMethods(): List<String> {
        // This name is returned as an extra method name for the same API.
        return listOf("loadToutiaoRewardVideoAd")
    }

    override fun onInvoke(params: JSONObject, callback: JsCallback) {
        super.onInvoke(params, callback)
        val activity = context as? Activity
        if (activity == null) {
            error(callback, 1, "加载失败")
            return
        }

        ThirdAdHelper.loadRewardVideo(activity, params, RewardVideoCallback(callback))
    }

    class RewardVideoCallback(private val callback: JsCallback) : ThirdAdHelper.RewardCloseListener {
        override fun onRewardClose(rewardVerify: Boolean, rewardAmount: Int, rewardName: String) {
            // The reply object carries the three close values under the keys rewardVerify,
            // rewardAmount and rewardName.
            val valueMap = JsonObjectWrapper()
                    .addField("rewardVerify", rewardVerify)
                    .addField("rewardAmount", rewardAmount)
                    .addField("rewardName", rewardName)
                    .obj

            callback.success(valueMap)
        }

        override fun onError(s: String?) {
            // The message may be null; the string template then writes it as "null".
            callback.error(1, "加载失败, $s")
        }

    }
}
