/*
 * Works out once per process which distribution channel and flurryKey this install carries, and
 * answers yes/no questions about that channel and about the app's package name. The object's init
 * calls readChannelInfo, which looks inside the installed APK for a META-INF entry whose name
 * encodes both values. When no such entry exists it falls back to ChannelReaderUtil and the
 * getFlurryKeyForChannel table, and when anything throws it keeps the ChannelInfo defaults. The
 * result lands in the two shared @JvmField properties, which the channel predicates then read;
 * most of them compare the whole channel, ignoring case, against fixed names. The package
 * predicates read the package name from BaseApplication.context on each call, and a few predicates
 * also consult remote config through WidgetManager, so their answer can change while the channel
 * stays put.
 */
package unnamed

import android.text.TextUtils
import com.tencent.vasdolly.helper.ChannelReaderUtil
import java.io.IOException
import java.util.zip.ZipFile

object ChannelManager {
    /**
     * The defaults survive when an entry is found but its name splits into fewer than three parts,
     * or when an exception cuts reading short; readChannelInfo mutates one fresh instance in place
     * rather than building a new one.
     */
    data class ChannelInfo(
            var channel: String = "feature",
            var flurryKey: String = "FLURRY_KEY_DEFAULT"
    )

    /**
     * Nullable and writable from Java, yet init always leaves both non-empty. If something later
     * sets channel to null, isSuffix2Channel and isInternalChannel throw on their !!, the
     * equals-based predicates return false, and getChannelOrDefault returns feature.
     */
    @JvmField
    var channel: String?
    @JvmField
    var flurryKey: String?

    init {
        /**
         * Runs on first access to any member of the object, so the APK is read at that moment.
         * Exceptions inside readChannelInfo are logged and swallowed, and init runs only once, so
         * a failed read leaves the defaults in place for the life of the process unless a caller
         * assigns the fields.
         */
        val info = readChannelInfo("mmchannel")
        val s = info.channel
        val s1 = info.flurryKey

        /**
         * Catches a channel that came back empty, e.g. from an entry named
         * META-INF/mmchannel__KEY, which splits into three parts with an empty middle one, or from
         * ChannelReaderUtil. Only empty strings are replaced, so a channel consisting of a lone
         * space is kept as is.
         */
        channel = if (s.isEmpty()) "feature" else s
        flurryKey = if (s1.isEmpty()) "FLURRY_KEY_DEFAULT" else s1
    }

    /**
     * Case-sensitive suffix test that needs channel non-null: abc_2 gives true, while abc_12 gives
     * false because its last two characters are 12.
     */
    @JvmStatic
    val isSuffix2Channel: Boolean
        get()= channel!!.endsWith("_2")

    @JvmStatic
    val isOphoneVipPackage: Boolean
        get() {
            // Plain substring test on the package name. The name is fetched from the context on
            // every call rather than cached like channel, and the other package checks below
            // follow the same pattern.
            val packageName = BaseApplication.context.getPackageName()
            return packageName.contains("ophonevip")
        }

    @JvmStatic
    val isOphoneShikongChannel: Boolean
        get()= "ophoneshikong".equals(channel, ignoreCase = true)

    @JvmStatic
    val isProductChannel: Boolean
        get()= "product".equals(channel, ignoreCase = true)

    /** The name some callers use for isSuiCloudPackage. */
    @JvmStatic
    val isCloudPackage: Boolean
        get() = isSuiCloudPackage

    @JvmStatic
    val isSuiCloudPackage: Boolean
        get() {
            val packageName = BaseApplication.context.getPackageName()
            return packageName.contains("com.zenlanix.SuiCloud")
        }

    @JvmStatic
    val isSumsangChannel: Boolean
        get()= "sumsang".equals(channel, ignoreCase = true)

    @JvmStatic
    val isVipPackage: Boolean
        get() {
            // Both named checks look for substrings that already contain vip, so the result always
            // equals packageName.contains of vip. The first two checks only spare the third
            // context read when one of them matches.
            if (!isOphoneVipPackage && !isLephoneVipPackage()) {
                val packageName = BaseApplication.context.getPackageName()
                if (!packageName.contains("vip")) return false
            }
            return true
        }

    @JvmStatic
    val isWandoujiaChannel: Boolean
        get()= "wandoujia".equals(channel, ignoreCase = true)

    /**
     * TextUtils.isEmpty treats null and empty alike, so this never returns null even if a Java
     * caller cleared channel.
     */
    @JvmStatic
    fun getChannelOrDefault(): String = if (TextUtils.isEmpty(channel)) "feature" else channel!!

    /**
     * Same null-or-empty fallback as getChannelOrDefault, applied to flurryKey.
     */
    @JvmStatic
    fun getFlurryKeyOrDefault(): String = if (TextUtils.isEmpty(flurryKey)) "FLURRY_KEY_DEFAULT" else flurryKey!!

    /**
     * The channel check and the package-name check are independent, so a package match counts
     * under any channel.
     */
    @JvmStatic
    val isHuaweiAny: Boolean
        get()= isHuaweiChannel() || isHuaweiProPackage()

    /**
     * Each name must match in full, ignoring case: WX_ZYZ11_1 counts, while wx_zyz16_1 and
     * wx_zyz11_2 do not.
     */
    @JvmStatic
    val isWxChannel: Boolean
        get()= "wx_zyz11_1".equals(channel, ignoreCase = true) ||
            "wx_zyz12_1".equals(channel, ignoreCase = true) ||
            "wx_zyz13_1".equals(channel, ignoreCase = true) ||
            "wx_zyz14_1".equals(channel, ignoreCase = true) ||
            "wx_zyz15_1".equals(channel, ignoreCase = true)

    /**
     * No prefix or pattern is involved, so a new name has to be added as its own clause to join
     * the group.
     */
    @JvmStatic
    val isZhangyueChannelGroup: Boolean
        get()= "zhangyue1".equals(channel, ignoreCase = true) ||
            "zhangyue2".equals(channel, ignoreCase = true) ||
            "360files".equals(channel, ignoreCase = true) ||
            "liebaoyr1".equals(channel, ignoreCase = true) ||
            "liebaoyr2".equals(channel, ignoreCase = true) ||
            "liebaoyr3".equals(channel, ignoreCase = true) ||
            "nubia".equals(channel, ignoreCase = true) ||
            "shouguan".equals(channel, ignoreCase = true) ||
            "toutiaoyr1".equals(channel, ignoreCase = true) ||
            "toutiaoyr2".equals(channel, ignoreCase = true) ||
            "toutiaoyr3".equals(channel, ignoreCase = true) ||
            "toutiaoyr4".equals(channel, ignoreCase = true) ||
            "toutiaoyr5".equals(channel, ignoreCase = true)


    @JvmStatic
    val isAdChannel: Boolean
        get() {
            // The comparisons run in order until one matches, so an unknown channel is compared
            // against every entry. Numbered families are spelled out one by one, which means a
            // number outside a listed range gives false; a family listed 1 to 20 gives false for
            // 21.
            return "guangdiantongpairui".equals(channel, ignoreCase = true) ||
                    "yingyongbao".equals(channel, ignoreCase = true) ||
                    "yingyongbao2".equals(channel, ignoreCase = true) ||
                    "GDTyr1".equals(channel, ignoreCase = true) ||
                    "GDTyr2".equals(channel, ignoreCase = true) ||
                    "GDTyr3".equals(channel, ignoreCase = true) ||
                    "GDTyr4".equals(channel, ignoreCase = true) ||
                    "GDTyr5".equals(channel, ignoreCase = true) ||
                    "GDTyr6".equals(channel, ignoreCase = true) ||
                    "GDTyr7".equals(channel, ignoreCase = true) ||
                    "GDTyr8".equals(channel, ignoreCase = true) ||
                    "ttqw1".equals(channel, ignoreCase = true) ||
                    "ttqw2".equals(channel, ignoreCase = true) ||
                    "ttqw3".equals(channel, ignoreCase = true) ||
                    "ttqw4".equals(channel, ignoreCase = true) ||
                    "yunos".equals(channel, ignoreCase = true) ||
                    "yunos2".equals(channel, ignoreCase = true) ||
                    "yunos3".equals(channel, ignoreCase = true) ||
                    "feedsquewo".equals(channel, ignoreCase = true) ||
                    "feedsquewo1".equals(channel, ignoreCase = true) ||
                    "feedsquewo2".equals(channel, ignoreCase = true) ||
                    "feedsquewo3".equals(channel, ignoreCase = true) ||
                    "feedsquewo4".equals(channel, ignoreCase = true) ||
                    "feedsquewo5".equals(channel, ignoreCase = true) ||
                    "zhihu".equals(channel, ignoreCase = true) ||
                    "zhihu2".equals(channel, ignoreCase = true) ||
                    "zhihu3".equals(channel, ignoreCase = true) ||
                    "weixin1".equals(channel, ignoreCase = true) ||
                    "weixin2".equals(channel, ignoreCase = true) ||
                    "weixin3".equals(channel, ignoreCase = true) ||
                    "weixin4".equals(channel, ignoreCase = true) ||
                    "weixin5".equals(channel, ignoreCase = true) ||
                    "uc".equals(channel, ignoreCase = true) ||
                    "uc01".equals(channel, ignoreCase = true) ||
                    "uc02".equals(channel, ignoreCase = true) ||
                    "uc03".equals(channel, ignoreCase = true) ||
                    "uc04".equals(channel, ignoreCase = true) ||
                    "feedspairui".equals(channel, ignoreCase = true) ||
                    "feedspairui2".equals(channel, ignoreCase = true) ||
                    "feedspairui3".equals(channel, ignoreCase = true) ||
                    "360g1".equals(channel, ignoreCase = true) ||
                    "360g2".equals(channel, ignoreCase = true) ||
                    "360g3".equals(channel, ignoreCase = true) ||
                    "360g4".equals(channel, ignoreCase = true) ||
                    "360g5".equals(channel, ignoreCase = true) ||
                    "360g6".equals(channel, ignoreCase = true) ||
                    "360g7".equals(channel, ignoreCase = true) ||
                    "360g8".equals(channel, ignoreCase = true) ||
                    "360g9".equals(channel, ignoreCase = true) ||
                    "360g10".equals(channel, ignoreCase = true) ||
                    "toutiao".equals(channel, ignoreCase = true) ||
                    "toutiao01".equals(channel, ignoreCase = true) ||
                    "toutiao02".equals(channel, ignoreCase = true) ||
                    "toutiao03".equals(channel, ignoreCase = true) ||
                    "toutiao05".equals(channel, ignoreCase = true) ||
                    "toutiao06".equals(channel, ignoreCase = true) ||
                    "toutiao07".equals(channel, ignoreCase = true) ||
                    "toutiao08".equals(channel, ignoreCase = true) ||
                    "baidug1".equals(channel, ignoreCase = true) ||
                    "baidug2".equals(channel, ignoreCase = true) ||
                    "baidug3".equals(channel, ignoreCase = true) ||
                    "baidug4".equals(channel, ignoreCase = true) ||
                    "baidug5".equals(channel, ignoreCase = true) ||
                    "baidug6".equals(channel, ignoreCase = true) ||
                    "baidug7".equals(channel, ignoreCase = true) ||
                    "baidug8".equals(channel, ignoreCase = true) ||
                    "baidug9".equals(channel, ignoreCase = true) ||
                    "baidug10".equals(channel, ignoreCase = true) ||
                    "baidug11".equals(channel, ignoreCase = true) ||
                    "baidug12".equals(channel, ignoreCase = true) ||
                    "baidug13".equals(channel, ignoreCase = true) ||
                    "baidug14".equals(channel, ignoreCase = true) ||
                    "baidug15".equals(channel, ignoreCase = true) ||
                    "baidug16".equals(channel, ignoreCase = true) ||
                    "baidug17".equals(channel, ignoreCase = true) ||
                    "baidug18".equals(channel, ignoreCase = true) ||
                    "baidug19".equals(channel, ignoreCase = true) ||
                    "baidug20".equals(channel, ignoreCase = true) ||
                    "baidu1".equals(channel, ignoreCase = true) ||
                    "baidu2".equals(channel, ignoreCase = true) ||
                    "baidu3".equals(channel, ignoreCase = true) ||
                    "baidu4".equals(channel, ignoreCase = true) ||
                    "baidu5".equals(channel, ignoreCase = true) ||
                    "baidu6".equals(channel, ignoreCase = true) ||
                    "baidu7".equals(channel, ignoreCase = true) ||
                    "baidu8".equals(channel, ignoreCase = true) ||
                    "baidu9".equals(channel, ignoreCase = true) ||
                    "baidu10".equals(channel, ignoreCase = true) ||
                    "baidu11".equals(channel, ignoreCase = true) ||
                    "baidu12".equals(channel, ignoreCase = true) ||
                    "baidu13".equals(channel, ignoreCase = true) ||
                    "baidu14".equals(channel, ignoreCase = true) ||
                    "baidu15".equals(channel, ignoreCase = true) ||
                    "baidu16".equals(channel, ignoreCase = true) ||
                    "baidu17".equals(channel, ignoreCase = true) ||
                    "baidu18".equals(channel, ignoreCase = true) ||
                    "baidu19".equals(channel, ignoreCase = true) ||
                    "baidu20".equals(channel, ignoreCase = true) ||
                    "baiduxx1".equals(channel, ignoreCase = true) ||
                    "baiduxx2".equals(channel, ignoreCase = true) ||
                    "baiduxx3".equals(channel, ignoreCase = true) ||
                    "baiduxx4".equals(channel, ignoreCase = true) ||
                    "baiduxx5".equals(channel, ignoreCase = true) ||
                    "baiduxx6".equals(channel, ignoreCase = true) ||
                    "baiduxx7".equals(channel, ignoreCase = true) ||
                    "baiduxx8".equals(channel, ignoreCase = true) ||
                    "baiduxx9".equals(channel, ignoreCase = true) ||
                    "baiduxx10".equals(channel, ignoreCase = true) ||
                    "baiduxx11".equals(channel, ignoreCase = true) ||
                    "baiduxx12".equals(channel, ignoreCase = true) ||
                    "baiduxx13".equals(channel, ignoreCase = true) ||
                    "baiduxx14".equals(channel, ignoreCase = true) ||
                    "baiduxx15".equals(channel, ignoreCase = true) ||
                    "baiduxx16".equals(channel, ignoreCase = true) ||
                    "baiduxx17".equals(channel, ignoreCase = true) ||
                    "baiduxx18".equals(channel, ignoreCase = true) ||
                    "baiduxx19".equals(channel, ignoreCase = true) ||
                    "baiduxx20".equals(channel, ignoreCase = true) ||
                    "zhitongche".equals(channel, ignoreCase = true) ||
                    "qqllq1".equals(channel, ignoreCase = true) ||
                    "qqllq2".equals(channel, ignoreCase = true) ||
                    "qqllq3".equals(channel, ignoreCase = true) ||
                    "qqllq4".equals(channel, ignoreCase = true) ||
                    "qqllq5".equals(channel, ignoreCase = true) ||
                    "360xx1".equals(channel, ignoreCase = true) ||
                    "360xx2".equals(channel, ignoreCase = true) ||
                    "360xx3".equals(channel, ignoreCase = true) ||
                    "360xx4".equals(channel, ignoreCase = true) ||
                    "360xx5".equals(channel, ignoreCase = true) ||
                    "360xx6".equals(channel, ignoreCase = true) ||
                    "360xx7".equals(channel, ignoreCase = true) ||
                    "360xx8".equals(channel, ignoreCase = true) ||
                    "360xx9".equals(channel, ignoreCase = true) ||
                    "360xx10".equals(channel, ignoreCase = true) ||
                    "360xx11".equals(channel, ignoreCase = true) ||
                    "360xx12".equals(channel, ignoreCase = true) ||
                    "360xx13".equals(channel, ignoreCase = true) ||
                    "360xx14".equals(channel, ignoreCase = true) ||
                    "360xx15".equals(channel, ignoreCase = true) ||
                    "360xx16".equals(channel, ignoreCase = true) ||
                    "360xx17".equals(channel, ignoreCase = true) ||
                    "360xx18".equals(channel, ignoreCase = true) ||
                    "360xx19".equals(channel, ignoreCase = true) ||
                    "360xx20".equals(channel, ignoreCase = true) ||
                    "shenma1".equals(channel, ignoreCase = true) ||
                    "shenma2".equals(channel, ignoreCase = true) ||
                    "shenma3".equals(channel, ignoreCase = true) ||
                    "shenma4".equals(channel, ignoreCase = true) ||
                    "shenma5".equals(channel, ignoreCase = true) ||
                    "shenma6".equals(channel, ignoreCase = true) ||
                    "shenma7".equals(channel, ignoreCase = true) ||
                    "shenma8".equals(channel, ignoreCase = true) ||
                    "shenma9".equals(channel, ignoreCase = true) ||
                    "shenma10".equals(channel, ignoreCase = true) ||
                    "shenma11".equals(channel, ignoreCase = true) ||
                    "shenma12".equals(channel, ignoreCase = true) ||
                    "shenma13".equals(channel, ignoreCase = true) ||
                    "shenma14".equals(channel, ignoreCase = true) ||
                    "shenma15".equals(channel, ignoreCase = true) ||
                    "shenma16".equals(channel, ignoreCase = true) ||
                    "shenma17".equals(channel, ignoreCase = true) ||
                    "shenma18".equals(channel, ignoreCase = true) ||
                    "shenma19".equals(channel, ignoreCase = true) ||
                    "shenma20".equals(channel, ignoreCase = true) ||
                    "shenmag1".equals(channel, ignoreCase = true) ||
                    "shenmag2".equals(channel, ignoreCase = true) ||
                    "shenmag3".equals(channel, ignoreCase = true) ||
                    "shenmag4".equals(channel, ignoreCase = true) ||
                    "shenmag5".equals(channel, ignoreCase = true) ||
                    "shenmag6".equals(channel, ignoreCase = true) ||
                    "shenmag7".equals(channel, ignoreCase = true) ||
                    "shenmag8".equals(channel, ignoreCase = true) ||
                    "shenmag9".equals(channel, ignoreCase = true) ||
                    "shenmag10".equals(channel, ignoreCase = true) ||
                    "shenmag11".equals(channel, ignoreCase = true) ||
                    "shenmag12".equals(channel, ignoreCase = true) ||
                    "shenmag13".equals(channel, ignoreCase = true) ||
                    "shenmag14".equals(channel, ignoreCase = true) ||
                    "shenmag15".equals(channel, ignoreCase = true) ||
                    "shenmag16".equals(channel, ignoreCase = true) ||
                    "shenmag17".equals(channel, ignoreCase = true) ||
                    "shenmag18".equals(channel, ignoreCase = true) ||
                    "shenmag19".equals(channel, ignoreCase = true) ||
                    "shenmag20".equals(channel, ignoreCase = true) ||
                    "sogou1".equals(channel, ignoreCase = true) ||
                    "sogou2".equals(channel, ignoreCase = true) ||
                    "sogou3".equals(channel, ignoreCase = true) ||
                    "sogou4".equals(channel, ignoreCase = true) ||
                    "sogou5".equals(channel, ignoreCase = true) ||
                    "sogou6".equals(channel, ignoreCase = true) ||
                    "sogou7".equals(channel, ignoreCase = true) ||
                    "sogou8".equals(channel, ignoreCase = true) ||
                    "sogou9".equals(channel, ignoreCase = true) ||
                    "sogou10".equals(channel, ignoreCase = true) ||
                    "sogou11".equals(channel, ignoreCase = true) ||
                    "sogou12".equals(channel, ignoreCase = true) ||
                    "sogou13".equals(channel, ignoreCase = true) ||
                    "sogou14".equals(channel, ignoreCase = true) ||
                    "sogou15".equals(channel, ignoreCase = true) ||
                    "sogou16".equals(channel, ignoreCase = true) ||
                    "sogou17".equals(channel, ignoreCase = true) ||
                    "sogou18".equals(channel, ignoreCase = true) ||
                    "sogou19".equals(channel, ignoreCase = true) ||
                    "sogou20".equals(channel, ignoreCase = true) ||
                    "aiqiyifeeds5".equals(channel, ignoreCase = true) ||
                    "gdtys01".equals(channel, ignoreCase = true) ||
                    "gdtys02".equals(channel, ignoreCase = true) ||
                    "gdtys03".equals(channel, ignoreCase = true) ||
                    "gdtpr01".equals(channel, ignoreCase = true) ||
                    "gdtpr02".equals(channel, ignoreCase = true) ||
                    "gdtpr03".equals(channel, ignoreCase = true) ||
                    "gdtpr04".equals(channel, ignoreCase = true) ||
                    "gdtpr05".equals(channel, ignoreCase = true) ||
                    "uc11".equals(channel, ignoreCase = true) ||
                    "uc12".equals(channel, ignoreCase = true) ||
                    "uc13".equals(channel, ignoreCase = true) ||
                    "uc14".equals(channel, ignoreCase = true) ||
                    "uc15".equals(channel, ignoreCase = true) ||
                    "youdao1".equals(channel, ignoreCase = true) ||
                    "youdao2".equals(channel, ignoreCase = true) ||
                    "youdao3".equals(channel, ignoreCase = true) ||
                    "youdao4".equals(channel, ignoreCase = true) ||
                    "youdao5".equals(channel, ignoreCase = true) ||
                    "gdtpairui01".equals(channel, ignoreCase = true) ||
                    "gdtpairui02".equals(channel, ignoreCase = true) ||
                    "gdtpairui03".equals(channel, ignoreCase = true) ||
                    "wxpairui1".equals(channel, ignoreCase = true) ||
                    "wxpairui2".equals(channel, ignoreCase = true) ||
                    "wxpairui3".equals(channel, ignoreCase = true) ||
                    "wxpairui4".equals(channel, ignoreCase = true) ||
                    "youdao6".equals(channel, ignoreCase = true) ||
                    "youdao7".equals(channel, ignoreCase = true) ||
                    "youdao8".equals(channel, ignoreCase = true) ||
                    "youdao9".equals(channel, ignoreCase = true) ||
                    "youdao10".equals(channel, ignoreCase = true) ||
                    "weixin6".equals(channel, ignoreCase = true) ||
                    "weixin7".equals(channel, ignoreCase = true) ||
                    "weixin8".equals(channel, ignoreCase = true) ||
                    "weixin9".equals(channel, ignoreCase = true) ||
                    "weixin10".equals(channel, ignoreCase = true)
        }

    @JvmStatic
    fun is360PcChannel(): Boolean = "360pc".equals(channel, ignoreCase = true)

    @JvmStatic
    fun is360Channel(): Boolean = "360".equals(channel, ignoreCase = true)

    @JvmStatic
    fun is3gqqChannel(): Boolean = "3gqq".equals(channel, ignoreCase = true)

    @JvmStatic
    fun isAmazonChannel(): Boolean = "amazon".equals(channel, ignoreCase = true)

    @JvmStatic
    fun isEreNebenChannel(): Boolean = "ereneben".equals(channel, ignoreCase = true)

    /**
     * Also true whenever init fell back to the default, that is, when neither a META-INF entry nor
     * ChannelReaderUtil supplied a usable channel.
     */
    @JvmStatic
    fun isFeatureChannel(): Boolean = "feature".equals(channel, ignoreCase = true)

    /**
     * Also true for a package name containing "com.beltezo.international", whatever the channel.
     */
    @JvmStatic
    fun isGoogleMarketChannel(): Boolean =
        "googlemarket".equals(channel, ignoreCase = true) ||
                BaseApplication.context.getPackageName().contains("com.beltezo.international")

    @JvmStatic
    fun isLoanChannel(): Boolean {
        // These two names return true without touching remote config; isTgKsChannel lists both of
        // them as well.
        if ("tg_ks_tt_040301_02_10022".equals(channel, ignoreCase = true) ||
                "baidu".equals(channel, ignoreCase = true)) {
            return true
        }
        // Remote config holds a comma-separated list of loan channels
        val config = WidgetManager.getInstance().getConfig("loan_channel_config")
        // Unlike the other checks, this membership test is case-sensitive and untrimmed: with
        // config a, b the parts are a and " b", so channel a matches but b and A do not. A null or
        // empty config adds no channels.
        return !TextUtils.isEmpty(config) && channel in config!!.split(",")
    }


    @JvmStatic
    fun isHuaweiProPackage(): Boolean {
        val packageName = BaseApplication.context.getPackageName()
        return packageName.contains("com.beltezo.pro.huawei")
    }

    @JvmStatic
    fun isHuaweiChannel(): Boolean = "huawei".equals(channel, ignoreCase = true)

    @JvmStatic
    fun isLephoneChannel(): Boolean = "lephone".equals(channel, ignoreCase = true)

    @JvmStatic
    fun isLephoneVipPackage(): Boolean {
        val packageName = BaseApplication.context.getPackageName()
        return packageName.contains("lephonevip")
    }

    @JvmStatic
    val isMeizuChannel: Boolean
        get() = "meizu".equals(channel, ignoreCase = true)

    @JvmStatic
    val isMiuiChannel: Boolean
        get() = "miui".equals(channel, ignoreCase = true)

    @JvmStatic
    fun isLoanCloseFlavor(): Boolean {
        val configFlavors = WidgetManager.getInstance().getConfig("loan_close_flavor_config")
        // Missing config counts as closed for every channel, so the answer defaults to true.
        if (TextUtils.isEmpty(configFlavors)) {
            return true
        }

        // Entries are compared ignoring case but are not trimmed. An all entry closes every
        // channel, so x,ALL returns true for any channel, while "x, all" does not, because of the
        // leading space.
        for (flavor in configFlavors!!.split(",".toRegex()).toTypedArray()) {
            if (flavor.equals(channel, ignoreCase = true) || flavor.equals("all", ignoreCase = true)) {
                return true
            }
        }
        return false
    }

    @JvmStatic
    val isInternalChannel: Boolean
        get() {
            // Case-sensitive substring test anywhere in the channel, so abc_neizhi_1 qualifies and
            // NEIZHI does not; channel must be non-null here.
            if (channel!!.contains("neizhi")) {
                return true
            }

            // Three further exact names count as internal even without the substring marker.
            if (isKemiChannel() || isUmeoxChannel || isOozicChannel) {
                return true
            }

            return false
        }

    /** The app-market channels this object names one by one (markets that ship and update the app). */
    @JvmStatic
    fun isStoreChannel(): Boolean = isGoogleMarketChannel() || isHuaweiChannel() || isMiuiChannel || isMeizuChannel ||
        is360Channel() || isWandoujiaChannel || isAmazonChannel() || is3gqqChannel() || isLephoneChannel() ||
        isSumsangChannel

    /** Records that the register promotion of this channel's flavor was answered (LoginOrRegisterGuideActivity). */
    @JvmStatic
    fun onRegisterPromoteHandled() {
        // The preference key is fixed and does not include the channel, so a single call marks it
        // handled for the whole install.
        CommonPreferences.putBoolean("register_promote_handled", true)
    }

    val isOozicChannel: Boolean
        get() = "oozic".equals(channel, ignoreCase = true)

    val isUmeoxChannel: Boolean
        get() = "umeox".equals(channel, ignoreCase = true)

    fun getFlurryKeyForChannel(channel: String): String {
        // readChannelInfo calls this only when no META-INF entry exists. Matching is exact and
        // case-sensitive, so 3gqq and 3gqqXXL map to different keys, and an upper-cased channel
        // falls through to the default key.
        return when (channel) {
            "360" -> "FLURRY_KEY_360"
            "baidu" -> "FLURRY_KEY_BAIDU"
            "meizu" -> "FLURRY_KEY_MEIZU"
            "miui" -> "FLURRY_KEY_MIUI"
            "sumsang" -> "FLURRY_KEY_SUMSANG"
            "bbk" -> "FLURRY_KEY_BBK"
            "googlemarket" -> "FLURRY_KEY_GOOGLEMARKET"
            "oppo" -> "FLURRY_KEY_OPPO"
            "huawei" -> "FLURRY_KEY_HUAWEI"
            "huaweipro" -> "FLURRY_KEY_HUAWEIPRO"
            "wandoujia" -> "FLURRY_KEY_WANDOUJIA"
            "feideecardniu" -> "FLURRY_KEY_CARDNIU"
            "3gqq" -> "FLURRY_KEY_3GQQ"
            "3gqqXXL" -> "FLURRY_KEY_3GQQXXL"
            "feideeupgrade" -> "FLURRY_KEY_UPGRADE"
            else -> "FLURRY_KEY_DEFAULT"
        }
    }

    fun readChannelInfo(channelKey: String): ChannelInfo {
        // Every candidate entry name must start with this prefix. Only startsWith is tested, so
        // for mmchannel an entry such as META-INF/mmchannelX_a_K also matches.
        val base = "META-INF/$channelKey"
        var zipfile: ZipFile? = null
        val info = ChannelInfo()

        try {
            // sourceDir is the installed APK path, which is opened as a zip archive so its entry
            // names can be listed.
            val sourceDir = BaseApplication.context.getApplicationInfo().sourceDir
            zipfile = ZipFile(sourceDir)
            val entries = zipfile.entries()
            var entryName = ""

            // Scanning stops at the first match in archive order, so when several entries qualify
            // the earlier one wins and the rest are ignored.
            while (entries.hasMoreElements()) {
                val name = entries.nextElement().name
                if (name.startsWith(base)) {
                    entryName = name
                    break
                }
            }

            // An empty entryName means no entry matched; the channel then comes from
            // ChannelReaderUtil and the key from the local table, not from an entry name.
            if (entryName.isEmpty()) {
                info.channel = ChannelReaderUtil.getChannel(BaseApplication.context)
                info.flurryKey = getFlurryKeyForChannel(info.channel)
            } else {
                // Entry name layout: <prefix>_<channel parts joined by '_'>_<flurry key>
                val split = entryName.split("_".toRegex()).toTypedArray()
                // With META-INF/mmchannel_wx_zyz11_1_K the parts are META-INF/mmchannel, wx,
                // zyz11, 1 and K, so n is 5, the key is K and the channel is rebuilt as
                // wx_zyz11_1. The key therefore cannot contain an underscore, while the channel
                // may.
                val n = split.size
                // With fewer than three parts, e.g. META-INF/mmchannel_abc, nothing is assigned
                // and both defaults stay.
                if (n >= 3) {
                    val key = split[n - 1]
                    var value = split[1]
                    // until excludes n - 1, which keeps the key out of the channel; when n is 3
                    // the loop body never runs and the channel is split[1] alone.
                    for (i in 2 until n - 1) {
                        value += "_" + split[i]
                    }
                    info.channel = value
                    info.flurryKey = key
                }
            }
        } catch (e: Exception) {
            // Any failure, from opening the archive to parsing the name, is logged and swallowed.
            // The returned info holds whatever fields were set before the throw and the defaults
            // for the rest.
            LogHelper.logCaught("", "base", "ChannelUtil", e)
        } finally {
            // Runs after the break, after a failure and on success alike, closing the archive if
            // it was opened; a close error is logged rather than thrown, so info is still
            // returned.
            try {
                zipfile?.close()
            } catch (e: IOException) {
                LogHelper.logCaught("", "base", "ChannelUtil", e)
            }
        }
        return info
    }
    /**
     * Four fixed ids plus one more name, each compared in full and ignoring case; isLoanChannel
     * reuses the first id and the last name.
     */
    fun isTgKsChannel(): Boolean = "tg_ks_tt_040301_02_10022".equals(channel, ignoreCase = true) ||
        "tg_ks_tt_040301_02_10023".equals(channel, ignoreCase = true) ||
        "tg_ks_tt_040101_02_10024".equals(channel, ignoreCase = true) ||
        "tg_ks_tt_040101_02_10025".equals(channel, ignoreCase = true) ||
        "baidu".equals(channel, ignoreCase = true)

    /**
     * isInternalChannel consults this together with the umeox and oozic checks.
     */
    fun isKemiChannel(): Boolean = "kemi".equals(channel, ignoreCase = true)
}
