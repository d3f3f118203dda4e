/*
 * Adapts a string callback into onItemClick by wrapping the string in a SaveEvent with type 29.
 */
package com.beltezo.cloud.compose.setting

import unnamed.SaveEvent

class ItemClickListener(val onItemClick: (SaveEvent) -> Unit): (String) -> Unit {
    override fun invoke(it: String) {
        onItemClick.invoke(
            SaveEvent(
                type = 29,
                content = it
            )
        )
    }
}
