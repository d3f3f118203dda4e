/*
 * Serves as the callback for the camera permission request: if the permission is denied it shows a
 * camera-permission toast, and if it is granted it opens CameraShotActivity with the mode and save
 * file as intent extras.
 */
package com.beltezo.cloud.ui.camera.shot

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import com.zenlanix.lib.base.R as BaseR
import com.beltezo.cloud.ui.camera.CameraShotMode
import java.io.File
import unnamed.StringArrayCallback
import unnamed.ToastUtil

class CameraLaunchCallback(
    private val context: Context,
    private val initMode: CameraShotMode,
    private val file: File?,
    private val launcher: ActivityResultLauncher<Intent>?
) : StringArrayCallback {
    override fun onFailed(permissions: Array<out String>) {
        ToastUtil.showTextRes(BaseR.string.permission_request_camera_desc)
    }

    override fun onSucceed(permissions: Array<out String>) {
        val intent = Intent(context, CameraShotActivity::class.java)
        intent.putExtra("extra_init_mode", initMode)
        intent.putExtra("extra_save_file", file)
        // With a launcher, the shot screen's result goes back to whoever registered that launcher;
        // otherwise the screen starts plainly and no result comes back.
        if (launcher != null) {
            launcher.launch(intent)
        } else {
            context.startActivity(intent)
        }
    }

}
