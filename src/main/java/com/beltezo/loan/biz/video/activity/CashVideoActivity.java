/*
 * Records a short camera video, with a text to read on screen, and uploads it as a multipart form,
 * with recordState tracking each stage. onCreate reads the launch parameters and wires the record
 * button; recording starts only after the audio permission is granted. RecordTimer stops recording
 * after recordDuration seconds and opens a dialog offering to upload the file or record again.
 * uploadVideo2 sends the file and, through its callback, shows a success or failure panel, each
 * inflated from a ViewStub the first time it is needed. Back presses and lifecycle callbacks read
 * recordState to decide whether to cancel the timer, stop the camera or block leaving.
 */
package com.beltezo.loan.biz.video.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.common.url.URLConfig;
import com.beltezo.loan.R;
import com.beltezo.loan.biz.model.mycashnow.CashBaseBean;
import com.beltezo.loan.biz.video.widget.CameraMaskingView;
import com.beltezo.loan.biz.video.widget.CameraView;
import com.beltezo.vendor.http.Networker;

import java.io.File;
import java.lang.ref.WeakReference;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Response;
import unnamed.AppPreferences;
import unnamed.BaseApplication;
import unnamed.HttpCall;
import unnamed.LoanApi;
import unnamed.LogHelper;
import unnamed.NetworkUtils2;
import unnamed.PermissionHelper;
import unnamed.PermissionRequest2;
import unnamed.ProgressRequestBody2;
import unnamed.ResourceUtils;
import unnamed.StringArrayCallback;
import unnamed.ToastUtils;
import unnamed.VideoDialog;

public class CashVideoActivity extends BaseToolBarActivity {

    public CameraView cameraView;
    public Button recordButton;
    public CameraMaskingView maskingView;
    public View successView;
    public View failView;
    public View contentView2;

    public ImageView recordImage;
    public TextView titleView;
    public TextView readView;
    public int recordState = -1; // -1未拍摄 0拍摄成功且上传成功 1拍摄成功但上传失败 2上传中 3录制中
    public File videoFile;
    public CountDownTimer countDownTimer;

    /**
     * Named values for recordState; each matches a code listed in the field's comment, and
     * STATE_INIT is also the field's starting value.
     */
    public static final int STATE_INIT = -1;
    public static final int STATE_RECORD_SUCCESS = 0;
    public static final int STATE_UPLOAD_FAIL = 1;
    public static final int STATE_UPLOADING = 2;
    public static final int STATE_RECORDING = 3;

    public String productCode;

    public String readText;

    public String durationText;

    /**
     * Length of a recording in seconds, used both for the button label and the timer length.
     * onCreate replaces the default of 10 when durationText parses as an integer.
     */
    public int recordDuration = 10;

    /**
     * Returns the screen to its pre-upload layout and clears the mask progress. The panel null
     * checks are needed because each panel is inflated only when first shown, while contentView2
     * and maskingView are bound in onCreate.
     */
    public final void resetToIdle() {
        recordState = STATE_INIT;
        if (failView != null) {
            failView.setVisibility(View.GONE);
        }
        if (successView != null) {
            successView.setVisibility(View.GONE);
        }
        contentView2.setVisibility(View.VISIBLE);
        maskingView.resetProgress();
    }

    /**
     * Swaps the still placeholder image back for the live camera surface, rebinding the holder and
     * reopening the camera, and shows the read text again.
     */
    public final void showPreview() {
        if (cameraView != null) {
            cameraView.setVisibility(View.VISIBLE);
            recordImage.setVisibility(View.GONE);
            cameraView.bindHolder();
            cameraView.reopenCamera();
        }
        setReadVisible(true);
    }

    /**
     * Stores the file in videoFile so retryUpload can resend it later. The upload button sends it,
     * while the other button returns to the live preview and clears the mask progress without
     * deleting the file.
     */
    public final void showResultDialog(final File file) {
        this.videoFile = file;
        new VideoDialog.Builder2(this)
                .setMessage(ResourceUtils.getString3(R.string.cash_video_finish_record))
                .setNegativeButton(ResourceUtils.getString3(R.string.cash_video_upload), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        uploadVideo2(file);
                    }
                })
                .setNegativeTextColor(Color.parseColor("#F69917"))
                .setPositiveButton(ResourceUtils.getString3(R.string.cash_video_fail_back), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showPreview();
                        maskingView.resetProgress();
                    }
                })
                .setPositiveTextColor(Color.parseColor("#666666"))
                .create().show();
    }

    public final void setReadVisible(boolean visible) {
        if (visible) {
            readView.setVisibility(View.VISIBLE);
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
            readView.setVisibility(View.GONE);
        }
    }

    /**
     * Resends the file kept by showResultDialog. resetToIdle runs first so the failure panel is
     * hidden before uploadVideo2 moves the state to STATE_UPLOADING.
     */
    public final void retryUpload() {
        resetToIdle();
        uploadVideo2(videoFile);
    }

    /**
     * The stub is inflated and its two buttons wired only on the first failure; later failures
     * reuse failView, so each listener is attached once. Retrying requires a network connection,
     * otherwise only a toast is shown.
     */
    public final void showUploadFail() {
        recordState = STATE_UPLOAD_FAIL;
        if (failView == null) {
            ViewStub viewStub = (ViewStub) findViewById(R.id.fail);
            viewStub.setLayoutResource(R.layout.lay_video_upload_fail);
            failView = viewStub.inflate();

            Button backView = (Button) findViewById(R.id.fail_back);
            backView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    resetToIdle();
                    showPreview();
                }
            });

            Button uploadView = (Button) findViewById(R.id.fail_upload);
            uploadView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (NetworkUtils2.isNetworkAvailable(BaseApplication.application)) {
                        retryUpload();
                    } else {
                        ToastUtils.show(ResourceUtils.getString3(R.string.cash_video_upload_fail_tips));
                    }
                }
            });
        }
        failView.setVisibility(View.VISIBLE);
        contentView2.setVisibility(View.GONE);
        if (contentView2 != null) {
            contentView2.setVisibility(View.GONE);
        }
    }

    /**
     * RESULT_OK is set at once, so leaving by any route reports success. SuccessTimer runs for
     * 3100 ms with 1000 ms ticks, updating a countdown label and finishing the activity when it
     * ends.
     */
    public final void showUploadSuccess() {
        recordState = STATE_RECORD_SUCCESS;
        setResult(Activity.RESULT_OK);
        if (successView == null) {
            ViewStub viewStub = (ViewStub) findViewById(R.id.success);
            viewStub.setLayoutResource(R.layout.lay_video_upload_success);
            successView = viewStub.inflate();

            Button backView = (Button) findViewById(R.id.success_back);
            backView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        successView.setVisibility(View.VISIBLE);
        contentView2.setVisibility(View.GONE);
        if (failView != null) {
            failView.setVisibility(View.GONE);
        }
        new SuccessTimer(3100L, 1000L, this).start();
        themeHelper.postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 3000L);
    }

    /**
     * recordState, the button and the camera change only inside onSucceed, so a refused permission
     * leaves the screen idle with the button still enabled.
     */
    public final void startRecording() {
        // 请求录音权限
        PermissionRequest2 permissionRequest = new PermissionRequest2.Builder2()
                .setContext(this)
                .addPermission("android.permission.RECORD_AUDIO")
                .setCallback(new StringArrayCallback() {
                    @Override
                    public void onSucceed(@NonNull String[] permissions) {
                        recordState = STATE_RECORDING;
                        // The label shows the full duration before the first tick arrives, and the
                        // button stays disabled until resetRecording re-enables it.
                        recordButton.setText(String.format(ResourceUtils.getString3(R.string.cash_video_recording), recordDuration));
                        recordButton.setEnabled(false);
                        cameraView.startRecording();
                        // 录制时长结束后停止录制
                        countDownTimer = new RecordTimer(recordDuration * 1000 + 100, 1000, CashVideoActivity.this).start();
                    }

                    @Override
                    public void onFailed(@NonNull String[] permissions) {
                        ToastUtils.show(BaseApplication.getString(com.zenlanix.lib.base.R.string.permission_request_audio_desc));
                    }
                })
                .build();
        PermissionHelper.requestPermissions(permissionRequest);
    }

    /**
     * Keeps the recorded file so it can still be offered for upload.
     */
    public final void stopRecording() {
        resetRecording(false);
    }

    /**
     * Puts the screen back in STATE_INIT with the start label, stops the camera and shows the
     * still image in place of the preview. When deleteVideo is true the output file is removed,
     * and any error is only logged.
     */
    public final void resetRecording(boolean deleteVideo) {
        recordState = STATE_INIT;
        recordButton.setText(ResourceUtils.getString3(R.string.cash_video_start_record));
        recordButton.setEnabled(true);

        cameraView.stopRecording(recordImage);
        cameraView.setVisibility(View.GONE);
        recordImage.setVisibility(View.VISIBLE);
        if (deleteVideo) {
            File file = cameraView.getOutputMediaFile();
            if (file != null && file.exists()) {
                try {
                    file.delete();
                } catch (Exception e) {
                    LogHelper.logCaught("", "loan", "CashVideoActivity", e);
                }
            }
        }
    }

    /**
     * Restores the masking tips and the record button that uploadVideo2 replaced and hid.
     */
    public final void showRecordingTips() {
        maskingView.setTips(ResourceUtils.getString3(R.string.cash_video_recording_tips));
        recordButton.setVisibility(View.VISIBLE);
    }

    /**
     * Setting STATE_UPLOADING makes onBackPressed refuse to leave until the request completes; the
     * read text and record button are hidden for the duration.
     */
    public final void uploadVideo2(final File file) {
        recordState = STATE_UPLOADING;

        setReadVisible(false);
        recordButton.setVisibility(View.GONE);
        maskingView.setTips(ResourceUtils.getString3(R.string.cash_video_upload_tips));

        // One object serves both as the upload progress listener and as the HTTP callback passed
        // to enqueue.
        ProgressRequestBody2.ProgressListener callback = new ProgressRequestBody2.ProgressListener<CashBaseBean<String>>() {
            public boolean finished;
            @Override
            public void onProgress(final long contentLength, final long bytesWritten) {
                // Once every byte has been written, finished stays true and no further progress
                // updates are posted.
                if (contentLength == bytesWritten) {
                    finished = true;
                }
                if (!finished) {
                    themeHelper.post(new Runnable() {
                        @Override
                        public void run() {
                            // Multiplying before dividing keeps the integer percentage from
                            // collapsing to zero; for example, 512 of 2048 bytes gives 51200 /
                            // 2048 = 25.
                            int progress = (int) (bytesWritten * 100 / contentLength);
                            maskingView.setProgress(progress);
                        }
                    });
                }
            }

            @Override
            public void onResponse(HttpCall<CashBaseBean<String>> call, Response<CashBaseBean<String>> response) {
                CashBaseBean bean = response.body();
                // Only a body with resultCode "0" counts as success. The file is deleted only
                // then, so after a failure it remains available to retryUpload.
                if (bean != null && "0".equals(bean.resultCode)) {
                    // 上传成功
                    try {
                        file.delete();
                    } catch (Exception e) {
                        LogHelper.logCaught("", "loan", "CashVideoActivity", e);
                    }
                    showUploadSuccess();
                } else {
                    // 上传失败
                    showUploadFail();
                }
                // Runs after either outcome, so the tips and record button come back whether the
                // success or the failure panel is showing.
                showRecordingTips();
            }

            @Override
            public void onFailure(HttpCall<CashBaseBean<String>> call, Throwable t) {
                LogHelper.logCaught("", "loan", "CashVideoActivity", t);
                showRecordingTips();
                showUploadFail();
            }
        };

        // The form carries the video part with the file's own name, the stored user id, and the
        // product code, sent as an empty string when it is null or empty.
        RequestBody requestBody = RequestBody.create(MediaType.parse("video/mp4"), file);
        RequestBody videoBody = new ProgressRequestBody2<>(requestBody, callback);
        MultipartBody multipartBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("video", file.getName(), videoBody)
                .addFormDataPart("userId", AppPreferences.getZenlanixUserId())
                .addFormDataPart("productCode", TextUtils.isEmpty(productCode) ? "" : productCode)
                .build();
        // enqueue sends the request asynchronously, so this method returns while the upload is
        // still running.
        Networker.createService(URLConfig.operationUrl, LoanApi.class).uploadVideo(multipartBody).enqueue(callback);
    }

    /**
     * Behaviour depends on recordState. After success or a failed upload the matching result is
     * set and the activity closes. During upload only a toast appears. During recording the timer
     * is cancelled, the clip is kept, the preview returns and leaving happens only after
     * confirmation. In STATE_INIT no result is set here before the default handling.
     */
    @Override
    public void onBackPressed() {
        if (recordState == STATE_RECORD_SUCCESS) {
            setResult(Activity.RESULT_OK);
        } else if (recordState == STATE_UPLOAD_FAIL) {
            setResult(Activity.RESULT_CANCELED);
        } else if (recordState == STATE_UPLOADING) {
            ToastUtils.show(ResourceUtils.getString3(R.string.cash_video_exit_tips));
            return;
        } else if (recordState == STATE_RECORDING) {
            countDownTimer.cancel();
            stopRecording();
            showPreview();
            new VideoDialog.Builder2(this)
                    .setMessage(ResourceUtils.getString3(R.string.cash_video_recording_exit_tips))
                    .setPositiveButton(ResourceUtils.getString3(R.string.cash_video_recording_exit_yes), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setResult(Activity.RESULT_CANCELED);
                            finish();
                        }
                    })
                    .setPositiveTextColor(Color.parseColor("#666666"))
                    .setNegativeButton(ResourceUtils.getString3(R.string.cash_video_recording_exit_no), null)
                    .setNegativeTextColor(Color.parseColor("#F69917"))
                    .create().show();
            return;
        }
        super.onBackPressed();
    }

    /**
     * Intent extras are read only for fields still null, so values already injected stay. A
     * duration that fails to parse is logged and the default of 10 is kept.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        setBackTitle2("视频认证");
        Intent intent = getIntent();
        if (productCode == null) {
            productCode = intent.getStringExtra("cash_product_code");
        }
        if (readText == null) {
            readText = intent.getStringExtra("cash_video_read");
        }
        if (durationText == null) {
            durationText = intent.getStringExtra("cash_video_duration");
        }
        if (!TextUtils.isEmpty(durationText)) {
            try {
                recordDuration = Integer.parseInt(durationText);
            } catch (Exception e) {
                LogHelper.logCaught("", "loan", "CashVideoActivity", e);
            }
        }

        cameraView = (CameraView) findViewById(R.id.surface_video);
        recordButton = (Button) findViewById(R.id.video_recorder_btn);
        maskingView = (CameraMaskingView) findViewById(R.id.masking);
        contentView2 = findViewById(R.id.content_video);
        recordImage = (ImageView) findViewById(R.id.video_record_img);
        titleView = (TextView) findViewById(R.id.title);
        readView = (TextView) findViewById(R.id.read_tv);

        recordButton.setText(ResourceUtils.getString3(R.string.cash_video_start_record));
        if (!TextUtils.isEmpty(readText)) {
            readView.setText(readText);
        }

        // When the preview is not running, a tap reopens the camera instead of starting a
        // recording.
        recordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cameraView.isPreviewing()) {
                    // 开始录像
                    startRecording();
                } else {
                    cameraView.reopenCamera();
                }
            }
        });
    }

    /**
     * Counts down an active recording, holding the activity weakly so a pending timer does not
     * keep it reachable.
     */
    public static class RecordTimer extends CountDownTimer {
        public WeakReference<CashVideoActivity> activityRef;

        public RecordTimer(long millisInFuture, long countDownInterval, CashVideoActivity activity) {
            super(millisInFuture, countDownInterval);
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            CashVideoActivity activity = activityRef.get();
            if (activity != null) {
                LogHelper.logDebug("CashVideoActivity", "onTick : " + millisUntilFinished);
                if (!activity.isFinishing()) {
                    activity.recordButton.setText(String.format(ResourceUtils.getString3(R.string.cash_video_recording), (int) (millisUntilFinished / 1000)));
                }
            }
        }

        @Override
        public void onFinish() {
            CashVideoActivity activity = activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                activity.stopRecording();
                activity.showResultDialog(activity.cameraView.getOutputMediaFile());
            }
        }
    }

    /**
     * Counts down on the success panel and then closes the activity, also holding it through a
     * weak reference.
     */
    public static class SuccessTimer extends CountDownTimer {
        public WeakReference<CashVideoActivity> activityRef;

        public SuccessTimer(long millisInFuture, long countDownInterval, CashVideoActivity activity) {
            super(millisInFuture, countDownInterval);
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            CashVideoActivity activity = activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                TextView success = (TextView) activity.findViewById(R.id.success_tips);
                success.setText(String.format(ResourceUtils.getString3(R.string.cash_video_success_tips), (int) (millisUntilFinished / 1000)));
            }
        }

        @Override
        public void onFinish() {
            CashVideoActivity activity = activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (recordState == STATE_RECORDING) {
            countDownTimer.cancel();
            resetRecording(true);
            cameraView.setVisibility(View.VISIBLE);
            recordImage.setVisibility(View.GONE);
            setReadVisible(true);
        }
        if (cameraView != null) {
            cameraView.releaseCamera();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (cameraView != null) {
            cameraView.bindHolder();
            maskingView.setTips(ResourceUtils.getString3(R.string.cash_video_recording_tips));
            maskingView.postInvalidate();
        }
    }

    @Override
    public void onDestroy() {
        if (recordState == STATE_RECORDING) {
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            stopRecording();
        }
        themeHelper.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
