/*
 * Acts as a relay screen that only gates the camera permission. It waits 800 ms after creation,
 * then requests the camera permission. On grant it forwards the bill mode extra to
 * BillCameraRecognizeActivity and closes itself. On denial it either shows a dialog leading to
 * this app's system settings page or shows a toast, and it finishes after each of those choices.
 */
package com.beltezo.biz.billimport.billrecognize

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.core.app.ActivityCompat
import com.zenlanix.lib.base.R
import com.beltezo.base.ui.BaseToolBarActivity
import unnamed.PermissionHelper
import unnamed.PermissionRequest2
import unnamed.StringArrayCallback
import unnamed.TextContentDialog
import unnamed.ToastUtils

/**
 * 账单识别入口
 */
class BillRecognizeActivity : BaseToolBarActivity() {

    companion object {
        /**
         * 扫描图片识别，通过 摄像头
         * @param billMode 账单导入模式
         */
        fun startActivity(context: Context, billMode: Int) {
            // The mode travels under the "bill_mode" key, which checkCameraPermission reads back
            // with a default of 100 when the extra is absent.
            val intent = Intent(context, BillRecognizeActivity::class.java)
            intent.putExtra("bill_mode", billMode)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The request is posted with an 800 ms delay instead of running inline, so onCreate
        // returns before any permission prompt is triggered.
        themeHelper.postDelayed({
            checkCameraPermission()
        }, 800L)
    }

    fun checkCameraPermission() {
        PermissionHelper.requestPermissions(
            PermissionRequest2.Builder2()
                .setContext(mContext)
                .addPermission("android.permission.CAMERA")
                .setCallback(object : StringArrayCallback {
                    override fun onSucceed(permissions: Array<String>) {

                        // The camera screen receives the same mode, and this activity finishes so
                        // that back navigation skips it.
                        BillCameraRecognizeActivity.startActivity(mContext, intent.getIntExtra("bill_mode", 100))
                        finish()
                    }

                    override fun onFailed(permissions: Array<String>) {
                        // After a denial, a false rationale flag means the system prompt will not
                        // appear again, so the user is sent to app settings. A true flag means a
                        // plain refusal, which gets a toast.
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(mContext, "android.permission.CAMERA")) {

                            TextContentDialog.Builder(mContext)
                                    .setTitle(getString(R.string.permission_request_dialog_title))
                                    .setContent(getString(com.beltezo.trans.R.string.bill_recognize_permission_tip2))
                                    .setPositiveButton(getString(R.string.permission_request_dialog_go_setting)) { di, i ->
                                        val intent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
                                        // The "package:" URI opens this app's own details page.
                                        // The activity then finishes, so a user returning from
                                        // settings must start the flow again.
                                        val uri = Uri.parse("package:" + mContext.packageName)
                                        intent.data = uri
                                        startActivity(intent)
                                        finish()
                                    }
                                    .setNegativeButton(getString(R.string.action_cancel)) { di, pos -> finish() }
                                    .createDialog().show()
                        } else {
                            ToastUtils.show(com.beltezo.trans.R.string.bill_recognize_permission_tip1)
                            finish()
                        }
                    }
                })
                .build())
    }
}
