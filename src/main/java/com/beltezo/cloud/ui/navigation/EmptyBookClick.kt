/*
 * Shared no-op item callback: invoking it with any item does nothing.
 */
package com.beltezo.cloud.ui.navigation

import unnamed.InfoItem

private object EmptyBookClick : (InfoItem) -> Unit {
    override fun invoke(it: InfoItem) {}
}
