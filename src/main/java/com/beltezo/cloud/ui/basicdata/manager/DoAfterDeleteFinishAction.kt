/*
 * Callback with no logic of its own: invoking it only finishes the receiver activity.
 */
package com.beltezo.cloud.ui.basicdata.manager

internal class DoAfterDeleteFinishAction(private val receiver: TagManagerActivity): () -> Unit {
    override fun invoke() = receiver.finish()
}
