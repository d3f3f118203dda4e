/*
 * Checks for and requests storage access, choosing the permission by the device's API level. Read
 * checks use READ_MEDIA_IMAGES from API 33 (TIRAMISU) and READ_EXTERNAL_STORAGE below it. Write
 * checks and write requests treat API 30 (R) and above as already granted. When the user must be
 * asked, a request method builds a PermissionRequest2 through Builder2 with one permission, a
 * description text and a required flag. It attaches the callback only if one is given and passes
 * the built request to PermissionHelper.requestPermissions. The short wrappers forward to the
 * option-taking methods and fill in whatever they do not pass with the defaults.
 */
package unnamed

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import com.zenlanix.lib.base.R

class StoragePermissions {
    companion object {

        @JvmStatic
        val instance = StoragePermissions()

        @JvmStatic
        fun hasReadMediaPermission(): Boolean {
            // For example, API 34 checks READ_MEDIA_IMAGES and API 31 checks
            // READ_EXTERNAL_STORAGE.
            val permissionStr =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) Manifest.permission.READ_MEDIA_IMAGES else Manifest.permission.READ_EXTERNAL_STORAGE
            // The check runs against BaseApplication.application, so no Activity or Context
            // argument is needed.
            return ContextCompat.checkSelfPermission(BaseApplication.application, permissionStr) == PackageManager.PERMISSION_GRANTED

        }

        @JvmStatic
        fun hasWriteStoragePermission():Boolean {
            // From API 30 this returns true without any system check. Below API 30 the result
            // depends on the WRITE_EXTERNAL_STORAGE grant.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                return true
            }
            return ContextCompat.checkSelfPermission(BaseApplication.application, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
        }

        @JvmStatic
        fun getStoragePermission(): String {
            // Below API 33 this returns WRITE_EXTERNAL_STORAGE, not the READ_EXTERNAL_STORAGE that
            // hasReadMediaPermission checks. A request made from it can therefore be for a
            // different permission than the read check tests.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) Manifest.permission.READ_MEDIA_IMAGES else Manifest.permission.WRITE_EXTERNAL_STORAGE
        }

        /**
         * 动态权限申请统一写法
         *
         */
        @JvmStatic
        fun requestStoragePermission(context: Context, callback: StringArrayCallback?) {
            // Uses the default description text and required = true.
            requestStoragePermissionWithOptions(context, callback)
        }

        @JvmStatic
        fun requestStoragePermissionWithTips(context: Context, callback: StringArrayCallback?, tips: String) {
            // Keeps required = true and replaces only the description text.
            requestStoragePermissionWithOptions(context, callback, tips)
        }

        @JvmStatic
        fun requestStoragePermissionWithOptions(context: Context, callback: StringArrayCallback? = null, tips: String = BaseApplication.getString(R.string.permission_request_need_storage_desc), required: Boolean = true) {
            var builder2: PermissionRequest2.Builder2 = PermissionRequest2.Builder2()
            // The chained result is assigned back to builder2, so the next steps work on whatever
            // the chain returned.
            builder2 = builder2
                .setContext(context)
                .addPermissionWithDesc(getStoragePermission(), tips, required)
            // Without a callback the request is still sent, but no callback is set on the builder.
            if(callback != null) {
                builder2.setCallback(callback)
            }
            PermissionHelper.requestPermissions(builder2.build())
        }

        @JvmStatic
        fun requestWriteStorage(context: Context) {
            // Uses the defaults: no callback, the standard description and required = true.
            requestWriteStoragePermission(context)
        }

        @JvmStatic
        fun requestWriteStorageWithCallback(context: Context, callback: StringArrayCallback?) {
            requestWriteStoragePermission(context, callback)
        }

        @JvmStatic
        fun requestWriteStoragePermission(context: Context, callback: StringArrayCallback? = null, tips: String = BaseApplication.getString(R.string.permission_request_need_storage_desc), required: Boolean = true) {
            // From API 30 no request is made. The callback, if present, gets onSucceed with a
            // single-element WRITE_EXTERNAL_STORAGE array right away. With a null callback the
            // call does nothing.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                callback?.onSucceed(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE))
            } else {
                // Below API 30 this follows the same build-and-send steps as
                // requestStoragePermissionWithOptions, but always asks for WRITE_EXTERNAL_STORAGE.
                var builder2: PermissionRequest2.Builder2 = PermissionRequest2.Builder2()
                builder2 = builder2
                    .setContext(context)
                    .addPermissionWithDesc(Manifest.permission.WRITE_EXTERNAL_STORAGE, tips, required)
                if(callback != null) {
                    builder2.setCallback(callback)
                }
                PermissionHelper.requestPermissions(builder2.build())
            }
        }

        @JvmStatic
        fun requestWriteStorageLegacy(context: Context, callback: StringArrayCallback?) {
            requestWriteStorageLegacyPermission(context, callback)
        }

        /**
         * Runs the same steps as requestWriteStoragePermission: it reports success directly from
         * API 30 and otherwise requests WRITE_EXTERNAL_STORAGE.
         */
        @JvmStatic
        fun requestWriteStorageLegacyPermission(context: Context, callback: StringArrayCallback? = null, tips: String = BaseApplication.getString(R.string.permission_request_need_storage_desc), required: Boolean = true) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                callback?.onSucceed(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE))
            } else {
                var builder2: PermissionRequest2.Builder2 = PermissionRequest2.Builder2()
                builder2 = builder2
                    .setContext(context)
                    .addPermissionWithDesc(Manifest.permission.WRITE_EXTERNAL_STORAGE, tips, required)
                if (callback != null) {
                    builder2.setCallback(callback)
                }
                PermissionHelper.requestPermissions(builder2.build())
            }
        }
    }
}
