/*
 * Turns a channel config string into an ordered list of ThirdLoginChanel values. parseChanelList
 * normalises the keys, falls back to all channels when the config is empty, strips channels
 * blocked by PackageGate flags, then maps the remaining keys back to channels, checking the device
 * condition for Huawei, Meizu and Xiaomi.
 */
package com.beltezo.account.biz.login.model

import unnamed.PackageGate
import java.util.Locale

@Suppress("MemberVisibilityCanBePrivate")
object ThirdLoginChanelHelper {
    private fun String.isWeChatKey() = this == ThirdLoginChanel.WECHAT.key

    private fun String.isOtherChanelKey() =
        this == ThirdLoginChanel.HUAWEI.key
                || this == ThirdLoginChanel.MEI_ZU.key
                || this == ThirdLoginChanel.XIAO_MI.key
                || this == ThirdLoginChanel.QQ.key
                || this == ThirdLoginChanel.WEIBO.key

    fun parseChanelList(config: String): List<ThirdLoginChanel> {
        val keyList = config.replace(" ", "")
            .let { string ->
                string.split(',', '，', ';', '；')
            }
        val actualKeyList = ThirdLoginChanel.entries
            .map { it.key }
            .let {
                // An empty config gives every channel key in enum order; otherwise the config's
                // own keys are lowercased and deduplicated in their given order, so "QQ,qq,wx"
                // yields ["qq", "wx"].
                if (config.isNotEmpty() && keyList.isNotEmpty()) {
                    keyList.map {key -> key.lowercase(Locale.ROOT) }.distinct()
                } else {
                    it
                }
            }
            .toMutableList()
        // WeChat is dropped whenever the package gate says the app is outside its supported
        // packages.
        if (!PackageGate.isInSupportedPackages) {
            actualKeyList.removeAll { it.isWeChatKey() }
        }
        if (!PackageGate.isRestrictedForAdFeature) {
            // 还需要过滤掉 qq、huawei、mei zu、xiaomi、weibo
            actualKeyList.removeAll { it.isOtherChanelKey() }
        }

        // Output keeps the key order. Unknown keys such as "abc" map to null and are dropped.
        // Huawei, Meizu and Xiaomi survive only when their condition returns true, while QQ,
        // WeChat and Weibo need no device check.
        return actualKeyList.mapNotNull {
            when (it) {
                ThirdLoginChanel.QQ.key -> ThirdLoginChanel.QQ
                ThirdLoginChanel.HUAWEI.key -> ThirdLoginChanel.HUAWEI.takeIf { value ->
                    value.condition?.invoke() == true
                }

                ThirdLoginChanel.WECHAT.key -> ThirdLoginChanel.WECHAT
                ThirdLoginChanel.WEIBO.key -> ThirdLoginChanel.WEIBO
                ThirdLoginChanel.MEI_ZU.key -> ThirdLoginChanel.MEI_ZU.takeIf { value ->
                    value.condition?.invoke() == true
                }

                ThirdLoginChanel.XIAO_MI.key -> ThirdLoginChanel.XIAO_MI.takeIf { value ->
                    value.condition?.invoke() == true
                }

                else -> null
            }
        }
    }
}
