/*
 * Key function that returns null for every item it receives.
 */
package com.beltezo.cloud.ui.premiumfeature.details

internal object NullItemKeyProvider : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? {
        return null
    }
}
