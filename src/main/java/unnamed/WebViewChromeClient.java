/*
 * Extends the fullscreen-video WebChromeClient to handle page console output, dialogs and HTML
 * file inputs for a fragment-hosted WebView. onShowFileChooser stores the page's callback and
 * starts either a camera video capture after a permission check, or an image picker, both under
 * request code 6002. The hosting fragment must forward onActivityResult to handleActivityResult,
 * which routes the result to the multi-file or single-file handler and then clears the stored
 * callback. The pending callbacks and the video output URI are the state shared across that round
 * trip.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.zenlanix.lib.base.R;

import java.io.File;

/**
 * 视频支持播放的WebChromeClient
 */
public class WebViewChromeClient extends FullscreenVideoChromeClient {

    public Fragment fragment;
    /**
     * Single-URI callback used by the request-6001 path; it is cleared after each result.
     */
    public ValueCallback<Uri> fileCallback;
    /**
     * Pending callback for the current file input; each chooser must answer it exactly once, with
     * null on cancel.
     */
    public ValueCallback<Uri[]> filePathsCallback;
    /**
     * Set only while a video capture is pending; when non-null it decides that the result is the
     * recorded file.
     */
    private Uri videoOutputUri;

    public WebViewChromeClient(Fragment fragment, View contentView, FrameLayout fullscreenLayout, View loadingView, WebView webView) {
        super(contentView, fullscreenLayout, loadingView, webView);
        this.fragment = fragment;
    }

    @Override
    public void onConsoleMessage(String message, int lineNumber, String sourceID) {
        // Console output is only written to the debug log; the message is not otherwise consumed.
        LogHelper.logDebug("MyWebChromeClient",(message + " -- From line " + lineNumber + " of " + sourceID));
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        super.onGeolocationPermissionsShowPrompt(origin, callback);
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        // Confirms immediately and returns true, so no alert dialog appears and the page continues
        // at once.
        result.confirm();
        return true;
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        // Always confirmed without asking, so JavaScript confirm() behaves as though the user
        // pressed OK.
        result.confirm();
        return true;
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        LogHelper.logDebug("MyWebChromeClient","onJsPrompt message:" + message + ", defaultValue=" + defaultValue);
        // The prompt is confirmed without a value after logging; the default value is not passed
        // back.
        result.confirm();
        return true;
    }

    @Override
    public boolean onShowFileChooser(WebView webView, final ValueCallback<Uri[]> callback, WebChromeClient.FileChooserParams params) {
        // 清除旧的回调
        if (null != filePathsCallback) {
            // Answers any still-pending callback with null first, so the earlier file input is
            // released before it is replaced.
            filePathsCallback.onReceiveValue(null);
        }
        filePathsCallback = callback;
        // Clears the URI left by a previous capture so an image pick is not mistaken for a video.
        videoOutputUri = null;

        final Activity activity = fragment.getActivity();
        String[] strings = params.getAcceptTypes();
        // Only the first accept type decides the flow; an input accepting both image and video is
        // routed by whichever comes first.
        String acceptType = strings[0];

        LogHelper.logDebug("MyWebChromeClient","acceptType:" + acceptType);
        // A video input with no attached activity falls back to the image picker below.
        if (acceptType.startsWith("video") && null != activity) {
            PermissionHelper.requestPermissions(new PermissionRequest2.Builder2().setContext(activity)
                    .addPermission("android.permission.CAMERA")
                    .setCallback(new PermissionCallback() {
                        @Override
                        public void onSucceed(@NonNull String[] permissions) {
                            Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                            // MediaStore's duration limit is in seconds, so recordings stop after
                            // 5 seconds.
                            intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 5);
                            String fileName = String.valueOf(System.currentTimeMillis());
                            // The millisecond timestamp becomes the file name after passing
                            // through CipherUtils, and the .mp4 file sits in the media directory.
                            fileName = CipherUtils.encryptDefault(fileName);
                            File file = new File(StoragePaths.getMediaDirPath() + File.separator + fileName + ".mp4");
                            // Stored before launch so handleMultiFileResult can return this URI
                            // even if the result Intent carries no data.
                            videoOutputUri = FileUriHelper.toUri(activity, file);
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, videoOutputUri);
                            try {
                                CameraManager cameraManager = (CameraManager) activity.getSystemService(Context.CAMERA_SERVICE);
                                String[] cameraIds = cameraManager.getCameraIdList();
                                // Stops at the first front-facing lens and asks the camera app to
                                // use it through an extra; without one, the camera app keeps its
                                // default.
                                for (int i = 0; i < cameraIds.length; i++) {
                                    CameraCharacteristics cameraCharacteristics = cameraManager.getCameraCharacteristics(cameraIds[i]);
                                    Integer facing = cameraCharacteristics.get(CameraCharacteristics.LENS_FACING);
                                    // 存在前置相机时请求使用前置相机
                                    if (null != facing && facing.intValue() == CameraCharacteristics.LENS_FACING_FRONT) {
                                        intent.putExtra("android.intent.extras.CAMERA_FACING", 1);
                                        break;
                                    }
                                }
                                Intent chooser = Intent.createChooser(intent, "选择打开方式");
                                fragment.startActivityForResult(chooser, 6002);
                            } catch (Exception e) {
                                LogHelper.logCaught("", "bbs", "MyWebChromeClient", e);
                                Intent chooser = Intent.createChooser(intent, "选择打开方式");
                                fragment.startActivityForResult(chooser, 6002);
                            }
                        }

                        @Override
                        public void onFailed(@NonNull String[] permissions) {
                            ToastUtils.show(BaseApplication.getStringRes(R.string.permission_request_camera_desc));
                            // Permission denial answers the page with null and clears the
                            // callback, so a later chooser does not reply to it again.
                            WebViewChromeClient.this.filePathsCallback.onReceiveValue(null);
                            WebViewChromeClient.this.filePathsCallback = null;
                        }
                    }).build());
        } else {
            // Both the image path and the video path use 6002, so handleActivityResult treats them
            // alike and tells them apart by videoOutputUri.
            requestFileChooser(6002);
        }
        return true;
    }

    /**
     * A null Intent or a missing URI returns without calling fileCallback, leaving
     * handleActivityResult to clear it afterwards.
     */
    public final void handleSingleFileResult(Intent data) {
        if (null == data) {
            return;
        }
        Uri uri = ImagePicker.getFirstUri(data);
        if (uri == null) {
            return;
        }
        // The picked image is replaced by its compressed copy when one can be made; if compression
        // yields no path, the page receives null instead of the original.
        String imgPath = ImageCompressUtil.getCompressedImagePath(uri, BaseApplication.application);
        if (null != imgPath) {
            Uri compressUri = ImageCompressUtil.getUriFromFilePath(BaseApplication.application, imgPath);
            if (null != compressUri) {
                uri = compressUri;
            }
        } else {
            uri = null;
        }

        if (null != fileCallback) {
            fileCallback.onReceiveValue(uri);
        }
    }

    //选择图片并压缩
    public final void handleMultiFileResult(Intent data) {
        // A pending video capture wins: its URI is delivered whatever the Intent contains.
        if (null != videoOutputUri) {
            if (null != filePathsCallback) {
                filePathsCallback.onReceiveValue(new Uri[]{videoOutputUri});
            }
            return;
        }
        // Every early exit still answers filePathsCallback with null so that the page's input is
        // released.
        if (null == data) {
            if (null != filePathsCallback) {
                filePathsCallback.onReceiveValue(null);
            }
            return;
        }
        Uri[] results = null;

        final Uri uri = ImagePicker.getFirstUri(data);
        if (uri == null) {
            if (null != filePathsCallback) {
                filePathsCallback.onReceiveValue(null);
            }
            return;
        }

        // When compression yields no path, results stays null and the page receives null; when
        // only the URI conversion fails, the original image is sent.
        String imgPath = ImageCompressUtil.getCompressedImagePath(uri, BaseApplication.application);
        if (null != imgPath) {
            Uri compressUri = ImageCompressUtil.getUriFromFilePath(BaseApplication.application, imgPath);
            if (compressUri != null) {
                results = new Uri[]{compressUri};
            } else {
                results = new Uri[]{uri};
            }
        }

        if (null != filePathsCallback) {
            filePathsCallback.onReceiveValue(results);
        }
    }

    // 请求选择文件
    public final void requestFileChooser(int requestCode) {
        PickPhotoUtil.pickImageFromFragment(fragment, requestCode);
    }

    /**
     * Must be called from the fragment's onActivityResult. For 6002, a non-OK result answers null
     * and both pending fields are reset regardless of outcome, so the next chooser starts clean.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 6002:
                if (resultCode == Activity.RESULT_OK) {
                    handleMultiFileResult(data);
                } else {
                    // Relies on filePathsCallback being set, which onShowFileChooser does before
                    // launching either flow.
                    filePathsCallback.onReceiveValue(null);
                }
                filePathsCallback = null;
                videoOutputUri = null;
                break;
            case 6001:
                if (resultCode == Activity.RESULT_OK) {
                    handleSingleFileResult(data);
                } else {
                    // Relies on fileCallback having been set before request 6001 was launched.
                    fileCallback.onReceiveValue(null);
                }
                fileCallback = null;
                break;
            default:
                break;
        }
    }
}
