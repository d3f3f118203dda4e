package unnamed

import android.content.Context
import android.text.TextUtils
import com.bun.miitmdid.core.MdidSdkHelper
import com.bun.miitmdid.interfaces.IdSupplier

object MsaOaidHelper {

    /**
     * 加载证书并初始化 MSA SDK，OAID 获取结果通过 callback 返回
     * @param context
     * @param loadPem 提供证书内容
     * @param callback (OAID 是否可用, oaid, 错误信息)
     */
    fun init(
        context: Context,
        loadPem: Function0<String?>,
        callback: TriFunction<Boolean, String?, String?, kotlin.Unit>
    ) {
        // Every failure, including a failed native library load, is reported through callback
        // instead of being thrown.
        try {
            System.loadLibrary("msaoaidsec")
            val pem = loadPem.invoke()

            // A null or empty certificate stops here, before InitCert and InitSdk run.
            if (pem == null || pem.isEmpty()) {
                callback.invoke(false, "", "证书未初始化或证书无效")
                return
            }

            MdidSdkHelper.InitCert(context, pem)

            // 初始化SDK并尝试获取OAID
            val code = MdidSdkHelper.InitSdk(context, false, true, false, false) {
                notifyOaid(callback, it)
            }

            when (code) {
                1008610, 1008614 -> {
                    // 结果将通过回调返回
                }
                1008611 -> {
                    callback.invoke(false, "", "不支持的设备厂商")
                }
                1008612 -> {
                    callback.invoke(false, "", "不支持的设备")
                }
                1008613 -> {
                    callback.invoke(false, "", "加载配置文件出错")
                }
                1008615 -> {
                    callback.invoke(false, "", "sdk调用出错")
                }
                1008616 -> {
                    // 证书错误：记录状态并回调失败
                    if (!initialized) {
                        initialized = true
                    }
                    callback.invoke(false, "", "证书未初始化或证书无效")
                }
                else -> {
                    callback.invoke(false, "", "未知错误")
                }
            }
        } catch (e: Throwable) {
            callback.invoke(false, "", "未知错误: " + (e.message ?: ""))
        }
    }

    private fun notifyOaid(
        callback: TriFunction<Boolean, String?, String?, kotlin.Unit>,
        idSupplier: IdSupplier?
    ) {
        // A null supplier produces no callback at all.
        if (null != idSupplier) {
            val supported = idSupplier.isSupported
            val limited = idSupplier.isLimited
            val oaid = idSupplier.getOAID()
            // Error text is passed even on success; an empty OAID counts as unavailable.
            callback.invoke(supported && !limited && !TextUtils.isEmpty(oaid), oaid, "获取失败")
        }
    }

    private var initialized = false
}
