/*
 * Provides a colour lookup through ContextCompat and a launcher for the system crop activity.
 * startImageCrop checks storage and creates the crop directory. It then picks an output Uri,
 * grants that Uri to every matching crop activity, and starts the crop for a result. It returns
 * the output Uri, or null when storage is unavailable.
 */
@file:JvmName("CropImageKt")

package unnamed

import com.beltezo.BaseApplication
import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore

import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider

import java.io.File

fun Context.getColorValue(colorRes: Int): Int {
    return ContextCompat.getColor(this, colorRes)
}

fun Activity.startImageCrop(fileUri: Uri, cropRequestCode: Int): Uri? {
    // Returns before any directory or Uri is created, so callers must handle a null result.
    if (!CropPaths.isStorageAvailable()) {
        return null
    }

    //图片路径、名字
    val cropImagePath = CropPaths.cropImageDir
    val file = File(cropImagePath)
    if (!file.exists()) {
        file.mkdirs()
    }

    // From API 30 the output is a new MediaStore row named img_crop.jpg in external Pictures. The
    // insert itself can return null, which skips the grants below, but the crop is still started.
    val cropUri =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val values = ContentValues()
            values.put(MediaStore.Images.Media.DISPLAY_NAME, "img_crop.jpg")
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
            BaseApplication.application.contentResolver.insert(
                MediaStore.Images.Media.getContentUri("external"), values
            )
        } else {
            // The path is built by plain string concatenation, so cropImageDir must end in a
            // separator for the file to land inside that directory.
            val cropImagePath = File("$cropImagePath" + "img_crop.jpg")
            FileProvider.getUriForFile(this, "$packageName.provider", cropImagePath)
        }


    val intent = Intent("com.android.camera.action.CROP")
    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    //uri设置
    intent.setDataAndType(fileUri, "image/*")
    //可裁剪
    intent.putExtra("crop", "true")
    //裁剪框比例
    intent.putExtra("aspectX", 1)
    intent.putExtra("aspectY", 1)
    //输出图片大小
    intent.putExtra("outputX", 150)
    intent.putExtra("outputY", 150)
    intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri)
    intent.putExtra("return-data", false)
    intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString())
    // Below API 30 each activity that can handle the intent gets explicit read and write grants on
    // both Uris; from API 30 only the output Uri is granted. The intent flag only covers reading
    // the data Uri.
    if (cropUri != null) {
        val resInfoList = packageManager.queryIntentActivities(
            intent, PackageManager.MATCH_DEFAULT_ONLY
        )
        for (resolveInfo in resInfoList) {
            val packageName = resolveInfo.activityInfo.packageName
            grantUriPermission(
                packageName,
                cropUri,
                Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION
            )
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                grantUriPermission(
                    packageName,
                    fileUri,
                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION
                )
            }
        }
    }

    //开始裁剪图片，回调码
    startActivityForResult(intent, cropRequestCode)

    return cropUri
}
