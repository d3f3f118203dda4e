/*
 * Click handler for an InfoItem that takes the item and does nothing.
 */
package com.ixterio.compose.components

import unnamed.InfoItem

object InfoItemViewNoOpClick : (InfoItem) -> Unit {
    override fun invoke(item: InfoItem) {}
}
