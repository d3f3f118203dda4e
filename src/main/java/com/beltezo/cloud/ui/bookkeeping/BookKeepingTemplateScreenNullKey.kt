/*
 * Private key function that returns null for every index given.
 */
package com.beltezo.cloud.ui.bookkeeping

private object BookKeepingTemplateScreenNullKey : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return null
    }
}
