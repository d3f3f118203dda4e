/*
 * Shared no-argument callback whose invocation does nothing.
 */
package com.beltezo.biz.bookmigrate

import kotlin.jvm.functions.Function0

//进度按钮的空点击回调
internal object ProgressButtonAction : Function0<Unit> {
    operator override fun invoke() {}
}
