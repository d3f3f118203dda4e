/*
 * Suspending wrapper that only delegates loading permissions to PermissionManager.
 */
package com.beltezo.cloud.ui.premiumfeature

import com.beltezo.cloud.manager.PermissionManager

internal suspend fun loadRoleAddUserPermissions() {
    PermissionManager.loadPermissions()
}
