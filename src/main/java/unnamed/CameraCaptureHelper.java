/*
 * Takes a photo with the system camera as a share item. execute requests the camera permission,
 * and only on a grant does startCapture call launchCamera to start the capture intent for a
 * result. The host is whichever Fragment or Activity was given to the constructor, and the result
 * returns to that host under requestCode.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.zenlanix.lib.base.R;

import java.io.File;

/**
 * 处理调用拍照能力相关的工作.
 */
public class CameraCaptureHelper implements ShareItem {

    public Activity activity;
    public Fragment fragment;
    // 启动相机的requestCode，默认7708，可使用setRequestCode()方法修改
    public int requestCode = 7708;
    public String outputName = "";
    public String outputDir = "";
    public File outputFile;

    public CameraCaptureHelper(Activity activity, File outputFile) {
        this.activity = activity;
        this.outputFile = outputFile;
    }

    public CameraCaptureHelper(Fragment fragment, File outputFile) {
        this.fragment = fragment;
        this.outputFile = outputFile;
    }

    @Override
    public String getTitle() {
        return "拍照";
    }

    @Override
    public void execute() {
        requestPermission();
    }

    /**
     * Returns silently when the fragment is detached or no host is set; a denied permission only
     * shows a toast, so the camera never opens without the grant.
     */
    public final void requestPermission() {
        Activity mActivity = null;
        if (fragment != null) {
            mActivity = fragment.getActivity();
        } else if (activity != null) {
            mActivity = activity;
        }
        if (mActivity == null) {
            return;
        }

        if (outputName == null) {
            outputName = "";
        }
        if (outputDir == null) {
            outputDir = "";
        }

        PermissionRequest2 permissionRequest = new PermissionRequest2.Builder2()
                .setContext(mActivity)
                .addPermission(Manifest.permission.CAMERA)
                .setCallback(new StringArrayCallback() {
                    @Override
                    public void onSucceed(@NonNull String[] permissionsGranted) {
                        startCapture(CameraCaptureHelper.this);
                    }

                    @Override
                    public void onFailed(@NonNull String[] permissionsDenied) {
                        ToastUtils.show(BaseApplication.getString(R.string.permission_request_camera_desc));
                    }
                })
                .build();
        PermissionHelper.requestPermissions(permissionRequest);
    }

    /**
     * Call this before execute so that the launch uses the new code.
     */
    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public final void launchCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Without an output file no EXTRA_OUTPUT is set, so no save location is passed to the
        // camera app.
        if (outputFile != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            // From Android N on, file URIs may not be handed to other apps, so a content URI comes
            // from the FileProvider whose authority is the package name plus ".provider". The read
            // flag set above lets the camera open that URI.
            Uri fileUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                    ? FileProvider.getUriForFile(BaseApplication.application, BaseApplication.application.getPackageName() + ".provider", outputFile)
                    : Uri.fromFile(outputFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        }

        // Each constructor sets only one host, and the result arrives in that host's
        // onActivityResult.
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    public static void startCapture(CameraCaptureHelper helper) {
        helper.launchCamera();
    }

}
