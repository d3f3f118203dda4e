/*
 * Builds an intent that opens Huawei's permission manager for this app's package in a new task.
 */
package unnamed

import android.content.ComponentName
import android.content.Context
import android.content.Intent

import com.ixterio.permissionx.PermissionSettingIntent

object HuaweiPermissionIntent : PermissionSettingIntent() {
    override fun createIntent(context: Context): Intent {
        val intent = Intent()
        intent.putExtra("packageName", context.applicationInfo.packageName)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        intent.component = ComponentName("com.huawei.systemmanager", "com.huawei.permissionmanager.ui.MainActivity")
        // When no activity answers that component, the default permission intent is used instead.
        if (intent.isIntentAvailable(context)) return intent
        return DefaultPermissionIntent.createIntent(context)
    }
}
