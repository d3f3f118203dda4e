/*
 * Starts AskCloudPermissionActivity with the type, code and source as extras and hands its outcome
 * to ActivityResultHelper. A success calls onSuccess with true, and a cancel calls onCancel.
 */
package com.beltezo.cloud.ui.askaddpermission

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import unnamed.ActivityResultHelper

object AskCloudPermissionHelper {

    fun askPermission(
        activity: FragmentActivity,
        bizType: String = "1",
        bizCode: String,
        dfrom: String? = null,
        onSuccess: ((permitted: Boolean) -> Unit)? = null,
        onCancel: (() -> Unit)? = null,
    ) {
        val intent = Intent(activity, AskCloudPermissionActivity::class.java).apply {
            // If an instance of the activity is already in the task, the activities stacked above
            // it are cleared.
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            putExtra("biz_type", bizType)
            putExtra("biz_code", bizCode)
            putExtra("dfrom", dfrom)
        }

        ActivityResultHelper.startForSuccessOrCancel(
            activity,
            intent,
            { onSuccess?.invoke(true) },
            { onCancel?.invoke() },
        )
    }
}
