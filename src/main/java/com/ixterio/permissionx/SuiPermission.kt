/*
 * Checks, requests and explains Android runtime permissions through one singleton.
 * requestPermissions returns early when runtime permissions do not apply or all are already
 * granted. Otherwise it fills in default tips for camera and storage, puts write permissions
 * before read permissions, and hands the list to SuiPermissionActivity. The caller's callback runs
 * first; a dialog pointing to app settings then follows for the first denied required permission
 * that has a rationale.
 */
package com.ixterio.permissionx

import android.Manifest.permission.READ_CALENDAR
import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_CALENDAR
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.content.Context
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.os.Build

import androidx.core.content.ContextCompat

import com.ixterio.permission.R

import unnamed.PermissionDialog
import unnamed.gotoAppSettings

object SuiPermission {

    /**
     * Lets Java callers reach the object as a static field.
     */
    @JvmField
    val instance: SuiPermission = this

    /**
     * 检查权限
     */
    fun hasPermissions(context: Context, vararg permissions: String) = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        // Below API 23 permissions are granted at install time, so the result is true; with no
        // permissions, all() also returns true.
        permissions.all {
            ContextCompat.checkSelfPermission(context, it) == PERMISSION_GRANTED
        }
    } else true

    fun hasPermission(context: Context, permission: String) = hasPermissions(context, permission)

    /**
     * 打开App权限设置界面
     */
    fun openSettings(context: Context) {
        try {
            // Any failure to start the settings screen is swallowed, so the call then does nothing
            // visible.
            context.startActivity(SettingsIntentProvider.get().createIntent(context))
        } catch (e: Exception) {
            e.message
        }
    }

    fun openAppSettings(context: Context) = openSettings(context)

    // 写权限排在对应的读权限之前
    fun sortPermissions(list: List<Permission>): List<Permission> {
        // Moves the first perm2 to the position of the first perm1, and only when both exist and
        // perm2 comes later; for example, [READ, CAMERA, WRITE] becomes [WRITE, READ, CAMERA].
        fun List<Permission>.move(perm1: String, perm2: String): List<Permission> {
            val mutableList = toMutableList()
            mutableList.indexOfFirst { it.permission == perm1 }
                .takeIf { it >= 0 }
                ?.let { idx1 ->
                    mutableList.indexOfFirst { it.permission == perm2 }
                        .takeIf { it >= 0 && it > idx1 }
                        ?.let { idx2 ->
                            mutableList.add(idx1, mutableList.removeAt(idx2))
                        }
                }
            return mutableList
        }

        return list.move(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE)
            .move(READ_CALENDAR, WRITE_CALENDAR)
    }

    fun requestPermissions(
        context: Context,
        vararg permissions: Permission,
        callback: (Boolean, List<Permission>, List<Permission>) -> Unit
    ) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            callback(true, permissions.toList(), emptyList())
            return
        }
        val perms = permissions.map { it.permission }.toTypedArray()
        if (hasPermissions(context, *perms)) {
            callback(true, permissions.toList(), emptyList())
            return
        }
        // Fills in tips only where the caller gave none; this changes the caller's Permission
        // objects, since screenTips is mutable.
        permissions.forEach { permission ->
            if (permission.screenTips == null) {
                if (permission.permission == android.Manifest.permission.CAMERA) {
                    permission.screenTips =
                        PermissionScreenTips.createCameraTips(context)
                } else if (permission.permission == READ_EXTERNAL_STORAGE ||
                    permission.permission == android.Manifest.permission.WRITE_EXTERNAL_STORAGE ||
                    permission.permission == android.Manifest.permission.MANAGE_EXTERNAL_STORAGE
                ) {
                    permission.screenTips =
                        PermissionScreenTips.createStorageTips(context)
                }
            }
        }

        SuiPermissionActivity.request(context, sortPermissions(permissions.toList())) {
                grantedPerms: List<Permission>, deniedPerms: List<Permission> ->
            callback(deniedPerms.isEmpty(), grantedPerms, deniedPerms)
            // Only the first denied permission that is required and has a non-blank rationale gets
            // a dialog, shown after the caller's callback has run.
            deniedPerms.firstOrNull {
                it.isRequired && !it.rationale.isNullOrBlank()
            }?.let { dialog ->
                PermissionDialog.Builder(context).apply {
                    setTheme(R.style.PermissionDialog)
                    setTitle("权限申请")
                    setMessage(dialog.rationale)
                    setNegativeButton({}, "取消")
                    setPositiveButton({
                        context.gotoAppSettings()
                    }, "去设置")
                }.create().show()
            }
        }
    }
}
