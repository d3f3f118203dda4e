/*
 * Models a share target as either a fixed preset or a custom entry, and each one exposes a title
 * and an icon.
 */
package com.ixterio.compose.components

import com.ixterio.compose.R

sealed interface ShareChannel {
    val title: String
    /**
     * Typed Any: presets store drawable resource ids, while Custom accepts any value.
     */
    val icon: Any

    /**
     * Carries an id that presets lack, so custom channels can be told apart.
     */
    data class Custom(val id: String, override val title: String, override val icon: Any): ShareChannel

    enum class Preset(override val title: String, override val icon: Any) : ShareChannel {
        SAVE(title = "", icon = R.drawable.ic_share_photo),
        WECHAT_CHAT(title = "", icon = R.drawable.ic_share_wechat),
        WECHAT_MOMENTS(title = "", icon = R.drawable.ic_share_timeline),
        XHS(title = "", icon = R.drawable.ic_share_xhs),
        QQ(title = "QQ", icon = R.drawable.ic_share_qq),
        QQ_ZONE(title = "", icon = R.drawable.ic_share_qzone),
        WEIBO(title = "", icon = R.drawable.ic_share_weibo),
        COPY_LINK(title = "", icon = R.drawable.ic_share_link)
    }

}
