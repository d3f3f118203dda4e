/*
 * Invoking this callback finishes the receiver activity; it has no other effect.
 */
package com.beltezo.cloud.ui.basicdata.manager

internal class DoHiddenBackToPrevPageAction(private val receiver: TagManagerActivity): () -> Unit {
    override fun invoke() = receiver.finish()
}
