/*
 * Gets the device OAID through MsaOaidHelper and passes the result back to a callback. Init runs
 * only when PackageGate allows it. The certificate comes from remote config, or from a bundled
 * asset when the config is empty. The Huawei Pro flag chooses both the config key and the asset
 * name.
 */
package com.beltezo.helper

import android.content.Context
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import unnamed.LogHelper
import unnamed.MsaOaidHelper
import unnamed.PackageGate
import unnamed.WidgetManager

object OaidHelper {

    /**
     * Exposes the object as a static field for Java callers.
     */
    @JvmField
    val instance: OaidHelper = this

    /**
     * 初始化oaid
     */
    fun initOaid(context: Context, isHuaweiPro: Boolean, callback: (Boolean, String?, String?) -> Unit) {
        // When the gate returns false, the callback fails at once with an empty oaid, and
        // MsaOaidHelper is never initialised.
        if (!PackageGate.isRestrictedForAdFeature) {
            callback.invoke(false, "", "不支持的设备")
            return
        }

        // The certificate is supplied as a lambda, so config and assets are read only when
        // MsaOaidHelper calls it.
        MsaOaidHelper.init(context, { loadCertPem(context, isHuaweiPro) }) { success: Boolean, oaid: String?, message: String? ->
            if (!success && message?.isNotEmpty() == true) {
                // Only failures that carry a non-empty message are logged, and the callback is
                // invoked in every case.
                LogHelper.info("", "base", "OaidHelper", message)
            }
            callback.invoke(success, oaid, message)
        }
    }

    private fun loadCertPem(context: Context, isHuaweiPro: Boolean): String {
        val configKey = if (isHuaweiPro) "hwpro_oaid_cert_config" else "oaid_cert_config"
        val configValue = WidgetManager.getConfigManager().getConfig(configKey)
        //配置为空时使用本地证书文件
        return if (configValue.isNullOrEmpty()) {
            val fileName = if (isHuaweiPro) "com.beltezo.pro.huawei.cert.pem" else "com.beltezo.cert.pem"
            readAssetText(context, fileName)
        } else {
            // Turns each literal backslash-n sequence in the config text into a CRLF line break.
            configValue.replace("\\n", "\r\n")
        }
    }

    /**
     * 读取Asset目录下文件。
     *
     * @return content
     */
    fun readAssetText(context: Context, fileName: String): String {
        // Each line is appended with a trailing newline. Any IOException, such as a missing asset,
        // is swallowed and the method returns an empty string.
        var reader: BufferedReader
        try {
            reader = BufferedReader(InputStreamReader(context.assets.open(fileName)))
            reader.use {
                val sb = StringBuilder()
                var line = reader.readLine()
                while (line != null) {
                    sb.append(line).append('\n')
                    line = reader.readLine()
                }
                return sb.toString()
            }
        } catch (e: IOException) {
        }

        return ""
    }
}
