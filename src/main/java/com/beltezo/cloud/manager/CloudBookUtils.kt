/*
 * Extension checks on a nullable book: whether it is a cloud book with component support, and
 * whether its CUL version needs upgrading.
 */
package com.beltezo.cloud.manager

import com.beltezo.model.AccountBookVo
import com.ixterio.cometengine.core.CulEngine
import unnamed.compareVersionStrings

fun AccountBookVo?.isCloudBook(): Boolean {
    return this != null && this.isCloudBook() && this.isSupportComponent
}

/**
 * 云账本的 CUL 版本低于当前引擎版本时需要升级
 */
fun AccountBookVo?.needsCulUpgrade(): Boolean {
    if (isCloudBook() && this != null) {
        // A negative comparison means the book's version is older than the engine's config
        // version.
        if (culVersion.compareVersionStrings(CulEngine.getConfigVersion()) < 0) {
            return true
        }
    }
    return false
}
