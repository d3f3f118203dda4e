/*
 * Activity-side permission callback: once storage is granted, it opens a Matisse image picker with
 * the camera shown, taking the selection limit and request code from an ImagePickConfig. The
 * capture strategy carries a hook that asks for CAMERA through requestCameraPermission. That hook
 * hands the pending runnable to an ActivityConfigRunnableCallback. If storage is refused, only a
 * toast appears and no picker opens.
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
public class ActivityCameraConfigHandler implements StringArrayCallback {
    public final ImagePickConfig config;
    public final Activity activity;

    public ActivityCameraConfigHandler(Activity activity, ImagePickConfig imagePickConfig) {
        this.activity = activity;
        this.config = imagePickConfig;
    }

    @Override
    public void onSucceed(@NonNull String[] permissions) {
        MatisseBuilder matisseBuilder = MatisseLauncher.from(activity)
                .choose(MimeType.ofImage())
                .setShowCamera(true)
                .setImageEngine(new CaptureStrategy(true, BaseApplication.application.getPackageName() + ".provider", null,
                        (permission, runnable) -> requestCameraPermission(activity, permission, runnable)))
                .setCountable(true)
                .setOriginalEnabled(false)
                .setMaxSelectable(config.getMaxSelectable())
                .setOnSelectedListener(new CoilImageLoader())
                .setThemeId(R.style.Matisse);
        // The config's smooth scroll, authority, media filter and capture strategy reach the
        // builder only when isCurrentBookFlag() is true; otherwise the settings chained above stay
        // in force.
        if (AccountBookUtils.isCurrentBookFlag()) {
            matisseBuilder.setSmoothScroll(config.isSmoothScroll());
            matisseBuilder.setAuthority(config.getAuthority());
            matisseBuilder.setMediaFilter(config.getMediaFilter());
            matisseBuilder.setCaptureStrategy(config.getCaptureStrategy());
        }
        matisseBuilder.start(config.getRequestCode());
    }

    @Override
    public void onFailed(@NonNull String[] permissions) {
        ToastUtils.show(BaseApplication.getString(R.string.permission_request_storage_and_camera_desc));
    }

    /**
     * Requests CAMERA whatever permission string the hook passes; the deferred runnable runs only
     * if that grant succeeds.
     */
    private void requestCameraPermission(Activity activity, String permission, Runnable runnable) {
        PermissionHelper.requestPermissions(new PermissionRequest2.Builder2()
                .setContext(activity)
                .addPermission(Manifest.permission.CAMERA)
                .setCallback(new ActivityConfigRunnableCallback(this, runnable))
                .build());
    }
}
