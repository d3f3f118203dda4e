/*
 * Invoking it with a null action does nothing; otherwise it runs the action.
 */
package com.beltezo.biz.cloudbook.main

/**
 * 包装可空的提示操作
 */
class TipsActionWrapper(
    private val action: (() -> Unit)?
) : Function0<Unit> {

    override fun invoke() {
        action?.invoke()
    }
}
