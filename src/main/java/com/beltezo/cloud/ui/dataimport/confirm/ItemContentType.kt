/*
 * Gives every item the same content type, the string "Item".
 */
package com.beltezo.cloud.ui.dataimport.confirm

import unnamed.ItemData

internal object ItemContentType : (ItemData) -> Any {
    override fun invoke(it: ItemData): Any {
        return "Item"
    }

}
