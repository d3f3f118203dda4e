/*
 * Callback that simply finishes the receiver activity when invoked.
 */
package com.beltezo.cloud.ui.basicdata.manager

internal class OnCreateBackToPrevPageAction(private val receiver: TagManagerActivity): () -> Unit {
    override fun invoke() = receiver.finish()
}
