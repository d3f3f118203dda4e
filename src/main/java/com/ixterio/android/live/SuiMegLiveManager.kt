/*
 * Runs a face liveness check through a lazily obtained MegLiveManager and reports every outcome
 * through one callback of success flag, code, message key or text, and result. Storage and camera
 * permissions are checked or requested first. Once they are granted, the model file is copied from
 * assets to external app storage and its path is handed to preDetect. Only a successful pre-check
 * goes on to startDetect.
 */
package com.ixterio.android.live

import android.content.Context
import android.os.Build

import com.megvii.meglive_sdk.listener.PreCallback
import com.megvii.meglive_sdk.manager.MegLiveManager
import com.ixterio.permissionx.Permission

import java.io.File
import java.io.FileOutputStream
import java.io.InputStream

import unnamed.hasPermissions
import unnamed.requestPermissions

object SuiMegLiveManager {
    private val manager by lazy {
        MegLiveManager.getInstance()
    }

    /**
     * 开始人脸识别
     */
    fun startVerification(
        context: Context,
        token: String?,
        callback: (Boolean, Int, String, String?) -> Unit,
    ) {
        // Deferred so it can run either at once or from the permission-request callback.
        val invoke: () -> Unit = {
            val file = getContext(context, "faceidmodel.bin", "model")
            if (file == null) {
                // A failed model copy is reported with code 6000, and no detection is attempted.
                callback.invoke(false, 6000, "FACE_INIT_FAIL", "无法启动人脸识别，请稍后重试")
            } else {
                manager.preDetect(
                    context,
                    token,
                    null,
                    "https://api.megvii.com",
                    file,
                    null,
                    // 人脸识别的预回调
                    object : PreCallback {

                        override fun onPreStart() {

                        }

                        // Only errorCode 1000 moves on to startDetect; any other code is passed on
                        // with preDetect's own message and a null result.
                        override fun onPreFinish(token: String?, errorCode: Int, msg: String) {
                            if (errorCode == 1000) {
                                manager.startDetect { _, detectCode, message, result ->
                                    if (detectCode == 1000) {
                                        // The detection result is passed only on detectCode 1000;
                                        // other codes get null instead.
                                        callback.invoke(true, detectCode, message!!, result)
                                    } else {
                                        callback.invoke(false, detectCode, message!!, null)
                                    }
                                }
                            } else {
                                callback.invoke(false, errorCode, msg, null)
                            }
                        }
                    }
                )
            }
        }
        // From API 33 (TIRAMISU) READ_MEDIA_IMAGES is requested, on older versions
        // WRITE_EXTERNAL_STORAGE; the camera is requested on every version.
        val permissions = arrayOf(
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                "android.permission.READ_MEDIA_IMAGES"
            } else {
                "android.permission.WRITE_EXTERNAL_STORAGE"
            },
            "android.permission.CAMERA"
        )
        if (context.hasPermissions(*permissions)) {
            invoke()
        } else {
            context.requestPermissions(
                permissions.map { Permission(it, true) }.toTypedArray()
            ) { allGranted, _, blocked ->
                if (allGranted) {
                    invoke()
                } else if (blocked.map { it.permission }.contains("android.permission.CAMERA")) {
                    callback.invoke(
                        false,
                        6000,
                        "NO_CAMERA_PERMISSION",
                        "没有打开相机的权限，请开启权限后重试"
                    )
                } else {
                    callback.invoke(
                        false,
                        6000,
                        "NO_WRITE_EXTERNAL_STORAGE_PERMISSION",
                        "无法读取写SD卡的权限，请开启权限后重试"
                    )
                }
            }
        }
    }

    /**
     * 将assets目录下文件拷贝到外部存储
     * @param fileName 文件名
     * @param targetPath 目标路径
     */
    private fun getContext(context: Context, fileName: String, targetPath: String): String? {
        // For example, targetPath "model" gives <external files>/megvii/model/faceidmodel.bin.
        val targetDir = File(context.getExternalFilesDir("megvii"), targetPath)
        // If the directory is missing and can't be created, this returns null without copying.
        if (targetDir.exists() || targetDir.mkdirs()) {
            val targetFile = File(targetDir, fileName)
            var assetIn: InputStream? = null
            var modelOut: FileOutputStream? = null
            try {
                // The output is opened before the asset, so an existing copy is truncated and
                // rewritten on each call.
                modelOut = FileOutputStream(targetFile)
                assetIn = context.assets.open(fileName)
                val temp = ByteArray(1024)
                var len: Int
                // Copies in 1024-byte chunks until read returns -1; len holds the bytes actually
                // read, so the last partial chunk is written exactly.
                while (assetIn.read(temp).also { len = it } != -1) {
                    modelOut.write(temp, 0, len)
                }
                return targetFile.absolutePath
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                try {
                    modelOut?.close()
                    assetIn?.close()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        return null
    }
}
