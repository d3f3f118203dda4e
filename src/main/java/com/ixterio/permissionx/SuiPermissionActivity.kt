package com.ixterio.permissionx

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.Gravity
import android.widget.TextView

/**
 * A window-less screen that asks the system for the given permissions and hands the granted and
 * denied ones back to the callback of [request]; while the system dialog is up it shows the screen
 * tips of the first permission that has some.
 */
class SuiPermissionActivity : Activity() {

    private var requestId = 0
    private var permissions: List<Permission> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestId = intent.getIntExtra(EXTRA_ID, 0)
        permissions = intent.getParcelableArrayListExtra<Permission>(EXTRA_PERMISSIONS).orEmpty()
        permissions.firstOrNull { it.screenTips != null }?.screenTips?.let { tips ->
            setContentView(TextView(this).apply {
                gravity = Gravity.TOP
                text = listOfNotNull(tips.title, tips.desc).joinToString("\n")
            })
        }
        if (savedInstanceState == null) {
            requestPermissions(permissions.map { it.permission }.toTypedArray(), REQUEST_CODE)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, perms: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, perms, grantResults)
        // A permission missing from the result (the request was cancelled) counts as denied.
        val granted = permissions.filter { p ->
            val i = perms.indexOf(p.permission)
            i >= 0 && i < grantResults.size && grantResults[i] == PackageManager.PERMISSION_GRANTED
        }
        synchronized(callbacks) { callbacks.remove(requestId) }?.invoke(granted, permissions - granted.toSet())
        finish()
    }

    companion object {
        private const val REQUEST_CODE = 0x5150
        private const val EXTRA_ID = "permission_request_id"
        private const val EXTRA_PERMISSIONS = "permission_list"
        private val callbacks = mutableMapOf<Int, (List<Permission>, List<Permission>) -> Unit>()
        private var nextId = 1

        fun request(context: Context, permissions: List<Permission>, callback: (List<Permission>, List<Permission>) -> Unit) {
            val id = synchronized(callbacks) { nextId++.also { callbacks[it] = callback } }
            val intent = Intent(context, SuiPermissionActivity::class.java)
                .putExtra(EXTRA_ID, id)
                .putParcelableArrayListExtra(EXTRA_PERMISSIONS, ArrayList(permissions))
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
