/*
 * Callback taking Unit that does nothing, for callers requiring a function.
 */
package com.beltezo.biz.home

internal object NoopUnitCallback : Function1<Unit, Unit> {
    override fun invoke(p1: Unit) {}
}
