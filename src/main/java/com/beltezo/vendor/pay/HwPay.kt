/*
 * Runs an in-app purchase through the HMS IAP client. A request is set by setParams, configure or
 * setPayParams, and then doPay starts a callback chain: isEnvReady, then createPurchaseIntent,
 * then the checkout screen launched through launchResolution, then parsePurchaseResult. Purchase
 * data is accepted only after an RSA SHA-256 signature check against publicKey, and a purchase in
 * state 0 is passed to reportIapResult. Before checkout opens, the request's payload is stored as
 * an order record together with the report server name and price type. Later, checkAndQueryOwned
 * queries owned purchases for each price type and reports those pending orders.
 */
package com.beltezo.vendor.pay

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.util.Base64
import androidx.activity.ComponentActivity
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.huawei.hms.iap.Iap
import com.huawei.hms.iap.IapApiException
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq
import com.huawei.hms.iap.entity.InAppPurchaseData
import com.huawei.hms.iap.entity.IsEnvReadyResult
import com.huawei.hms.iap.entity.OwnedPurchasesReq
import com.huawei.hms.iap.entity.OwnedPurchasesResult
import com.huawei.hms.iap.entity.PurchaseIntentReq
import com.huawei.hms.iap.entity.PurchaseIntentResult
import com.huawei.hms.support.api.client.Status
import com.beltezo.data.kv.AppKv
import com.ixterio.paylib.base.BasePayStrategy
import com.ixterio.paylib.base.PaymentResult
import java.nio.charset.StandardCharsets
import java.security.KeyFactory
import java.security.Signature
import java.security.spec.X509EncodedKeySpec
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject
import unnamed.BaseApplication
import unnamed.ChannelManager
import unnamed.CommonUtil
import unnamed.LogHelper
import unnamed.NetworkUtils
import unnamed.ActivityResultHelper

class HwPay(
    val activity: Activity
): IapPayStrategy(activity) {

    /**
     * Null until a setter succeeds, and doPay stops with a parameter error while it is null.
     * createPurchaseIntent2 sends it, and parsePurchaseResult reads it to remove the order and to
     * choose the price type for an owned query.
     */
    private var purchaseReq: PurchaseIntentReq? = null

    /**
     * Set by configure or setPayParams. When it is non-empty, a cancelled payment is also passed
     * to reportIapPayCancel.
     */
    private var paymentToken: String? = null

    /**
     * Fallback key that configure uses when the caller passes a null or empty key.
     */
    private val defaultPublicKey = "MIIBojANBgkqhkiG9w0BAQEFAAOCAY8AMIIBigKCAYEAhdyplX/XtkfSwNhR+9ueEFjMDByUiFFqO+p2jpTh6g48+waYtfwXdLBqyLqO34rtdHqIJc/1ZQwMazdbtUtGwMLD2T3pvYsVvlnEt34czRNTTv/W3GwOahFr+qnis4yjQgyC2moFSeZQeWWlzXj49azhN8AfPk7EiT/aacl3mWDkF/+qWkPN+h5IdYV9M09H6JoDxeJ8uQ7MOSUY/KFkJZLjKYzyjddYzrQEhbbDiO/tfZ1atEgs0RwEAUQotW6a5qNc03byM7ls+WZcblEguscDD2tgLo4AGdboeujTN2Bz9C2moK1zJ5SO9Yu9FLDqAR9TmncvorRw/L+MJTNJjzopXJk/aG9BMB7jOGKfbdHcPy7EkWfSQ2PUguDD5rTy8F+dcEUIFOgY4tMcpNwKuK3zW884v1Js17fYgE3htST2OQlskrJ5TkOBP3mW8Y6C4AHSAVbTV7vcLcefl7wUlB4qPedljaXjK8xcIgF9QZUqXaW6MRAH8AKFoxPf09mdAgMBAAE="

    // 当前软件应用公钥
    private var publicKey =
        "MIIBojANBgkqhkiG9w0BAQEFAAOCAY8AMIIBigKCAYEAhdyplX/XtkfSwNhR+9ueEFjMDByUiFFqO+p2jpTh6g48+waYtfwXdLBqyLqO34rtdHqIJc/1ZQwMazdbtUtGwMLD2T3pvYsVvlnEt34czRNTTv/W3GwOahFr+qnis4yjQgyC2moFSeZQeWWlzXj49azhN8AfPk7EiT/aacl3mWDkF/+qWkPN+h5IdYV9M09H6JoDxeJ8uQ7MOSUY/KFkJZLjKYzyjddYzrQEhbbDiO/tfZ1atEgs0RwEAUQotW6a5qNc03byM7ls+WZcblEguscDD2tgLo4AGdboeujTN2Bz9C2moK1zJ5SO9Yu9FLDqAR9TmncvorRw/L+MJTNJjzopXJk/aG9BMB7jOGKfbdHcPy7EkWfSQ2PUguDD5rTy8F+dcEUIFOgY4tMcpNwKuK3zW884v1Js17fYgE3htST2OQlskrJ5TkOBP3mW8Y6C4AHSAVbTV7vcLcefl7wUlB4qPedljaXjK8xcIgF9QZUqXaW6MRAH8AKFoxPf09mdAgMBAAE="

    /**
     * Server used to report purchases made by this instance. Its name is saved in each order
     * record, so a later owned-purchase query reports to the same server.
     */
    private var reportServer = ReportServer.SuiCloud

    companion object {
        /**
         * Does nothing unless the device is in the Huawei family, the package or channel
         * qualifies, a cached order list exists and a network is available.
         */
        fun checkAndQueryOwned(activity: Activity) {
            if (CommonUtil.isHuaweiFamily()) {
                if (!(ChannelManager.isHuaweiProPackage() || ChannelManager.isHuaweiChannel())) {
                    return
                }
                val localOrderStr = AppKv.instance.cachedHwPayOrderList
                // "[]" is the text of an empty list, so it counts as no pending orders, just like
                // null or "".
                if (localOrderStr.isNullOrEmpty() || localOrderStr == "[]") {
                    return
                }

                val app = BaseApplication.context
                if (!NetworkUtils.isNetworkAvailable(app)) {
                    return
                }

                // Each price type gets a fresh instance with no request and the built-in key. The
                // report server used for each purchase comes from its stored order record, not
                // from the instance.
                PriceType.values().forEach {
                    HwPay(activity).queryOwnedPurchases(it.type)
                }
            }
        }
    }

    /**
     * Invalid JSON leaves purchaseReq null, so a later doPay reports a parameter error.
     */
    override fun setParams(payParams: String): BasePayStrategy {
        purchaseReq = parsePayParams(payParams)
        return this
    }

    /**
     * Must be called before doPay, because onPurchaseIntentResult copies reportServer.name into
     * the order record.
     */
    fun useMyMoneyReport(): BasePayStrategy {
        reportServer = ReportServer.MyMoney
        return this
    }

    /**
     * 设置支付参数
     *
     * @param productId       商品id
     * @param priceType       商品类型，0：消耗型商品  1：非消耗型商品  2：订阅型商品
     * @param appId           应用appid
     * @param publicKey       应用公钥
     * @param payload         订单号
     * @param token           支付令牌
     *
     */
    fun configure(
        productId: String, priceType: String,
        appId: String, publicKey: String?,
        payload: String, token: String?
    ): HwPay {
        try {
            val purchaseReq = PurchaseIntentReq()
            purchaseReq.productId = productId
            // A non-numeric priceType, such as "abc", is logged and becomes 0 instead of aborting
            // the configuration.
            purchaseReq.priceType = try {
                priceType.toInt()
            } catch (e: Exception) {
                LogHelper.error("HwPay", "base", "HwPay", e)
                0
            }
            purchaseReq.developerPayload = payload
            this.purchaseReq = purchaseReq

            // A null or "" key falls back to defaultPublicKey, and every later verifySignature
            // call uses the result.
            this.publicKey = if (publicKey.isNullOrEmpty()) defaultPublicKey else publicKey
            this.paymentToken = token
        } catch (e: JSONException) {
            this.purchaseReq = null
        }
        return this
    }

    fun setPayParams(
        payParams: PurchaseIntentReq,
        token: String?
    ): BasePayStrategy {
        // Unlike configure, this leaves publicKey unchanged.
        this.purchaseReq = payParams
        this.paymentToken = token
        return this
    }

    /**
     * 解析接口传递过来的支付参数
     *
     * @param params string 支付参数
     * @return PurchaseIntentReq
     */
    private fun parsePayParams(params: String): PurchaseIntentReq? {
        try {
            val jsonObject = JSONObject(params)
            val request = PurchaseIntentReq()
            // optString returns "" for a missing key. A missing price_type becomes 0.
            request.productId = jsonObject.optString("product_id")
            request.priceType = jsonObject.optString("price_type", "0").toInt()
            request.developerPayload = jsonObject.optString("pay_id") ?: ""
            return request
        } catch (e: JSONException) {
            return null
        }
    }

    /**
     * Callback from the login screen. returnCode 0 restarts at purchase-intent creation with the
     * same purchaseReq. A missing Intent or missing extra yields -1 and a failure.
     */
    private fun handleLoginResult(data: Intent?) {
        // returnCode 为 0 表示登录成功
        if (data?.getIntExtra("returnCode", -1) == 0) {
            createPurchaseIntent2()
        } else {
            notifyPayFailure("支付登录失败")
        }
    }

    private fun notifyPayFailure(msg: String) {
        payCallback?.invoke(PaymentResult(false, msg))
    }

    private fun handleApiException(exception: IapApiException) {
        val status = exception.status
        when (status.statusCode) {
            // 未登录或未同意支付协议
            60050,
            60055 -> if (status.hasResolution()) {
                // When Status carries a resolution, the login or agreement screen opens, and
                // handleLoginResult picks up after it returns.
                launchResolution(status, "调起登录界面失败") {
                    handleLoginResult(it)
                }
            } else {
                notifyPayFailure("未登录或未同意支付协议")
            }
            // 已拥有该商品
            60051 -> notifyPayFailure("已拥有该商品")
            // 地区不支持
            60054 -> notifyPayFailure("暂不支持该地区，code: ${status.statusCode}; msg: ${status.statusMessage}")
            else -> notifyPayFailure("支付失败，请联系客服处理")
        }
    }

    /**
     * Reads the Status's private field "intent" by reflection and starts it for a result. A null
     * status, a missing field or an activity that is not a FragmentActivity throws, and the catch
     * reports tips. A null intent starts nothing, and no callback fires.
     */
    private fun launchResolution(status: Status?, tips: String, callback: (Intent?) -> Unit) {
        try {
            //先将原始 Intent 对象通过反射获取到
            val statusClass = status!!.javaClass
            val pendingFieldName = "intent"
            val pendingField = statusClass.getDeclaredField(pendingFieldName)
            pendingField.isAccessible = true
            val pendingIntent = pendingField.get(status) as? Intent
            if (pendingIntent != null) {
                ActivityResultHelper.startForSuccess(activity as FragmentActivity, pendingIntent, callback)
            }
        } catch (e: Exception) {
            notifyPayFailure(tips)
        }
    }

    private fun parsePurchaseResult(data: Intent?) {
        if (null == data) {
            notifyPayFailure("支付失败，请联系客服处理")
        } else {
            // The result Intent is decoded by the IAP client into a return code, the purchase JSON
            // and its signature.
            val purchaseResultInfo = Iap.getIapClient(activity).parsePurchaseResultInfoFromIntent(data)
            // Codes: 0 is paid, 60000 is cancelled and 60051 is already owned. An already-owned
            // result triggers an owned-purchase query for the request's price type, and
            // Consumption is used when there is no request. doPay compares the exact "支付取消" text
            // to decide whether to report a cancel.
            when (purchaseResultInfo.returnCode) {
                // 支付成功
                0 -> {
                    val inAppPurchaseData = purchaseResultInfo.inAppPurchaseData
                    val inAppPurchaseStr = purchaseResultInfo.inAppDataSignature
                    // When the check fails, or when the state is not 0, this branch sends no
                    // result, and the order is removed below.
                    val checkState = verifySignature(inAppPurchaseData, inAppPurchaseStr, publicKey)
                    if (checkState) {
                        try {
                            val purchaseData = InAppPurchaseData(purchaseResultInfo.inAppPurchaseData)
                            // In state 0, reportIapResult takes over the callback and the order
                            // removal, so the return skips the removal at the end of this method.
                            when (purchaseData.purchaseState) {
                                0 -> {
                                    reportIapResult(purchaseData, reportServer)
                                    return
                                }
                                else -> {
                                }
                            }
                        } catch (e: Exception) {
                            notifyPayFailure("订单信息解析失败")
                        }
                    }
                }
                // 用户取消
                60000 -> notifyPayFailure("支付取消")
                // 已拥有该商品
                60051 -> queryOwnedPurchases(purchaseReq?.priceType ?: PriceType.Consumption.type)
                else -> notifyPayFailure("支付失败，请联系客服处理")
            }
        }
        // Every path except a verified state-0 purchase reaches this line and drops the order
        // stored for this payload.
        purchaseReq?.also {
            removeOrder(it.developerPayload)
        }
    }

    private fun onPurchaseIntentResult(result: PurchaseIntentResult?) {
        val status = result?.status
        // The order is stored before checkout opens, so a later owned-purchase query can match the
        // purchase to its report server.
        if (status?.hasResolution() == true) {
            purchaseReq?.run {
                addOrder(OrderRecord(developerPayload, reportServer.name, priceType))
            }
            launchResolution(status, "打开结账页面失败") {
                parsePurchaseResult(it)
            }
        } else {
            notifyPayFailure("支付失败，请联系客服处理")
        }
    }

    private fun onPurchaseIntentFailure(exception: Exception) {
        if (exception is IapApiException) {
            handleApiException(exception)
        } else {
            notifyPayFailure("支付失败，请联系客服处理")
        }
    }

    /**
     * savePayEnv receives a wrapper around the caller's callback, and then checkEnvReady starts
     * the chain. A cancel is reported only when the token is non-empty, a request exists and the
     * message is exactly "支付取消".
     */
    override fun doPay(payCallback: (PaymentResult) -> Unit) {
        if (purchaseReq == null) {
            payCallback.invoke(PaymentResult(false, "支付参数有误"))
            return
        }

        savePayEnv {
            payCallback.invoke(it)
            if (!it.success) {
                val token = paymentToken
                val params = payParams
                if (!token.isNullOrEmpty() && null != params && it.msg == "支付取消") {
                    reportIapPayCancel(params.developerPayload, params.productId, token)
                }
            }
        }

        checkEnvReady()
    }

    val payParams: PurchaseIntentReq?
        get() = purchaseReq

    /**
     * Only clears the environment. The purchase outcome arrives through the callback given to
     * launchResolution instead.
     */
    override fun onPayResult(data: Intent) {
        clearPayEnv()
    }

    /**
     * Example: stored orders are [A, B], and the result holds verified A in state 0. A is reported
     * to its saved server and taken out of orderListNew, and then B is removed as unmatched. Every
     * stored order that this result does not match is removed, whatever its price type.
     */
    private fun onOwnedPurchasesSuccess(priceType: Int, result: OwnedPurchasesResult?) {
        if (result != null && result.inAppPurchaseDataList != null
            && result.inAppPurchaseDataList.size > 0
        ) {
            val orderList = loadOrders()
            val orderListNew = orderList.toMutableList()
            val itemCount = result.inAppPurchaseDataList.size
            for (i in 0 until itemCount) {
                val inAppPurchaseData: String = result.inAppPurchaseDataList[i]
                // inAppSignature is indexed in step with inAppPurchaseDataList.
                val inAppPurchaseStr: String = result.inAppSignature[i]
                val checkState = verifySignature(
                    inAppPurchaseData, inAppPurchaseStr,
                    publicKey
                )
                if (checkState) {
                    val purchaseData = InAppPurchaseData(inAppPurchaseData)
                    when (purchaseData.purchaseState) {
                        0 -> {
                            var report: ReportServer? = null
                            orderList.find {
                                it.orderId == purchaseData.developerPayload
                            }?.also {
                                orderListNew.remove(it)
                                report = it.reportServer?.let { ReportServer.valueOf(it) }
                            }
                            // An owned purchase without a stored order is reported as already
                            // subscribed or already bought, not re-reported.
                            if (null == report) {
                                payCallback?.invoke(
                                    PaymentResult(
                                        false,
                                        if (priceType == PriceType.Subscription.type) " 您已订阅~" else " 已购买过~"
                                    )
                                )
                            } else {
                                LogHelper.info("HwPay", "base", "HwPay", "ORDER_PRODUCT_OWNED, developerPayload = ${purchaseData.developerPayload}, purchaseToken = ${purchaseData.purchaseToken}")
                                reportIapResult(purchaseData, report!!)
                            }
                        }
                    }
                }
            }

            if (orderListNew.size > 0) {
                orderListNew.forEach {
                    removeOrder(it.orderId)
                }
            }
        } else {
            // A null or empty result reports "already bought" and drops stored orders of this
            // price type.
            payCallback?.invoke(PaymentResult(false, "已购买过~"))
            removeOrderByPriceType(priceType)
        }
    }

    private fun onOwnedPurchasesFailure(exception: Exception) {
        // Without a callback, the failure is ignored, which is the case for the instances created
        // by checkAndQueryOwned.
        if (payCallback != null) {
            if (exception is IapApiException) {
                handleApiException(exception)
            } else {
                payCallback?.invoke(PaymentResult(false, "支付失败，请联系客服处理"))
            }
        }
    }

    private fun queryOwnedPurchases(priceType: Int) {
        val req = OwnedPurchasesReq()
        // Only purchases of the given price type are returned, so checkAndQueryOwned issues one
        // query per type.
        req.priceType = priceType
        Iap.getIapClient(activity).obtainOwnedPurchases(req)
            .addOnSuccessListener { onOwnedPurchasesSuccess(priceType, it) }
            .addOnFailureListener { onOwnedPurchasesFailure(it) }
    }

    /**
     * 第三步 创建支付订单
     */
    private fun createPurchaseIntent2() {
        // Reached from the environment check or after a successful login, so purchaseReq has
        // already passed doPay's null check.
        Iap.getIapClient(activity).createPurchaseIntent(purchaseReq)
            .addOnSuccessListener {
                // 拉起支付页面
                onPurchaseIntentResult(it)
            }.addOnFailureListener {
                onPurchaseIntentFailure(it)
            }
    }

    /**
     * 第二步 判断环境是否就绪
     */
    private fun checkEnvReady() {
        Iap.getIapClient(activity).isEnvReady()
            .addOnSuccessListener {
                onEnvReadyResult(it)
            }.addOnFailureListener {
                onEnvReadyFailure(it)
            }
    }

    private fun onEnvReadyResult(result: IsEnvReadyResult) {
        // returnCode 0 means the environment is ready, so the purchase intent is created. Any
        // other code ends the payment and includes the code in the message.
        if (result.returnCode == 0) {
            createPurchaseIntent2()
        } else {
            notifyPayFailure("支付失败，请联系客服处理, code: ${result.returnCode}")
        }
    }

    private fun onEnvReadyFailure(exception: Exception) {
        if (exception is IapApiException) {
            handleApiException(exception)
        } else {
            notifyPayFailure("支付失败，请联系客服处理")
        }
    }

    /**
     * 上报华为支付结果
     */
    private fun reportIapResult(
        purchaseData: InAppPurchaseData,
        reportServer: ReportServer
    ) {
        (activity as? ComponentActivity)?.lifecycleScope?.launch {
            try {
                // Suspend overload that sends the payload, token and order ids to the chosen
                // server. Only a true result counts as success. A false result or an exception
                // both fall through to the failure callback.
                val ret = reportIapResult(
                    reportServer,
                    purchaseData.developerPayload,
                    purchaseData.purchaseToken,
                    purchaseData.subscriptionId,
                    purchaseData.orderID,
                    purchaseData.lastOrderId
                )
                if (ret) {
                    payCallback?.invoke(PaymentResult(true, "华为支付成功"))

                    // Only kind 0 is consumed, so it can be bought again. The order is removed
                    // after a successful report either way.
                    if (purchaseData.kind == 0) {
                        consumeOwnedPurchase(purchaseData.purchaseToken, purchaseData.developerPayload)
                    }
                    removeOrder(purchaseData.developerPayload)
                    return@launch
                }
            } catch (e: Exception) {
                LogHelper.error("HwPay", "base", "HwPay", e)
            }

            payCallback?.invoke(PaymentResult(false, "支付失败，请联系客服处理"))
        }
    }

    /**
     * 消耗商品
     *
     * @param purchaseToken    商品对应的购买令牌
     * @param developerPayload 作为 developerChallenge 传入
     */
    private fun consumeOwnedPurchase(purchaseToken: String, developerPayload: String) {
        // The consume task is started without listeners, so its outcome is not observed here.
        val mClient = Iap.getIapClient(activity)
        val req = ConsumeOwnedPurchaseReq()
        req.purchaseToken = purchaseToken
        req.developerChallenge = developerPayload
        mClient.consumeOwnedPurchase(req)
    }

    /**
     * Decodes the Base64 X.509 key and checks the Base64 signature with SHA256withRSA over the
     * UTF-8 bytes of content. An empty signature or key, or any exception, yields false.
     */
    private fun verifySignature(content: String, sign: String, publicKey: String): Boolean {
        try {
            if (TextUtils.isEmpty(sign)) {
                return false
            }
            if (TextUtils.isEmpty(publicKey)) {
                return false
            }
            val keyFactory = KeyFactory.getInstance("RSA")
            val encodedKey = Base64.decode(publicKey, Base64.DEFAULT)
            val pubKey = keyFactory.generatePublic(X509EncodedKeySpec(encodedKey))
            val signature = Signature.getInstance("SHA256WithRSA")
            signature.initVerify(pubKey)
            signature.update(content.toByteArray(StandardCharsets.UTF_8))
            return signature.verify(Base64.decode(sign, Base64.DEFAULT))
        } catch (e: Exception) {
        }
        return false
    }
}
