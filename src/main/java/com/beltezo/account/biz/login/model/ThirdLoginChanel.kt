/*
 * Defines the third-party login channels, each with a lowercase config key, an icon drawable, and
 * an optional device check that must pass before the channel is offered.
 */
package com.beltezo.account.biz.login.model

import com.beltezo.account.R
import com.beltezo.utils.MyMoneyCommonUtil

enum class ThirdLoginChanel(
    val key: String,
    val iconResId: Int, val condition: (() -> Boolean)? = null
) {
    QQ("qq", R.drawable.icon_third_login_qq),
    /**
     * Offered only on Huawei devices that the exclusion check does not match.
     */
    HUAWEI("hw", R.drawable.icon_third_login_huawei, { MyMoneyCommonUtil.isHuaweiDevice() && !MyMoneyCommonUtil.isExcludedHuaweiDevice() }),
    WECHAT("wx", R.drawable.icon_third_login_wechat),
    WEIBO("weibo", R.drawable.icon_third_login_weibo),
    MEI_ZU("meizu", R.drawable.icon_third_login_meizu, { MyMoneyCommonUtil.isMeizuDevice() }),
    XIAO_MI("mi", R.drawable.icon_third_login_xiaomi, { MyMoneyCommonUtil.isXiaomiDevice() });
}
