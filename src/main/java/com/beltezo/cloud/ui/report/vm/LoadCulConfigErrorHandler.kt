/*
 * Rethrows a load error only when no cache exists; otherwise it drops it.
 */
package com.beltezo.cloud.ui.report.vm

import kotlin.jvm.internal.Ref

private suspend fun handleLoadCulConfigError(
    it: Throwable,
    hasCache: Ref.BooleanRef
) {
    if (!hasCache.element) {
        throw it
    }
}
