/*
 * Returns a lambda that only calls onClick and touches no flag.
 */
package com.beltezo.cloud.ui.report.screen

internal fun exportClickForward(onClick: () -> Unit): () -> Unit {
    return {
        onClick()
    }
}
