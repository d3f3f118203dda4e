/*
 * Scans QR codes from a live camera preview, hands each decoded text to a presenter, and shows the
 * outcome that the presenter reports back through this activity's callback methods. onCreate reads
 * the launch options, initialises the camera manager and starts the presenter. onResume opens the
 * camera at once if the preview surface still exists, or otherwise waits for surfaceCreated, and
 * the camera permission is checked before the driver opens. A decode arrives in setListener, which
 * gives beep and vibrate feedback and passes the text to presenter.setTitle. Result dialogs call
 * resumeScanning when dismissed, while onPause stops the CaptureHandler and closes the driver.
 */
package com.beltezo.biz.personalcenter.qrcode.scan;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.beltezo.R;
import com.beltezo.base.provider.AccountProvider;
import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.biz.main.accountbook.multiaccount.InvitationAcceptActivity;
import com.beltezo.biz.main.accountbook.multiaccount.data.BookMasterInfo;
import com.beltezo.biz.personalcenter.qrcode.QRCodeLoginActivity;
import com.beltezo.helper.ActivityNavHelper;
import com.beltezo.vendor.router.MRouter;
import com.beltezo.vendor.router.compat.LaunchInfo;
import com.beltezo.widget.toolbar.SuiToolbar;
import com.ixterio.permissionx.SuiPermission;

import unnamed.AccountManager;
import unnamed.AppPreferences;
import unnamed.BarcodeResult;
import unnamed.ScanCameraManager;
import unnamed.CaptureHandler;
import unnamed.CardSource;
import unnamed.InactivityTimer;
import unnamed.LogHelper;
import unnamed.PermissionHelper;
import unnamed.PermissionRequest2;
import unnamed.PickPhotoUtil;
import unnamed.ProgressDialog2;
import unnamed.LauncherContract;
import unnamed.AccountBookCallback;
import unnamed.QrCodeUtils;
import unnamed.StringArrayCallback;
import unnamed.TextContentDialog;
import unnamed.ToastParams;
import unnamed.ToastUtils;
import kotlin.Unit;
import unnamed.WidgetManager;

/**
 * 二维码扫描页
 */
public class QRCodeScanActivity extends BaseToolBarActivity implements SurfaceHolder.Callback, CardSource, AccountBookCallback {
    /**
     * When true, onDelete returns the decoded text to the caller as the result and finishes. The
     * flag is also given to the presenter at creation.
     */
    public boolean scanOnly = false;      // 是否只提供扫码

    /**
     * When false, the toolbar menu title is set to an empty string instead of the pick-from-album
     * label.
     */
    public boolean canScanFromPhoto = true;

    /**
     * When non-empty, replaces the default back title set in onCreate.
     */
    public String customTitle;

    /**
     * When non-empty, replaces the text of scan_tips_tv.
     */
    public String customTips;

    /**
     * Stops openCamera from starting a second camera permission request. It is cleared only when
     * permission is granted, and showCameraOpenFailDialog sets it.
     */
    public boolean permissionRequested;
    public SurfaceView previewView;
    public ImageView scanLineView;

    public TranslateAnimation scanLineAnimation;

    public InactivityTimer sensorListener;

    /**
     * True between surfaceCreated and surfaceDestroyed, so onResume can open the camera directly
     * instead of waiting for the surface callback.
     */
    public boolean surfaceReady;
    /**
     * Set in onPause and cleared in onResume, so a permission grant that arrives while paused does
     * not open the camera.
     */
    public boolean paused2;
    public MediaPlayer beepPlayer;

    /**
     * Recomputed in each onResume from the ringer mode. It stays false before the first resume.
     */
    public boolean beepEnabled;
    public boolean vibrateEnabled;

    public TextContentDialog alertDialog;
    public ProgressDialog2 loadingDialog;
    /**
     * Created only after the camera driver opens, and dropped in onPause. resumeScanning does
     * nothing while it is null.
     */
    public CaptureHandler scanner;
    public LauncherContract presenter;

    /**
     * Rewinds the player after each play, so the next start() plays the beep from the beginning.
     */
    public final MediaPlayer.OnCompletionListener beepCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            mediaPlayer.seekTo(0);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs before customTitle, customTips, canScanFromPhoto and scanOnly are read
        // below.
        MRouter.get().inject(this);
        setContentView(R.layout.qrcode_scan_activity);
        setBackTitle2(getString(R.string.mymoney_common_res_id_395));
        if(!TextUtils.isEmpty(customTitle)) {
            setBackTitle2(customTitle);
        }
        if(!TextUtils.isEmpty(customTips)) {
            TextView scanTipsTv = findViewById(R.id.scan_tips_tv);
            scanTipsTv.setText(customTips);
        }
        if(canScanFromPhoto) {
            // 从相册选取图片识别二维码
            setMenuTitle(getString(R.string.mymoney_common_res_id_396));
        }else {
            setMenuTitle("");
        }

        // Must run before any ScanCameraManager.getInstance() call in onPause or openCamera.
        ScanCameraManager.init(getApplication());
        // scanOnly is passed by value here, so changing the field after onCreate does not reach
        // the presenter.
        presenter = new QRCodeScanPresenter(activity, this, scanOnly);
        presenter.start();

        surfaceReady = false;
        sensorListener = new InactivityTimer(this);
    }

    @Override
    public void styleToolbar(SuiToolbar mToolbar) {
        setHeaderMode(1);
        mToolbar.applyTransparentDarkStyle();
    }

    @Override
    public void onCustomMenuClick(ToastParams toastParams) {
        super.onCustomMenuClick(toastParams);
        // 从相册获取图片
        requestPermission();
    }

    @Override
    public void onDestroy() {
        sensorListener.release();
        if (scanLineAnimation != null) {
            scanLineAnimation.cancel();
            scanLineAnimation = null;
        }
        if (beepPlayer != null) {
            beepPlayer.release();
            beepPlayer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        paused2 = true;
        // Stops the handler and clears it, so openCamera builds a fresh CaptureHandler on the next
        // resume before the driver is reopened.
        if (scanner != null) {
            scanner.quitSynchronously();
            scanner = null;
        }
        ScanCameraManager.getInstance().closeDriver();
    }

    @Override
    public void onResume() {
        super.onResume();
        paused2 = false;
        SurfaceHolder surfaceHolder = this.previewView.getHolder();
        // A surface that survived the pause can take the camera now. Otherwise surfaceCreated
        // opens it once the surface exists.
        if (surfaceReady) {
            this.openCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }

        this.beepEnabled = true;
        AudioManager audioService = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Any ringer mode other than normal, such as silent or vibrate, turns the beep off. With
        // no player built yet, initBeepPlayer then builds none.
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            this.beepEnabled = false;
        }

        this.initBeepPlayer();
        this.vibrateEnabled = true;
    }

    @Override
    public void onRefresh() {
        // These views must be looked up before onResume uses previewView and before the scan line
        // animation starts.
        previewView = (SurfaceView) findViewById(R.id.mo_scanner_preview_view);
        scanLineView = (ImageView) findViewById(R.id.capture_scan_line);
        startScanLineAnimation();

        // 检错提示框
        this.initAlertDialog();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The flag makes openCamera run only once for each creation of the surface.
        // surfaceDestroyed resets it.
        if (!surfaceReady) {
            surfaceReady = true;
            openCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
    }

    @Override
    public CaptureHandler getCard() {
        return scanner;
    }

    /**
     * 开始扫描线条动画
     */
    public final void startScanLineAnimation() {
        // The line moves from the top of its parent to 0.9 of the parent's height. It takes 2500
        // ms, then jumps back to the top and repeats forever.
        scanLineAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT,
                0f, Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0.9f);
        scanLineAnimation.setDuration(2500);
        scanLineAnimation.setRepeatCount(Animation.INFINITE);
        scanLineAnimation.setRepeatMode(Animation.RESTART);
        scanLineView.startAnimation(scanLineAnimation);
    }

    public void initBeepPlayer() {
        // The player is built at most once, and only if the beep was enabled at that time.
        // playBeepAndVibrate checks beepEnabled again, so a later silent ringer still mutes it.
        if (this.beepEnabled && beepPlayer == null) {
            this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
            this.beepPlayer = new MediaPlayer();
            this.beepPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            this.beepPlayer.setOnCompletionListener(beepCompletionListener);

            try {
                // The descriptor is closed once setDataSource has taken its offset and length. On
                // any failure the player is cleared, so playBeepAndVibrate skips the sound.
                AssetFileDescriptor fileDescriptor = this.getResources().getAssets().openFd("mo_scanner_beep.ogg");
                this.beepPlayer.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(),
                        fileDescriptor.getLength());
                fileDescriptor.close();
                // Plays at one tenth of the stream volume on both channels.
                this.beepPlayer.setVolume(0.1F, 0.1F);
                this.beepPlayer.prepare();
            } catch (Exception exception) {
                LogHelper.logCaught("", "MyMoney", "QRCodeScanActivity", exception);
                beepPlayer = null;
            }
        }
    }

    public final void openCamera(SurfaceHolder holder) {
        // Opens the driver only after the permission is confirmed, and resets permissionRequested
        // so a later check can ask again.
        StringArrayCallback grantedResult = new StringArrayCallback(){
            private void openCameraHolder(SurfaceHolder holder) {
                try {
                    ScanCameraManager.getInstance().openDriver(holder);
                    // Keeps an existing handler, so reopening the driver does not create a second
                    // one.
                    if (QRCodeScanActivity.this.scanner == null) {
                        QRCodeScanActivity.this.scanner = new CaptureHandler(QRCodeScanActivity.this, false);
                    }
                } catch (Exception e) {
                    LogHelper.logCaught("", "MyMoney", "QRCodeScanActivity", e);
                    // Any failure while opening the driver, including a missing camera, ends in
                    // the failure dialog instead of crashing.
                    QRCodeScanActivity.this.showCameraOpenFailDialog();
                }

            }

            public void onSucceed(@NonNull String[] params) {
                QRCodeScanActivity.this.permissionRequested = false;
                // A grant that arrives after onPause is dropped. The next onResume calls
                // openCamera again.
                if (QRCodeScanActivity.this.paused2) {
                    return;
                }

                // Opening is posted to run later instead of running inside the permission
                // callback.
                QRCodeScanActivity.this.themeHelper.post((Runnable) () -> this.openCameraHolder(holder));
            }

            // Denial does nothing, and permissionRequested stays true, so this activity instance
            // does not ask again.
            public void onFailed(@NonNull String[] denied) {
            }
        };

        // When the permission is already held, the success path runs directly without a request.
        if (SuiPermission.instance.hasPermissions(this, Manifest.permission.CAMERA)) {
            grantedResult.onSucceed(new String[]{Manifest.permission.CAMERA});
        } else if (!this.permissionRequested) {
            permissionRequested = true;

            String rationale = getString(R.string.permission_request_dialog_scan_rationale);
            PermissionRequest2 request = new PermissionRequest2.Builder2().setContext(this)
                    .addPermissionWithDesc(Manifest.permission.CAMERA, rationale, true)
                    .setCallback(grantedResult)
                    .build();
            PermissionHelper.requestPermissions(request);
        }

    }

    public final void playBeepAndVibrate() {
        if (this.beepEnabled && this.beepPlayer != null) {
            this.beepPlayer.start();
        }

        if (this.vibrateEnabled) {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            // Vibrates for 200 ms.
            vibrator.vibrate(200);
        }

    }

    @Override
    public void setListener(BarcodeResult barcodeResult) {
        // Called with a decode result. The timer is rescheduled and feedback is played even when
        // the result is null. Only a non-null result has its charset repaired and goes to the
        // presenter.
        sensorListener.scheduleTimeout();
        playBeepAndVibrate();
        if (barcodeResult != null) {
            String titleStr = barcodeResult.toString();
            titleStr = QrCodeUtils.fixGb2312Charset(titleStr);
            presenter.setTitle(titleStr);
        }
    }

    public final void resumeScanning() {
        if (scanner != null) {
            // Restarts preview and decoding after a dialog closes or after a result that does not
            // end the screen.
            scanner.restartPreviewAndDecode();
        }
    }

    /**
     * 显示警告
     */
    public final void showAlertDialog() {
        // Relies on initAlertDialog having run from onRefresh, since alertDialog is null before
        // that.
        alertDialog.show();
    }

    /**
     * 初始化检错弹出框
     */
    public final void initAlertDialog() {
        TextContentDialog.TextContentDialogBuilder alertBuilder = new TextContentDialog.TextContentDialogBuilder(this);
        alertBuilder.setTitle(this.getString(com.beltezo.cloud.R.string.action_tip)).setContent(this.getString(R.string.QRCodeScanActivity_res_id_3))
                .setPositiveButton(this.getString(com.beltezo.cloud.R.string.action_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        alertDialog.dismiss();
                    }
                });
        alertDialog = alertBuilder.build();
    }

    public final void requestPermission() {
        // Opens the image picker with request code 1. The picked image comes back through
        // onActivityResult to the presenter.
        PickPhotoUtil.pickImageFromActivity(this, 1);
    }

    /**
     * Used as the failure callback of navByCloudInviteCode in showToast8, and shows the generic
     * alert.
     */
    private Unit showInviteFailure() {
        showAlertDialog();
        return null;
    }

    @Override
    public void onBackPressed() {
        // A caller waiting for extraCodeResult gets RESULT_CANCELED and no code.
        setResult(Activity.RESULT_CANCELED);
        super.onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result, including the photo pick with request code 1, is also forwarded to the
        // presenter.
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void showToast8(String url) {
        WidgetManager.getInstance().navByCloudInviteCode(this, url, this::showInviteFailure);
    }

    @Override
    public void onLaunch(LaunchInfo launchInfo) {
        launchInfo.execute(this);
    }

    @Override
    public void onLoadBook(String msg) {
        // Opens the web page screen with the decoded text as its url.
        Intent intent = ActivityNavHelper.buildWebPageIntent(activity);
        intent.putExtra("url", msg);
        startActivity(intent);
    }

    @Override
    public void onPrompt(final String content) {
        // Shows the content with an open button and a cancel button. Any dismissal, by a button,
        // by back or by a touch outside, resumes scanning.
        TextContentDialog.TextContentDialogBuilder builder = new TextContentDialog.TextContentDialogBuilder(activity);
        builder.setTitle(getString(R.string.QRCodeScanActivity_res_id_14))
                .setContent(content)
                .setPositiveButton(getString(R.string.QRCodeScanActivity_res_id_15), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(content));
                        // Opens the content only if some activity can handle it as a view URI.
                        // Otherwise a toast is shown.
                        if (getPackageManager().resolveActivity(intent, PackageManager.MATCH_ALL) != null) {
                            startActivity(intent);
                        } else {
                            ToastUtils.showRes(R.string.QRCodeScanActivity_res_id_16);
                        }
                    }
                })
                .setNegativeButton(getString(com.beltezo.cloud.R.string.action_cancel), null);
        final Dialog dialog = builder.build();
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                resumeScanning();
            }
        });
        dialog.show();
    }

    @Override
    public void onCreateBook(final String msg) {
        // Shows the text with a button that copies it to the clipboard. Dismissing the dialog
        // resumes scanning.
        TextContentDialog.TextContentDialogBuilder builder = new TextContentDialog.TextContentDialogBuilder(activity);
        builder.setTitle(getString(R.string.QRCodeScanActivity_res_id_11))
                .setContent(msg)
                .setPositiveButton(getString(R.string.QRCodeScanActivity_res_id_12), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText("text", msg);
                        clipboard.setPrimaryClip(clip);
                        ToastUtils.show(getString(R.string.QRCodeScanActivity_res_id_13));
                    }
                });
        final Dialog dialog = builder.build();
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                resumeScanning();
            }
        });
        dialog.show();
    }

    @Override
    public void onSelectBook(String msg) {
        final String cjParam = "cjsb";
        final String gzhParam = "zbbb";
        final String rlParam = "jzrl";
        Uri urlParse = Uri.parse(msg.replace("/#/", "/"));
        String from = urlParse.getQueryParameter("from");
        if (from != null) {
            // Two of the values open the home route with fragmentType 0, and the third opens the
            // share route. Any other value, or a missing from, does nothing, and scanning is not
            // resumed here.
            switch (from) {
                case cjParam:
                case gzhParam:
                    MRouter.get().build("/main/home")
                            .withFlags(0)
                            .withInt("fragmentType", 0)
                            .navigation(activity);
                    break;
                case rlParam:
                    MRouter.get().build("/cloudbook/open_info_flow_share_view").navigation(activity);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onRename(String msg) {
        ToastUtils.show(msg);
    }

    @Override
    public void onResult(boolean updateCloudBook, String msg) {
        // Closes the loading dialog from onShare first. A true flag ends the screen; otherwise
        // decoding restarts.
        dismissDialog();
        ToastUtils.show(msg);
        if (updateCloudBook) {
            finish();
        } else {
            resumeScanning();
        }
    }

    @Override
    public void onSync(String msg) {
        // With no access token or no user account, the login flow starts with request code 2 and
        // the scan is not handled.
        if (TextUtils.isEmpty(AppPreferences.getZenlanixAccessToken()) || !AccountManager.hasUserAccount()) {
            ActivityNavHelper.goLoginWithCallback(activity, null,  2, new AccountProvider.LoginCallback() {
                @Override
                public void onComplete() {
                    ActivityNavHelper.openLoginForResult(activity, 2);
                }
            });
            return;
        }

        Uri msgParse = Uri.parse(msg);
        // The uuid parameter is null when the text has none, and it is passed on as scan_uuid
        // either way.
        String openId = msgParse.getQueryParameter("uuid");
        Intent intent = new Intent(this, QRCodeLoginActivity.class);
        intent.putExtra("scan_uuid", openId);
        startActivity(intent);
    }

    @Override
    public void onWarning(String msg) {
        // Opens the forum detail screen with the decoded text as its url.
        Intent intent = ActivityNavHelper.buildForumDetailIntent(activity);
        intent.putExtra("url", msg);
        startActivity(intent);
    }

    @Override
    public void onError(String msg) {
        // An empty or null message falls back to the generic alert built in initAlertDialog.
        if (TextUtils.isEmpty(msg)) {
            showAlertDialog();
        } else {
            ToastUtils.show(msg);
        }
    }

    @Override
    public void onShare(@NonNull String msg) {
        // Kept in a field so that dismissDialog can close it.
        loadingDialog = ProgressDialog2.createWithMessage(this, msg);
    }

    @Override
    public void onDelete(String msg) {
        // Has an effect only in scanOnly mode, where the text is returned as extraCodeResult with
        // RESULT_OK.
        if (scanOnly) {
            Intent data = new Intent();
            data.putExtra("extraCodeResult", msg);
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }

    @Override
    public void dismissDialog() {
        // The dialog is not dismissed while the activity is finishing. The field is cleared in
        // every case, so a repeated call does nothing.
        if (loadingDialog != null && loadingDialog.isShowing() && !isFinishing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }

    @Override
    public void onMasterInfoLoaded(BookMasterInfo masterInfo) {
        Intent intent = new Intent(this, InvitationAcceptActivity.class);
        intent.putExtra("book_master_info", masterInfo);
        startActivity(intent);
    }

    public final void showCameraOpenFailDialog() {
        // Marks the permission as already requested, so openCamera does not ask again after this
        // failure.
        if (!permissionRequested) {
            permissionRequested = true;
        }

        TextContentDialog.TextContentDialogBuilder builder = new TextContentDialog.TextContentDialogBuilder(activity);
        builder.setTitle(getString(com.beltezo.cloud.R.string.action_tip))
                .setContent(getString(com.beltezo.cloud.R.string.camera_open_fail_tips))
                .setNegativeButton(getString(R.string.mymoney_common_res_id_104), null);

        final Dialog dialog = builder.build();
        // Closing the dialog restarts decoding, which does nothing if the handler was never
        // created.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                resumeScanning();
            }
        });
        dialog.show();
    }
}
