/*
 * Compose-stable contract giving a permission's display title and its Accompanist
 * PermissionStatus, which needs the experimental permissions opt-in.
 */
package unnamed

import androidx.compose.runtime.Stable
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.PermissionStatus

@Stable
interface PermissionItem {
    /**
     * 权限名称
     */
    fun getTitle(): String
    /**
     * 权限授予状态
     */
    @OptIn(ExperimentalPermissionsApi::class)
    fun getStatus(): PermissionStatus
}
