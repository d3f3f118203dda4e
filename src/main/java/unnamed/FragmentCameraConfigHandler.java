/*
 * Fragment-side permission callback: once storage is granted, it opens a Matisse picker from the
 * fragment with the camera shown, taking the selection limit and request code from an
 * ImagePickConfig. The capture strategy's hook requests CAMERA with the fragment's activity as
 * context. It then hands the pending runnable to a FragmentConfigRunnableCallback, which runs it
 * only on grant. A storage refusal just shows a toast.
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
public class FragmentCameraConfigHandler implements StringArrayCallback {

    public final ImagePickConfig config;
    public final Fragment fragment;

    public FragmentCameraConfigHandler(Fragment fragment, ImagePickConfig imagePickConfig) {
        this.fragment = fragment;
        this.config = imagePickConfig;
    }

    @Override
    public void onSucceed(@NonNull String[] permissions) {
        MatisseBuilder matisseBuilder = MatisseLauncher.fromFragment(fragment)
                .choose(MimeType.ofImage())
                .setShowCamera(true)
                .setImageEngine(new CaptureStrategy(true, BaseApplication.application.getPackageName() + ".provider", null,
                        (permission, runnable) -> requestCameraPermission(fragment, permission, runnable)))
                .setCountable(true)
                .setOriginalEnabled(false)
                .setMaxSelectable(config.getMaxSelectable())
                .setOnSelectedListener(new CoilImageLoader())
                .setThemeId(R.style.Matisse);

        // Smooth scroll, authority, media filter and capture strategy from the config apply only
        // when isCurrentBookFlag() is true; otherwise the chained settings above stay.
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
     * The permission argument is not consulted; CAMERA is always requested, using
     * fragment.getActivity() as the context.
     */
    private void requestCameraPermission(Fragment fragment, String permission, Runnable runnable) {
        PermissionHelper.requestPermissions(new PermissionRequest2.Builder2()
                .setContext(fragment.getActivity())
                .addPermission(Manifest.permission.CAMERA)
                .setCallback(new FragmentConfigRunnableCallback(this, runnable))
                .build());
    }
}
