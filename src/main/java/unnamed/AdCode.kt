/*
 * Resolves the ad code for an ad platform; VIS has one fixed code, QQ and TT pick from code maps,
 * others get an empty string.
 */
package unnamed

import com.beltezo.biz.adrequester.response.AdPlatform
import com.beltezo.vendor.thirdad.AdCode

fun AdCode.getPlatformCode(adPlatform: AdPlatform): String {
    val codeMap: Map<String, String>
    when (adPlatform) {
        AdPlatform.QQ -> codeMap = qqCodeMap
        AdPlatform.TT -> codeMap = ttCodeMap
        AdPlatform.VIS -> return visCode
        else -> return ""
    }

    var code: String? = null

    // The dev entry wins only once the app is initialized; otherwise hwpro or mymoney is chosen by
    // package.
    if (BaseApplication.sInitialized && codeMap.containsKey("dev")) // 开发测试用
        code = codeMap["dev"]
    else if (ChannelManager.isHuaweiProPackage()) code = codeMap["hwpro"]
    else code = codeMap["mymoney"]

    if (code == null) code = ""

    return code
}
