/*
 * Suspends until PermissionManager has reloaded permissions; nothing is returned to the caller.
 */
package com.beltezo.cloud.ui.premiumfeature

import com.beltezo.cloud.manager.PermissionManager

internal suspend fun loadPermissionsForPayment() {
    val permissionManager = PermissionManager
    permissionManager.loadPermissions()
}
