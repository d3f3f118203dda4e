/*
 * Wraps onFinished in a no-argument lambda that calls it when invoked.
 */
package com.beltezo.cloud.ui.camera.shot

internal fun finishedAction(onFinished: () -> Unit): () -> Unit = {
    onFinished()
}
