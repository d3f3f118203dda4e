/*
 * Entry points for choosing images. Each open or pick method first asks for storage permission
 * and, on grant, opens a Matisse picker; the camera variants hand that step to handler classes
 * that also put capture behind a CAMERA request. The fragment variants use the fragment's activity
 * as the permission context and return quietly when the fragment or its activity is null; the
 * activity variants have no such check. correctBitmapOrientation stands apart: it rotates a
 * decoded bitmap to match its file's EXIF orientation.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.zenlanix.lib.base.R;
import com.zhihu.matisse.MimeType;

/**
 * 选择图片,拍摄照片工具类
 *
 */
public class PickPhotoUtil {

    public static Bitmap correctBitmapOrientation(Bitmap bitmap,String imagePath) {
        int angle = 0;
        // Any exception while reading EXIF, such as a bad path, is logged and treated as no
        // rotation.
        try {
            ExifInterface original = new ExifInterface(imagePath);
            int exifOrientation = original.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // Only the 90, 180 and 270 rotation tags set an angle; flip, transpose and transverse
            // values fall through with angle 0.
            switch (exifOrientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    angle = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    angle = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    angle = 270;
                    break;
            }
        } catch (Exception e) {
            LogHelper.logCaught("", "base", "PickPhotoUtil",e);
        }

        // With no rotation, the very same bitmap object comes back and nothing is recycled.
        if (angle == 0) {
            return bitmap;
        }

        Matrix mat = new Matrix();
        mat.postRotate(angle);
        LogHelper.logMessage("", "base", "PickPhotoUtil","correctBitmap, width: " + bitmap.getWidth() +", height: " + bitmap.getHeight() + ",angle:"+angle);
        // Rotating a 400x300 bitmap by 90 yields a new 300x400 bitmap; the trailing true turns on
        // filtering.
        Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), mat, true);
        // The input is recycled once the rotated copy exists, so callers must keep only the
        // returned bitmap and drop the one they passed in.
        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return rotatedBitmap;
    }


    /**
     *
     * 从Activity拍照并且选取图片
     * @param maxSelectable 最大选择图片数量
     */
    public static void openCameraFromActivity(Activity activity, int requestCode, int maxSelectable) {
        // Storage is requested first; ActivityCameraHandler then opens the picker and asks for
        // CAMERA later, through the capture strategy's hook.
        PermissionHelper.requestPermissions(new PermissionRequest2.Builder2()
                .setContext(activity)
                .addPermission(StoragePermissions.getStoragePermission())
                .setCallback(new ActivityCameraHandler(activity, maxSelectable, requestCode))
                .build());
    }

    /**通过配置的方式拍照
     *
     */
    public static void openCameraWithConfig(Activity activity, ImagePickConfig imagePickConfig){
        // Same flow as openCameraFromActivity, but the picker settings come from imagePickConfig,
        // and part of them applies only when the current-book flag is set.
        PermissionHelper.requestPermissions(new PermissionRequest2.Builder2()
                .setContext(activity)
                .addPermission(StoragePermissions.getStoragePermission())
                .setCallback(new ActivityCameraConfigHandler(activity, imagePickConfig))
                .build());
    }

    public static void openCameraFromFragment(Fragment fragment, int requestCode, int maxSelectable) {
        // Without an attached activity there is no permission context, so the call does nothing
        // and reports nothing.
        if (fragment == null || fragment.getActivity() == null) {
            return;
        }
        PermissionHelper.requestPermissions(new PermissionRequest2.Builder2()
                .setContext(fragment.getActivity())
                .addPermission(StoragePermissions.getStoragePermission())
                .setCallback(new FragmentCameraHandler(fragment, maxSelectable, requestCode))
                .build());
    }

    public static void openCameraWithConfigFromFragment(Fragment fragment, ImagePickConfig imagePickConfig){
        // Same guard as openCameraFromFragment; the config handler then builds the picker from the
        // fragment.
        if (fragment == null || fragment.getActivity() == null) {
            return;
        }
        PermissionHelper.requestPermissions(new PermissionRequest2.Builder2()
                .setContext(fragment.getActivity())
                .addPermission(StoragePermissions.getStoragePermission())
                .setCallback(new FragmentCameraConfigHandler(fragment, imagePickConfig))
                .build());
    }

    /**
     * activity中选择图片
     */
    public static void pickImageFromActivity(Activity activity, int requestCode) {
        // Single-image picker that enables neither the camera nor a capture strategy. A storage
        // grant opens Matisse limited to one selection; a refusal shows the storage-only toast,
        // not the storage-and-camera one.
        PermissionHelper.requestPermissions(
                    new PermissionRequest2.Builder2()
                            .setContext(activity)
                            .addPermission(StoragePermissions.getStoragePermission())
                            .setCallback(new StringArrayCallback() {
                                @Override
                                public void onSucceed(@NonNull String[] permissions) {
                                    MatisseLauncher.from(activity)
                                            .choose(MimeType.ofImage())
                                            .setCountable(true)
                                            .setOriginalEnabled(false)
                                            .setMaxSelectable(1)
                                            .setOnSelectedListener(new CoilImageLoader())
                                            .setThemeId(R.style.Matisse)
                                            .start(requestCode);
                                }

                                @Override
                                public void onFailed(@NonNull String[] permissions) {
                                    ToastUtils.show(BaseApplication.getString(R.string.permission_request_storage_desc));
                                }
                            }).build());
    }

    /**
     * fragment中选择图片
     */
    public static void pickImageFromFragment(Fragment fragment, int requestCode) {
        // Fragment form of pickImageFromActivity: the picker is launched from the fragment itself,
        // while the permission request uses its activity.
        if (fragment == null || fragment.getActivity() == null) {
            return;
        }
        PermissionHelper.requestPermissions(
                new PermissionRequest2.Builder2()
                        .setContext(fragment.getActivity())
                        .addPermission(StoragePermissions.getStoragePermission())
                        .setCallback(new StringArrayCallback() {
                            @Override
                            public void onSucceed(@NonNull String[] permissions) {
                                MatisseLauncher.fromFragment(fragment)
                                        .choose(MimeType.ofImage())
                                        .setCountable(true)
                                        .setOriginalEnabled(false)
                                        .setMaxSelectable(1)
                                        .setOnSelectedListener(new CoilImageLoader())
                                        .setThemeId(R.style.Matisse)
                                        .start(requestCode);
                            }

                            @Override
                            public void onFailed(@NonNull String[] permissions) {
                                ToastUtils.show(BaseApplication.getString(R.string.permission_request_storage_desc));
                            }
                        }).build());
    }
}
