/*
 * Finishes a deferred camera step for ActivityCameraConfigHandler: the runnable from its
 * permission hook runs once CAMERA is granted, and a refusal shows the camera-permission toast
 * instead, so the runnable is dropped.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.zenlanix.lib.base.R;

/**
 * <activity> 中针对Matisse拍照
 * 拍照的基本权限回调
 */
public class ActivityConfigRunnableCallback implements StringArrayCallback {
    public final Runnable runnable;
    public final ActivityCameraConfigHandler handler;

    public ActivityConfigRunnableCallback(ActivityCameraConfigHandler handler, Runnable runnable) {
        this.handler = handler;
        this.runnable = runnable;
    }

    @Override
    public void onSucceed(@NonNull String[] permissions) {
        runnable.run();
    }

    @Override
    public void onFailed(@NonNull String[] permissions) {
        ToastUtils.show(BaseApplication.getString(R.string.permission_request_camera_desc));
    }
}
