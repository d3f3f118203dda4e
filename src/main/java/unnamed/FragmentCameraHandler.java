/*
 * Fragment-side permission callback: once storage is granted, it opens a Matisse picker from the
 * fragment with the camera shown, using the maxSelectable and requestCode given at construction.
 * The capture strategy's hook defers the capture step behind a CAMERA request answered by
 * FragmentCameraRunnableCallback. A storage refusal only shows a toast.
 */
package unnamed;

import android.Manifest;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.zenlanix.lib.base.R;
import com.zhihu.matisse.MimeType;

/**
 *
 *
 * <fragment> 中针对Matisse拍照
 * 存储权限回调
 */
public class FragmentCameraHandler implements StringArrayCallback {
    public final int maxSelectable;
    public final int requestCode;
    public final Fragment fragment;

    public FragmentCameraHandler(Fragment fragment, int maxSelectable, int requestCode) {
        this.fragment = fragment;
        this.maxSelectable = maxSelectable;
        this.requestCode = requestCode;
    }

    @Override
    public void onSucceed(@NonNull String[] permissions) {
        // The authority string given to CaptureStrategy is the application package name followed
        // by ".provider".
        MatisseLauncher.fromFragment(fragment)
                .choose(MimeType.ofImage())
                .setShowCamera(true)
                .setImageEngine(new CaptureStrategy(true, BaseApplication.application.getPackageName() + ".provider", null,
                        (permission, runnable) -> requestCameraPermission(fragment, permission, runnable)))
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
     * Invoked from the capture strategy's hook; it always asks for CAMERA through the fragment's
     * activity and runs the runnable only after a grant.
     */
    private void requestCameraPermission(Fragment fragment, String permission, Runnable runnable) {
        PermissionHelper.requestPermissions(new PermissionRequest2.Builder2()
                .setContext(fragment.getActivity())
                .addPermission(Manifest.permission.CAMERA)
                .setCallback(new FragmentCameraRunnableCallback(this, runnable))
                .build());
    }
}
