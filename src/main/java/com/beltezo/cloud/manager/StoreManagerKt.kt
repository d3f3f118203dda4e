/*
 * A book counts as active only when it is non-null, a cloud book and supports components; only
 * active books can need a cul upgrade.
 */
package com.beltezo.cloud.manager

import com.beltezo.model.AccountBookVo
import com.ixterio.cometengine.core.CulEngine
import com.ixterio.cometengine.util.ext.compareVersion

val AccountBookVo?.isActiveAccountBook: Boolean
    get() = this != null && isCloudBook() && isSupportComponent

val AccountBookVo?.needsCulUpgrade: Boolean
    get() = if (isActiveAccountBook && this != null) {
        culVersion.compareVersion(CulEngine.getConfigVersion()) < 0
    } else {
        false
    }
