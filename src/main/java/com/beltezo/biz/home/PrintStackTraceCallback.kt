/*
 * Callback that prints any Throwable passed to it to standard error.
 */
package com.beltezo.biz.home

internal object PrintStackTraceCallback : Function1<Throwable, Unit> {
    override fun invoke(p1: Throwable) {
        p1.printStackTrace()
    }
}
