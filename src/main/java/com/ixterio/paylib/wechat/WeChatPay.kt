/*
 * Runs a WeChat Pay request through the WeChat open SDK as one pay strategy. Parameters are stored
 * first, either parsed from JSON by setParams or given field by field through setPayParams. doPay
 * checks the SDK handle, the installed app and the parameters, then sends the request. The final
 * outcome arrives later, when onPayResult passes the returned intent to the SDK, which calls
 * onResp on this object.
 */
package com.ixterio.paylib.wechat

import android.app.Activity
import android.content.Intent

import com.ixterio.paylib.PayManager
import com.ixterio.paylib.base.BasePayStrategy
import com.ixterio.paylib.base.PaymentResult
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import org.json.JSONException
import org.json.JSONObject

class WeChatPay(activity: Activity) : BasePayStrategy(activity), IWXAPIEventHandler {

    /**
     * Null until parameters are set, and also null after setParams gets JSON that fails to parse.
     */
    var payParams: PayReq? = null
        private set
    var wxApi: IWXAPI? = null
    /**
     * With an empty app id no SDK handle is created, so doPay reports the component as
     * uninitialised.
     */
    init {
        if (PayManager.WX_APPID.isNotEmpty()){
            wxApi = WXAPIFactory.createWXAPI(payContext, PayManager.WX_APPID)
        }
    }

    /**
     * getString throws JSONException for malformed JSON or any missing key, so one absent field
     * makes the whole result null.
     */
    private fun parsePayParams(params: String): PayReq? {
        return try{
            val json = JSONObject(params)
            val paramsBean = PayReq().apply {
                appId = json.getString("app_id")
                partnerId = json.getString("partner_id")
                prepayId = json.getString("prepay_id")
                nonceStr = json.getString("nonce_str")
                timeStamp = json.getString("time_stamp")
                packageValue = json.getString("package")
                sign = json.getString("sign")
            }
            paramsBean
        }catch (e: JSONException){
            null
        }
    }

    override fun doPay(payCallback: (PaymentResult) -> Unit) {
        val wxApi = wxApi?:let {
            payCallback(PaymentResult(false, "支付组件未初始化"))
            return
        }
        wxApi.registerApp(PayManager.WX_APPID)
        if (!wxApi.isWXAppInstalled) {
            payCallback(PaymentResult(false, "支付失败，请先安装微信"))
            return
        }
        if (payParams == null){
            payCallback(PaymentResult(false, "支付参数有误"))
            return
        }
        try {
            // True only means the request was handed to WeChat; the result comes back later
            // through onResp, so the callback is saved instead of called here.
            if (wxApi.sendReq(payParams)){
                savePayEnv(payCallback)
            }else{
                payCallback(PaymentResult(false, "支付失败"))
            }
        }catch (e: Exception){
            payCallback(PaymentResult(false, "支付失败"))
        }
    }

    override fun onPayResult(data: Intent) {
        clearPayEnv()
        // The SDK decodes the intent and calls onResp or onReq on this object; with no handle,
        // nothing is reported.
        wxApi?.handleIntent(data, this)
    }

    override fun setParams(payParams: String): BasePayStrategy {
        this.payParams = parsePayParams(payParams)
        return this
    }

    fun setPayParams(
        appId: String,
        partnerId: String,
        prepayId: String,
        nonceStr: String,
        timeStamp: String,
        packageValue: String,
        sign: String
    ): WeChatPay = setPayParams(
        PayReq().apply {
            this.appId = appId
            this.partnerId = partnerId
            this.prepayId = prepayId
            this.nonceStr = nonceStr
            this.timeStamp = timeStamp
            this.packageValue = packageValue
            this.sign = sign
        }
    )

    fun setPayParams(payParams: PayReq): WeChatPay{
        this.payParams = payParams
        return this
    }

    override fun onResp(response: BaseResp?) {
        response?.let{
            // 0 reports success, and -2, the SDK's user-cancel code, reports failure with no
            // message; other codes use errStr when it is non-empty, else a default retry text. A
            // null response triggers no callback.
            val result = when(it.errCode){
                0 -> PaymentResult(true)
                -2 -> PaymentResult(false)
                else -> PaymentResult(false, it.errStr?.takeIf { it.isNotEmpty() } ?: "支付失败，请重试")
            }
            payCallback?.invoke(result)
        }
    }

    override fun onReq(req: BaseReq?) {}
}
