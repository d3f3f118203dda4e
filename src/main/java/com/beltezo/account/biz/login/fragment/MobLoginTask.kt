/*
 * Exchanges the Mob login result carried in an ActivityResult for account data from the backend.
 * run builds signed headers plus a device header and puts the app key and the token, op token and
 * operator extras into a JSON body. It then posts that body to the Mob phone login URL. The reply
 * reaches the caller in two ways: through setLoginFlag on the fragment, and through writes into
 * the two shared Ref holders, which the caller reads after run returns.
 */
package com.beltezo.account.biz.login.fragment

import androidx.activity.result.ActivityResult
import kotlin.jvm.internal.Ref
import org.json.JSONObject
import unnamed.ApiUrlConfig
import unnamed.ChannelManager
import unnamed.HttpClient
import unnamed.HttpClientHelper.NameValuePair
import unnamed.LogHelper
import unnamed.RequestSigner
import unnamed.RequestUtil

// Mob 登录后端对接任务
internal class MobLoginTask(
    private val activityResult: ActivityResult,
    private val fragment: LoginFragment,
    private val mPassword: Ref.ObjectRef<String>,
    private val mPhoneNo: Ref.ObjectRef<String>
) {
    fun run() {
        try {
            // 先创建 Header
            val nameValuePairList = ArrayList<NameValuePair?>()
            // Each signed header entry becomes one name-value pair, in the map's iteration order.
            for (entry in RequestSigner.buildMd5SignedHeaders().entries) {
                val key = entry.key
                val value = entry.value
                nameValuePairList.add(NameValuePair(key, value))
            }
            val tempList: MutableList<NameValuePair?> = ArrayList(nameValuePairList)
            val pairDevice = NameValuePair("Device", RequestUtil.getDeviceInfoJson())
            tempList.add(pairDevice)
            // 再准备请求 Body
            val requestBody = JSONObject()
            // The app key depends on the package channel: Huawei pro packages get the first key
            // and every other build gets the second.
            if (ChannelManager.isHuaweiProPackage()) {
                requestBody.put("app_key", "YOUR_MOB_APP_KEY_1")
            } else {
                requestBody.put("app_key", "YOUR_MOB_APP_KEY_2")
            }
            // A missing data intent or missing extra sends an empty string instead of null, so all
            // three fields are always in the body.
            requestBody.put("token", activityResult.data?.getStringExtra("key_mob_token") ?: "")
            requestBody.put("op_token", activityResult.data?.getStringExtra("key_mob_op_token") ?: "")
            requestBody.put("operator", activityResult.data?.getStringExtra("key_mob_operator") ?: "")
            //http 请求
            val loginResponse = HttpClient.post(
                ApiUrlConfig.getInstance().getMobPhoneLoginUrl(),
                tempList,
                requestBody.toString()
            )
            // If the request or JSON parsing throws, control jumps to the catch, so the login flag
            // is not set and both Ref holders keep their old values.
            val loginResJsonObj = JSONObject(loginResponse)
            // An absent key reads as false here and as an empty string below, so a partial reply
            // counts as an unregistered user with blank credentials.
            fragment.setLoginFlag(loginResJsonObj.optBoolean("is_registered_user"))
            mPassword.element = loginResJsonObj.optString("password")
            mPhoneNo.element = loginResJsonObj.optString("phone_no")
        } catch (e: Exception) {
            LogHelper.logException("登录", "account", "LoginFragment", "mobLoginAsync", e)
        }
    }
}
