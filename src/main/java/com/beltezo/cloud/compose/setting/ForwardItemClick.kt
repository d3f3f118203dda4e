/*
 * Adapts a SaveEvent callback into a function object that forwards each event unchanged.
 */
package com.beltezo.cloud.compose.setting
import unnamed.SaveEvent

class ForwardItemClick(
    private val onItemClick:(data:SaveEvent) -> Unit
) :((SaveEvent) -> Unit){
    override fun invoke(it: SaveEvent) {
        onItemClick(it)
    }
}
