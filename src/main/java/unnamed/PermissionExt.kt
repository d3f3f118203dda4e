/*
 * Context shortcuts that pass permission checks, opening the app settings and permission requests
 * to the SuiPermission singleton.
 */
package unnamed

import android.content.Context
import com.ixterio.permissionx.Permission
import com.ixterio.permissionx.SuiPermission

/**
 * 检测权限是否已经允许
 */
fun Context.hasPermissions(vararg permissions: String): Boolean {
    return SuiPermission.instance.hasPermissions(this, *permissions)
}

/**
 * 打开系统设置去设置权限
 * */
fun Context.gotoAppSettings() {
    SuiPermission.instance.openSettings(this)
}

/**
 * 请求权限
 */
fun Context.requestPermissions(
    permissions: Array<out Permission>,
    callback: (Boolean, List<Permission>, List<Permission>) -> Unit
) {
    // The array is spread into the vararg, and the callback is passed on unchanged.
    SuiPermission.instance.requestPermissions(this, *permissions, callback = callback)
}
