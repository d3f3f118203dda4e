/*
 * Reports whether an intent resolves to any default-category activity. A null intent gives false.
 */
@file:JvmName("IntentUtils")

package unnamed

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager

fun Intent?.canResolve(
    context: Context): Boolean {
  if (this == null) {
    return false
  }
  val resolveInfo = context.packageManager.queryIntentActivities(this, PackageManager.MATCH_DEFAULT_ONLY)
  return !resolveInfo.isEmpty()
}
