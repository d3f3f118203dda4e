/*
 * Supplies an intent for a permission-management screen. It tries four security-center activities
 * in turn and returns the first one isIntentAvailable accepts, or DefaultPermissionIntent's intent
 * when none do.
 */
package unnamed

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import com.ixterio.permissionx.PermissionIntentProvider

object OppoPermissionIntent : PermissionIntentProvider() {

    override fun getPermissionIntent(context: Context): Intent {
        val intent = Intent()
        // The one Intent is reused and only its component changes between tries, so this extra
        // goes with whichever target is returned.
        intent.putExtra("packageName", context.packageName)
        intent.component = ComponentName("com.color.safecenter", "com.color.safecenter.permission.PermissionManagerActivity")
        if (PermissionIntentUtils.isIntentAvailable(intent, context)) return intent
        intent.component = ComponentName("com.coloros.safecenter", "com.coloros.safecenter.permission.PermissionManagerActivity")
        if (PermissionIntentUtils.isIntentAvailable(intent, context)) return intent
        intent.component = ComponentName("com.coloros.securitypermission", "com.coloros.securitypermission.permission.PermissionManagerActivity")
        if (PermissionIntentUtils.isIntentAvailable(intent, context)) return intent
        intent.component = ComponentName("com.oppo.safe", "com.oppo.safe.permission.PermissionAppListActivity")
        // If this last candidate is also unavailable, the default provider builds the intent
        // instead.
        return if (PermissionIntentUtils.isIntentAvailable(intent, context)) intent else DefaultPermissionIntent.getPermissionIntent(context)
    }
}
