/*
 * Posts the CMCC one-click credentials (random password, access token, app id and encrypted key)
 * as a JSON body with fixed headers to the credential URL. The parsed reply sets the fragment's
 * login flag. The password and phone number from the reply are written into the shared Ref holders
 * for the caller to read.
 */
package com.beltezo.account.biz.login.fragment

import kotlin.jvm.internal.Ref
import org.json.JSONObject
import unnamed.ApiUrlConfig
import unnamed.PacketHashGenerator
import unnamed.HttpClientHelper.NameValuePair
import unnamed.LogHelper
import unnamed.HttpClient

//一键注册接口对接任务
internal class OneClickLoginTask(
    private val randomPassword: String,
    private val accessToken: String,
    private val appId: String,
    private val encryptedKey: String,
    private val fragment: LoginFragment,
    private val mPassword: Ref.ObjectRef<String>,
    private val mPhoneNo: Ref.ObjectRef<String>
) {
    fun run() {
        try {
            // 先创建 Header
            val nameValuePairList = ArrayList<NameValuePair?>()
            // The first two header values are constant; the third comes from
            // PacketHashGenerator.generateSessionId on each run.
            nameValuePairList.add(NameValuePair("Content-Type", "application/json"))
            nameValuePairList.add(NameValuePair("Minor-Version", "1"))
            nameValuePairList.add(NameValuePair("User-IP", PacketHashGenerator.generateSessionId()))
            // 再准备请求 Body
            val requestBody = JSONObject()
            requestBody.put("random_password", randomPassword)
            requestBody.put("access_token", accessToken)
            requestBody.put("app_id", appId)
            requestBody.put("encrypted_key", encryptedKey)
            //http 请求
            val response = HttpClient.post(
                ApiUrlConfig.getInstance().getCmccCredentialUrl(),
                nameValuePairList,
                requestBody.toString()
            )
            // Absent keys read as false or as empty strings. Any exception, including malformed
            // JSON, is only logged, and the Ref holders keep their previous values.
            val loginResJsonObj = JSONObject(response)
            fragment.setLoginFlag(loginResJsonObj.optBoolean("is_registered_user"))
            mPassword.element = loginResJsonObj.optString("password")
            mPhoneNo.element = loginResJsonObj.optString("phone_no")
        } catch (e: Exception) {
            LogHelper.logException("登录", "account", "LoginFragment", "OneClickLoginFail", e)
        }
    }
}
