/*
 * Supplies the image request setup for the accept-invite screen, passing a new
 * CircleCropTransformation to the builder's E method.
 */
package com.beltezo.cloud.ui.invite.screen

import coil.request.b
import unnamed.CircleCropTransformation

/**
 * 接受邀请页加载图片时的请求配置
 *
 */
internal object AcceptInviteImageLoader : (b.a) -> Unit {
    override fun invoke(builder: b.a) {
        builder.E(CircleCropTransformation())
    }
}
