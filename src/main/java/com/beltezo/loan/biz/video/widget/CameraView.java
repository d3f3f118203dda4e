/*
 * Shows the front camera preview on a SurfaceView and records it, with sound, as a 480p MPEG-4
 * video in the app's external "camera" files directory. When the surface is created,
 * requestPermissionsAndStart asks for camera and audio access, opens and caches the front camera
 * in the camera field, and starts the preview; surfaceDestroyed releases the camera.
 * startRecording mutes the system stream, builds a MediaRecorder around that same camera and
 * starts it. stopRecording restores the volume, stops the recorder, shows a mirrored frame of the
 * saved file in an ImageView and releases the recorder. The camera, recorder, saved volume and
 * output file are fields shared across these calls, so recording needs an opened camera first.
 */
package com.beltezo.loan.biz.video.widget;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.CamcorderProfile;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.google.zxing.camera.CameraConfigurationManager;
import com.beltezo.loan.R;
import com.beltezo.widget.dialog.alert.AlertDialog2;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import unnamed.LogHelper;
import unnamed.PermissionHelper;
import unnamed.PermissionRequest2;
import unnamed.ResourceUtils;
import unnamed.StringArrayCallback;

/**
 * 拍摄视频Camera
 */
public class CameraView extends SurfaceView implements SurfaceHolder.Callback {

    public SurfaceHolder surfaceHolder;
    public Camera camera;
    public MediaRecorder mediaRecorder;
    /**
     * Set after the first configuration of an opened camera and cleared in releaseCamera, so each
     * newly opened camera is configured once.
     */
    public boolean cameraConfigured = false;
    public AudioManager audioManager;
    /**
     * The system stream volume read just before muting; stopRecording or a failed start restores
     * it.
     */
    public int savedVolume;
    public File outputMediaFile;
    public String outputMediaFileType;
    public CameraConfigurationManager configurationManager;
    /**
     * True only after startPreview returns; the failure paths that show a dialog set it false.
     */
    public boolean previewing;

    public interface CameraCallback {

    }

    public CameraView(Context context) {
        super(context);
        initialize(context);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public CameraView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context);
    }

    public final void initialize(Context context) {
        bindHolder();
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        configurationManager = new CameraConfigurationManager(getContext());
    }

    public void setCameraCallBack(CameraCallback cameraCallBack) {
    }

    /**
     * 重新打开摄像头
     */
    public void reopenCamera() {
        if (surfaceHolder != null) {
            // Restarts from the saved holder, which still works after releaseCamera has removed
            // the surface callback.
            requestPermissionsAndStart(surfaceHolder);
        }
    }

    public void requestPermissionsAndStart(final SurfaceHolder holder) {
        PermissionHelper.requestPermissions(new PermissionRequest2.Builder2()
                .setContext(getContext())
                .addPermission(Manifest.permission.CAMERA)
                .addPermission(Manifest.permission.RECORD_AUDIO)
                .setCallback(new StringArrayCallback() {
                    @Override
                    public void onSucceed(@NonNull String... permissions) {
                        // A missing camera or profile stops here with a settings dialog; the
                        // camera message wins when both are missing.
                        CamcorderProfile camcorderProfile = CamcorderProfile.get(CamcorderProfile.QUALITY_480P);
                        // The local variable shadows the field, but getCameraInstance stores the
                        // opened camera in the field, so the CameraView.this.camera calls below
                        // use the same object.
                        Camera camera = getCameraInstance();
                        if (camera == null || camcorderProfile == null) {
                            if (camera == null) {
                                previewing = false;
                                showPermissionSettingsDialog(ResourceUtils.getString3(R.string.cash_video_camera_tips));
                            } else if (camcorderProfile == null) {
                                previewing = false;
                                showPermissionSettingsDialog(ResourceUtils.getString3(R.string.cash_video_audio_tips));
                            }
                            return;
                        }
                        try {
                            CameraView.this.camera.setPreviewDisplay(holder);
                            if (!cameraConfigured) {
                                cameraConfigured = true;
                                // Receives the profile's frame size and runs only on the first
                                // start of each opened camera, while the e call runs on every
                                // start.
                                configurationManager.d(CameraView.this.camera, camcorderProfile.videoFrameWidth, camcorderProfile.videoFrameHeight);
                            }
                            configurationManager.e(CameraView.this.camera);
                            CameraView.this.camera.startPreview();
                            previewing = true;
                        } catch (IOException e) {
                            // An IOException leaves previewing unchanged and shows no dialog.
                            LogHelper.logDebug("CameraView", "Error setting camera preview: " + e.getMessage());
                        }
                    }

                    @Override
                    public void onFailed(@NonNull String... permissions) {
                        // Only the first denied permission decides the message: the camera message
                        // if it is CAMERA, the audio message otherwise.
                        if (TextUtils.equals(Manifest.permission.CAMERA, permissions[0])) {
                            previewing = false;
                            showPermissionSettingsDialog(ResourceUtils.getString3(R.string.cash_video_camera_tips));
                        } else {
                            previewing = false;
                            showPermissionSettingsDialog(ResourceUtils.getString3(R.string.cash_video_audio_tips));
                        }
                    }
                })
                .build());
    }

    /**
     * 提供权限设置引导弹窗
     */
    public final void showPermissionSettingsDialog(String message) {
        // getContext must be an Activity for the cast below.
        AlertDialog2.Builder2 dialog = new AlertDialog2.Builder2(getContext());
        dialog.setTitle2(ResourceUtils.getString3(com.zenlanix.lib.base.R.string.action_tip));
        dialog.setMessage(message);
        dialog.setPositiveButton(ResourceUtils.getString3(R.string.cash_video_yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // Opens the system details screen of the package named in this URI so the user can
                // grant the permissions there.
                intent.setData(Uri.parse("package:com.beltezo"));
                getContext().startActivity(intent);
            }
        });
        Dialog dialog1 = dialog.create();
        // The dialog is not shown on a finishing activity, whose window may already be going away.
        if (!((Activity) getContext()).isFinishing()) {
            dialog1.show();
        }
    }

    /**
     * 绑定holder到Callback
     */
    public void bindHolder() {
        // Install a SurfaceHolder.Callback so we get notified when the
        // underlying surface is created and destroyed.
        surfaceHolder = getHolder();
        surfaceHolder.addCallback(this);
    }

    public boolean isPreviewing() {
        return previewing;
    }


    public Camera getCameraInstance() {
        // Opens the camera lazily and reuses the cached one; if opening throws, the exception is
        // only logged and null is returned.
        if (camera == null) {
            try {
                camera = openFrontCamera();
            } catch (Exception e) {
                LogHelper.logDebug("CameraView", "camera is not available");
            }
        }
        return camera;
    }

    public final Camera openFrontCamera() {
        int cameraCount;
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        cameraCount = Camera.getNumberOfCameras();
        // Returns the first front-facing camera. If opening it throws, null is returned without
        // trying other cameras, and null is also returned when there is no front camera.
        for (int camIdx = 0; camIdx < cameraCount; camIdx++) {
            Camera.getCameraInfo(camIdx, cameraInfo);
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                try {
                    return Camera.open(camIdx);
                } catch (RuntimeException e) {
                    return null;
                }
            }
        }
        return null;
    }

    public final boolean prepareRecorder() {
        // The recorder is created before the camera check, so it is already in the field when
        // false is returned.
        mediaRecorder = new MediaRecorder();
        Camera camera = this.camera;
        if (camera == null) return false;
        // The camera must be unlocked before MediaRecorder can take it over; releaseRecorder locks
        // it again.
        camera.unlock();
        mediaRecorder.setCamera(camera);
        // The sources are set before the profile, since MediaRecorder needs its sources before the
        // output format that the profile applies.
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        mediaRecorder.setProfile(CamcorderProfile.get(CamcorderProfile.QUALITY_480P));
        // Writes a 270-degree rotation hint into the file rather than rotating the frames.
        mediaRecorder.setOrientationHint(270);
        // This call also stores the file in outputMediaFile and its type in outputMediaFileType.
        File outputFile = createOutputFile(MediaRecorder.OutputFormat.MPEG_4);
        if (outputFile == null) {
            LogHelper.logDebug("CameraView", "outputFile is null");
            return false;
        }
        LogHelper.logDebug("CameraView", "File : " + outputFile.getAbsolutePath());
        mediaRecorder.setOutputFile(outputFile.getAbsolutePath());
        // Keeps the preview on this surface while recording.
        mediaRecorder.setPreviewDisplay(surfaceHolder.getSurface());
        try {
            mediaRecorder.prepare();
        } catch (IllegalStateException e) {
            LogHelper.logDetailed("", "loan", "CameraView", "IllegalStateException preparing MediaRecorder: " + e.getMessage());
            // Any prepare failure releases the recorder and relocks the camera before returning
            // false.
            releaseRecorder();
            return false;
        } catch (IOException e) {
            LogHelper.logDetailed("", "loan", "CameraView", "IOException preparing MediaRecorder: " + e.getMessage());
            releaseRecorder();
            return false;
        }
        return true;
    }

    //  load a frame of the video as a mirrored thumbnail
    public final void loadVideoThumbnail(File outputMediaFile, ImageView thumbnailImg) {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // Retrieval errors leave bitmap null and the ImageView unchanged; the finally block
            // releases the retriever on every path.
            retriever.setDataSource(outputMediaFile.getAbsolutePath());
            // Time of 10 S
            bitmap = retriever.getFrameAtTime(10000000);
            if (bitmap == null) {
                // Time of 0 S
                bitmap = retriever.getFrameAtTime(0);
            }
        } catch (RuntimeException ex) {
        } finally {
            try {
                retriever.release();
            } catch (IOException ex) {
            }
        }
        if (bitmap != null) {
            // The frame is flipped horizontally before display.
            thumbnailImg.setImageBitmap(mirrorBitmap(bitmap));
        }
    }

    /**
     * 释放
     */
    public final void releaseRecorder() {
        try {
            if (mediaRecorder != null) {
                // The field is nulled after release so a second call does nothing. camera.lock
                // then returns the camera to the app after prepareRecorder unlocked it, and any
                // exception along the way is only logged.
                mediaRecorder.reset();
                mediaRecorder.release();
                mediaRecorder = null;
                camera.lock();
            }
        } catch (Exception e) {
            LogHelper.logCaught("\u8d37\u6b3e", "loan", "CameraView", e);
        }
    }

    public Bitmap mirrorBitmap(Bitmap src) {
        int w = src.getWidth();
        int h = src.getHeight();
        // The result has the same size and config as the source, and the source bitmap is not
        // changed.
        Bitmap result = Bitmap.createBitmap(w, h, src.getConfig());
        Canvas canvas = new Canvas(result);
        Matrix matrix = new Matrix();
        // Scaling by -1 mirrors across x = 0, moving pixels to negative x, and translating by the
        // width brings them back: for width 100, x 0 maps to 100 and x 100 maps to 0.
        matrix.postScale(-1, 1);
        matrix.postTranslate(src.getWidth(), 0);
        canvas.drawBitmap(src, matrix, new Paint());
        return result;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        LogHelper.logDebug("CameraView", "surfaceCreated");

        // Each new surface repeats the permission request and the preview start.
        requestPermissionsAndStart(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        LogHelper.logDebug("CameraView", "surfaceDestroyed");

        releaseCamera();
    }

    public void releaseCamera() {
        // With the callback removed, a later surface creation no longer restarts the camera by
        // itself, so reopenCamera has to be used.
        surfaceHolder.removeCallback(this);
        // stop preview and release camera
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();  // release the camera for other applications
        }
        cameraConfigured = false;
        // Clearing the field lets getCameraInstance open a fresh camera next time.
        camera = null;
    }

    public boolean startRecording() {
        // The system stream is muted for the recording; a failed start or stopRecording
        // restores it.
        savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM);
        audioManager.setStreamVolume(AudioManager.STREAM_SYSTEM, 0, AudioManager.FLAG_ALLOW_RINGER_MODES);
        // prepareRecorder needs the camera opened by the preview path; without it, false comes
        // back and the volume is restored below.
        if (prepareRecorder()) {
            try {
                mediaRecorder.start();
            } catch (Exception e) {
                LogHelper.logCaught("\u8d37\u6b3e", "loan", "CameraView", e);
                releaseRecorder();
                audioManager.setStreamVolume(AudioManager.STREAM_SYSTEM, savedVolume, AudioManager.FLAG_ALLOW_RINGER_MODES);
                return false;
            }
        } else {
            releaseRecorder();
            audioManager.setStreamVolume(AudioManager.STREAM_SYSTEM, savedVolume, AudioManager.FLAG_ALLOW_RINGER_MODES);
            return false;
        }
        // Returns true only once start has succeeded; the recorder then stays in mediaRecorder
        // until stopRecording.
        return true;
    }

    public void stopRecording(ImageView thumbnailImg) {
        // The volume is restored first, so it comes back even if stop throws.
        audioManager.setStreamVolume(AudioManager.STREAM_SYSTEM, savedVolume, AudioManager.FLAG_ALLOW_RINGER_MODES);
        if (mediaRecorder != null) {
            try {
                // stop throws when the recording holds no valid data. The thumbnail is then
                // skipped, but releaseRecorder below still runs.
                mediaRecorder.stop();  // stop the recording
                loadVideoThumbnail(outputMediaFile, thumbnailImg);
            } catch (Exception e) {
                LogHelper.logCaught("\u8d37\u6b3e", "loan", "CameraView", e);
            }
        }
        releaseRecorder();
    }

    public File getOutputMediaFile() {
        return outputMediaFile;
    }

    public String getOutputMediaFileType() {
        return outputMediaFileType;
    }

    public final void handleFileError(int error) {
    }

    // mediaType: 1 for an image, MPEG_4 (2) for a video
    public final File createOutputFile(int mediaType) {
        File file = null;
        // Names are resolved to the second, so two files made within the same second share a name.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        File externalFilesDirRoot = getContext().getExternalFilesDir("camera");
        // A null directory, as when external storage is unavailable, or a failed mkdirs returns
        // null.
        if (externalFilesDirRoot == null) {
            handleFileError(1);
            return null;
        }
        if (!externalFilesDirRoot.exists()) {
            if (!externalFilesDirRoot.mkdirs()) {
                handleFileError(1);
                return null;
            }
        }
        // Any type other than 1 or MPEG_4 returns null without touching the stored file or type.
        if (mediaType == 1) {
            file = new File(externalFilesDirRoot.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");
            outputMediaFileType = "image/*";
        } else if (mediaType == MediaRecorder.OutputFormat.MPEG_4) {
            file = new File(externalFilesDirRoot.getPath() + File.separator + "VID_" + timeStamp + ".mp4");
            outputMediaFileType = "video/*";
        } else {
            return null;
        }
        // The getters read these fields, so they reflect the last call that produced a file.
        outputMediaFile = file;
        return file;
    }
}
