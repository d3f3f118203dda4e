/*
 * Click handler for a UserInfo that takes the item and does nothing.
 */
package com.ixterio.compose.components

import unnamed.UserInfo

object UserItemViewNoOpClick : (UserInfo) -> Unit {
    override fun invoke(item: UserInfo) {}
}
