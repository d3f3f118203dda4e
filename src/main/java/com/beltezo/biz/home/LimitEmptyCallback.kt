/*
 * Callback that ignores its Boolean result.
 */
package com.beltezo.biz.home

internal object LimitEmptyCallback : Function1<Boolean, Unit> {
    override fun invoke(p1: Boolean) {}
}
