/*
 * Activity-side permission callback: once storage is granted, it opens a Matisse image picker with
 * the camera shown, using the maxSelectable and requestCode given at construction. The capture
 * strategy's hook defers the capture step behind a CAMERA request answered by
 * ActivityCameraRunnableCallback. A storage refusal only shows a toast.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;

import androidx.annotation.NonNull;

import com.zenlanix.lib.base.R;
import com.zhihu.matisse.MimeType;

/**
 *
 *
 * <activity> 中针对Matisse拍照
 * 存储权限回调
 */
public class ActivityCameraHandler implements StringArrayCallback {
    public final int maxSelectable;
    public final int requestCode;
    public final Activity activity;

    public ActivityCameraHandler(Activity activity, int maxSelectable, int requestCode) {
        this.activity = activity;
        this.maxSelectable = maxSelectable;
        this.requestCode = requestCode;
    }

    @Override
    public void onSucceed(@NonNull String[] permissions) {
        // The authority string given to CaptureStrategy is the application package name followed
        // by ".provider".
        MatisseLauncher.from(activity)
                .choose(MimeType.ofImage())
                .setShowCamera(true)
                .setImageEngine(new CaptureStrategy(true, BaseApplication.application.getPackageName() + ".provider", null,
                        (permission, runnable) -> requestCameraPermission(activity, permission, runnable)))
                .setCountable(true)
                .setOriginalEnabled(false)
                .setMaxSelectable(maxSelectable)
                .setOnSelectedListener(new CoilImageLoader())
                .setThemeId(R.style.Matisse)
                .start(requestCode);
    }

    @Override
    public void onFailed(@NonNull String[] permissions) {
        ToastUtils.show(BaseApplication.getString(R.string.permission_request_storage_and_camera_desc));
    }

    /**
     * Invoked from the capture strategy's hook; it always asks for CAMERA and passes the runnable
     * on, to be run only after a grant.
     */
    private void requestCameraPermission(Activity activity, String permission, Runnable runnable) {
        PermissionHelper.requestPermissions(new PermissionRequest2.Builder2()
                .setContext(activity)
                .addPermission(Manifest.permission.CAMERA)
                .setCallback(new ActivityCameraRunnableCallback(this, runnable))
                .build());
    }
}
