/*
 * Shows one transaction photo full screen and lets the user edit it; the photo is either a remote
 * image given by a Uri or a local file named in the current account book. onCreate reads the
 * launch extras and asks for storage permission, then loads the image through Coil or a background
 * task into photoData, which showCurrentPhoto draws. Touches on the root view drive pinch zoom and
 * panning; a double tap toggles zoom and a single tap closes the screen, both by handler messages
 * handled in handleMessage. A gallery or camera result replaces the bitmap via updatePhoto and is
 * returned through finishWithResult, which for local photos first writes the file with
 * SavePhotoTask.
 */
package com.beltezo.biz.addtrans.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.ConditionVariable;
import android.os.Environment;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.drawable.DrawableKt;

import coil.request.ImageRequest;

import com.beltezo.base.task.AsyncBackgroundTask;
import com.beltezo.base.ui.BaseActivity;
import com.beltezo.model.AccountBookVo;
import com.beltezo.trans.R;
import com.beltezo.widget.ImageViewTouch;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;

import unnamed.AccountBookManager;
import unnamed.BaseApplication;
import unnamed.BitmapHolder2;
import unnamed.BitmapLoader;
import unnamed.CameraCaptureHelper;
import unnamed.DrawableCallbacks;
import unnamed.ExternalStorageUtil;
import unnamed.ImageLoaderProvider;
import unnamed.ImageUtils;
import unnamed.ImagePicker;
import unnamed.LoadCallback2;
import unnamed.LogHelper;
import unnamed.PhotoFileManager;
import unnamed.PickPhotoUtil;
import unnamed.ProgressDialog2;
import unnamed.RotatedBitmap;
import unnamed.StoragePermissions;
import unnamed.StringArrayCallback;
import unnamed.TextContentDialog;
import unnamed.ToastUtils;
import unnamed.TransPhotoHelper;

public class TransactionPhotoEditActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {
    /**
     * Serves two purposes: the delay before a single tap closes the screen, and the longest gap
     * between a lift and the next press that still counts as a double tap.
     */
    private static final long DOUBLE_TAP_TIMEOUT = ViewConfiguration.getDoubleTapTimeout();
    /**
     * Starts true, so touches and keys are ignored until onStart clears it; onStop sets it again.
     */
    private boolean stopped2 = true;
    /**
     * Holds the Uri and bitmap picked from the camera or gallery, plus the deleted flag; it is
     * cleared in onDestroy and before each camera result is read.
     */
    private BitmapHolder2 photoSession = new BitmapHolder2();
    /**
     * Once true, finishWithResult reports or saves the change instead of just finishing.
     */
    private boolean isPhotoChanged = false;
    private boolean isWebPhoto;
    private Uri photoUri;
    private String photoName;
    private boolean canEdit = true;
    private boolean onlyLock = false;
    /**
     * Last touch point, used as the origin of the next pan step and as the focus of a double-tap
     * zoom.
     */
    private float lastX, lastY;
    /**
     * Target file of the pending camera capture; it is kept in the saved instance state because
     * the activity can be recreated before the result arrives.
     */
    private Uri cameraUri;
    private ImageViewTouch imageView;
    private RelativeLayout controlLayout;
    private ImageView saveButton;
    private ImageView galleryButton;
    private ImageView captureButton;
    private ImageView deleteButton;

    private ProgressDialog2 loadingDialog;
    /**
     * Bitmap currently shown, always with rotation 0; it stays null until a load succeeds, and its
     * bitmap is set to null on delete.
     */
    private RotatedBitmap photoData;
    /**
     * Finger distance at the start of a pinch; 0 means no pinch is in progress, so the next
     * two-finger move records a new baseline.
     */
    private float pinchStartDistance;
    private float pinchStartScale;
    /**
     * Closed while updatePhoto swaps the bitmap, and SavePhotoTask blocks on it. A new
     * ConditionVariable starts closed, so a save also waits until updatePhoto has run at least
     * once.
     */
    private ConditionVariable photoLock;

    /**
     * Private copies made by MotionEvent.obtain; the activity owns them and recycles each one when
     * it is replaced and in onDestroy.
     */
    private MotionEvent downEvent;
    private MotionEvent upEvent;
    /**
     * Square of the scaled double-tap slop, compared against squared distances so no square root
     * is needed.
     */
    private double doubleTapSlopSquare;
    private Message pendingMessage = null;

    /**
     * Builds the launch intent for a remote photo. canEdit and onlyLock are not set, so onCreate
     * uses their defaults of true and false.
     */
    public static Intent createWebPhotoIntent(Context activity, Uri photoUri) {
        Intent intent = new Intent(activity, TransactionPhotoEditActivity.class);
        intent.putExtra("photoUri", photoUri);
        intent.putExtra("isWebPhoto", true);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        photoLock = new ConditionVariable();
        setDefaultKeyMode(DEFAULT_KEYS_SHORTCUT);
        setContentView(R.layout.add_or_edit_expense_photo_activity);

        imageView = findViewById(R.id.image_ivt);
        saveButton = findViewById(R.id.photo_save_iv);
        galleryButton = findViewById(R.id.photo_gallery_iv);
        captureButton = findViewById(R.id.photo_capture_iv);
        deleteButton = findViewById(R.id.photo_delete_iv);
        controlLayout = findViewById(R.id.photo_edit_control_ll);
        controlLayout.setOnClickListener(this);

        saveButton.setOnClickListener(this);
        galleryButton.setOnClickListener(this);
        captureButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);

        Intent intent = getIntent();
        canEdit = intent.getBooleanExtra("canEdit", true);
        isWebPhoto = intent.getBooleanExtra("isWebPhoto", false);
        onlyLock = intent.getBooleanExtra("onlyLock", false);

        // A web photo needs the photoUri extra and a local photo needs a non-empty photoName;
        // without the matching extra the screen shows a toast and closes at once.
        boolean hasIntentData = true;
        if (isWebPhoto) {
            photoUri = (Uri) intent.getParcelableExtra("photoUri");
            if (photoUri == null) {
                hasIntentData = false;
            }
        } else {
            photoName = intent.getStringExtra("photoName");
            if (TextUtils.isEmpty(photoName)) {
                hasIntentData = false;
            }
        }
        if (!hasIntentData) {
            ToastUtils.show(getString(R.string.TransactionPhotoEditActivity_res_id_0));

            finish();
        } else {
            // Views are set up before the permission request so the buttons and touch handling are
            // ready; loading starts only once write permission is granted, and a refusal closes
            // the screen.
            setupViews();

            StoragePermissions.requestWriteStorageLegacy(this, new StringArrayCallback() {
                @Override
                public void onFailed(@NonNull String[] permissions) {
                    finish();
                }

                @Override
                public void onSucceed(@NonNull String[] permissions) {
                    if (isWebPhoto) {
                        loadWebPhoto();
                    } else {
                        new LoadImageTask(TransactionPhotoEditActivity.this).execute(new Void[0]);
                    }
                }
            });
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // A Uri already set in this instance is kept rather than overwritten by the saved one.
        if (cameraUri == null) {
            cameraUri = savedInstanceState.getParcelable("photoUri");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Stored under the same key that onRestoreInstanceState reads.
        outState.putParcelable("photoUri", cameraUri);
    }

    @Override
    public void onDestroy() {
        photoSession.clear();
        recycleEvent(upEvent);
        recycleEvent(downEvent);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While stopped, key events are reported as unhandled.
        if (stopped2) {
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        this.pendingMessage = this.pendingMessage == null ? new Message() : this.themeHelper.obtainMessage();
        if (stopped2) {
            return false;
        } else {
            ImageViewTouch imageView = this.imageView;
            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    LogHelper.logDebug("TransactionPhotoEditActivity", "ACTION_MOVE");
                    float offX;
                    float offY;
                    float distance;
                    float scale;
                    // Pinch zoom. Example: with a baseline of 200 px at scale 1.5, a distance of
                    // 300 px gives 1.5 - (200 - 300) / 200 = 2.0, and 100 px gives 1.0. Every
                    // pinch move cancels the pending single-tap close.
                    if (event.getPointerCount() == 2) {
                        this.themeHelper.removeMessages(1);
                        offX = event.getX(0) - event.getX(1);
                        offY = event.getY(0) - event.getY(1);
                        distance = (float) Math.sqrt((double) (offX * offX + offY * offY));
                        if (this.pinchStartDistance == 0.0f) {
                            this.pinchStartDistance = distance;
                            this.pinchStartScale = imageView.getScale();
                        } else {
                            scale = this.pinchStartScale - (this.pinchStartDistance - distance) / this.pinchStartDistance;
                            imageView.zoomTo(scale);
                        }
                    } else if (event.getPointerCount() == 1) {
                        // On this path offX holds the y coordinate. Panning happens only when
                        // zoomed in, and only a move of more than 5 px on either axis cancels the
                        // pending close, so small jitter during a tap still lets the tap close the
                        // screen.
                        float x = event.getX();
                        offX = event.getY();
                        if (imageView.getScale() > 1.0f) {
                            if (Math.abs(x - this.lastX) > 5.0f || Math.abs(offX - this.lastY) > 5.0f) {
                                this.themeHelper.removeMessages(1);
                            }

                            imageView.panBy(x - this.lastX, offX - this.lastY);
                        }

                        // Updated even when not zoomed, so a later pan starts from the current
                        // point.
                        this.lastX = x;
                        this.lastY = offX;
                    }
                    break;
                case MotionEvent.ACTION_DOWN:
                    LogHelper.logDebug("TransactionPhotoEditActivity", "ACTION_DOWN");
                    this.lastX = event.getX();
                    this.lastY = event.getY();
                    // A second tap in time zooms; otherwise a single tap closes the screen after the double-tap timeout.
                    if (downEvent != null && upEvent != null && isDoubleTap(downEvent, upEvent, event)) {
                        this.themeHelper.removeMessages(1);
                        // Removing message 1 first stops the earlier tap from closing the screen.
                        // Message 2 goes to the front of the queue so the zoom runs ahead of
                        // anything already queued.
                        pendingMessage.what = 2;
                        this.themeHelper.sendMessageAtFrontOfQueue(pendingMessage);
                    } else {
                        this.themeHelper.removeMessages(2);
                        pendingMessage.what = 1;
                        this.themeHelper.sendMessageDelayed(pendingMessage, DOUBLE_TAP_TIMEOUT);
                    }
                    // This press becomes the reference point for the next double-tap check.
                    recycleEvent(downEvent);
                    downEvent = MotionEvent.obtain(event);
                    break;
                case MotionEvent.ACTION_UP:
                    LogHelper.logDebug("TransactionPhotoEditActivity", "ACTION_UP");
                    // Only the lift is recorded here; its time starts the double-tap window
                    // checked in isDoubleTap.
                    recycleEvent(upEvent);
                    upEvent = MotionEvent.obtain(event);
                    break;
                // Lifting a finger ends the pinch, and the next two-finger
                // move sets a new baseline.
                case MotionEvent.ACTION_POINTER_UP:
                    LogHelper.logDebug("TransactionPhotoEditActivity", "ACTION_POINTER_UP");
                    this.pinchStartDistance = 0.0f;
            }

            return true;
        }
    }

    private void recycleEvent(MotionEvent event) {
        if (event != null) {
            event.recycle();
        }
    }

    /**
     * Returns true when the new press comes within DOUBLE_TAP_TIMEOUT of the last lift and lands
     * near the previous press. Example: a slop of 100 px gives a square of 10000, and a 30 by 40
     * px offset gives 2500, which counts as a double tap.
     */
    private boolean isDoubleTap(MotionEvent downEvent, MotionEvent upEvent, MotionEvent newDownEvent) {
        if (newDownEvent.getEventTime() - upEvent.getEventTime() > DOUBLE_TAP_TIMEOUT) {
            return false;
        } else {
            // Coordinates are truncated to int before subtracting.
            int deltaX = (int) downEvent.getX() - (int) newDownEvent.getX();
            int deltaY = (int) downEvent.getY() - (int) newDownEvent.getY();
            return deltaX * deltaX + deltaY * deltaY < this.doubleTapSlopSquare;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.photo_gallery_iv) {
            // Gallery, camera and album save each check free storage first and stop when the check
            // returns true; delete has no such check.
            if (ExternalStorageUtil.showStorageWarningIfInsufficient(activity)) {
                return;
            }
            pickFromGallery();
        } else if (id == R.id.photo_capture_iv) {
            if (ExternalStorageUtil.showStorageWarningIfInsufficient(activity)) {
                return;
            }
            capturePhoto();
        } else if (id == R.id.photo_delete_iv) {
            showDeleteConfirm();
        } else if (id == R.id.photo_save_iv) {
            if (ExternalStorageUtil.showStorageWarningIfInsufficient(activity)) {
                return;
            }
            savePhotoToAlbum();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any successful result marks the photo changed. Code 7708 reloads the camera file at
        // cameraUri, and 7707 reads the picked image from the returned intent. fromCamera stays
        // true unless the gallery branch runs.
        if (resultCode == RESULT_OK) {
            boolean fromCamera = true;
            if (requestCode == 7708) {
                photoSession.clear();
                photoSession.setUri(cameraUri);
                TransPhotoHelper.pickPhotoFromCamera(photoSession);
            } else if (requestCode == 7707 && data != null) {
                fromCamera = false;
                TransPhotoHelper.pickPhotoFromIntent(data, photoSession);
            }
            isPhotoChanged = true;
            updatePhoto(photoSession.getBitmap());
            finishWithResult(fromCamera);
        } else {
            // A cancelled pick or capture only redraws the photo already held.
            showCurrentPhoto();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Re-enables input and redraws, since onStop cleared the image view.
        stopped2 = false;
        showCurrentPhoto();
    }

    @Override
    public void onStop() {
        super.onStop();

        stopped2 = true;
        imageView.clear();
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        // Message 1 is the delayed single-tap close. Message 2 is the double tap: when zoomed past
        // 2 it resets to scale 1, otherwise it zooms to 3 around the last touch point.
        switch (msg.what) {
            case 1:
                finish();
                break;
            case 2:
                if (imageView.getScale() > 2.0f) {
                    imageView.zoomTo(1.0f);
                } else {
                    imageView.zoomToPoint(3.0f, lastX, lastY);
                }

                break;
        }

    }

    private void setupViews() {
        // Read-only mode hides the three buttons that change the photo but keeps album save;
        // onlyLock hides the whole control bar.
        if (!canEdit) {
            galleryButton.setVisibility(View.GONE);
            captureButton.setVisibility(View.GONE);
            deleteButton.setVisibility(View.GONE);
        }

        if (onlyLock) {
            controlLayout.setVisibility(View.GONE);
        }

        // Touch handling is attached to the root layout, so gestures anywhere on the screen reach
        // onTouch.
        findViewById(R.id.root_ly).setOnTouchListener(this);

        ViewConfiguration viewConfig = ViewConfiguration.get(this);
        double sloop = viewConfig.getScaledDoubleTapSlop();
        this.doubleTapSlopSquare = sloop * sloop;
    }

    /**
     * Shows the loading dialog and enqueues a Coil request for photoUri; its target converts each
     * drawable to a bitmap at the drawable's intrinsic size.
     */
    private void loadWebPhoto() {
        showLoadingDialog();
        ImageRequest request = (new ImageRequest.Builder(this))
                .data(photoUri)
                .target(new coil.target.Target() {
                    @Override
                    public void onStart(@NonNull Drawable placeholder) {
                        // When the placeholder can be turned into a bitmap, it is shown while the
                        // real image loads and onSuccess later replaces it.
                        Bitmap defaultBitmap = DrawableKt.toBitmapOrNull(placeholder, placeholder.getIntrinsicWidth(), placeholder.getIntrinsicHeight(),null);
                        if (defaultBitmap != null) {
                            photoData = new RotatedBitmap(defaultBitmap, 0);
                            showCurrentPhoto();
                        }
                    }

                    @Override
                    public void onError(Drawable error) {
                        dismissLoadingDialog();
                        DrawableCallbacks.onDrawableFailed(this, error);
                    }

                    @Override
                    public void onSuccess(@Nullable Drawable result) {
                        dismissLoadingDialog();
                        // A null drawable, or one that cannot be converted, shows the error image
                        // and leaves photoData as it was.
                        Bitmap loadedBitmap = result == null ? null : DrawableKt.toBitmapOrNull(result, result.getIntrinsicWidth(), result.getIntrinsicHeight(), null);
                        if (loadedBitmap != null) {
                            photoData = new RotatedBitmap(loadedBitmap, 0);
                            showCurrentPhoto();
                        } else {
                            imageView.setImageResource(R.drawable.icon_pic_preview_error);
                        }
                    }
                })
                .build();
        ImageLoaderProvider.get(this).enqueue(request);
    }

    /**
     * Runs on LoadImageTask's background thread and only sets fields; drawing happens later in
     * onPostExecute. The file path is resolved for the current account book, and the bitmap is
     * decoded sampled within the limits passed.
     */
    private void loadLocalPhoto() {
        AccountBookVo accountBookVo = AccountBookManager.getInstance().getCurrentBook();

        PhotoFileManager photoFileManager = PhotoFileManager.getInstance(accountBookVo);
        String fileName = photoFileManager.getExistingBaseDir(photoName);

        photoSession.setUri(Uri.parse("file://" + fileName));
        photoSession.setBitmap(ImageUtils.decodeSampledFromUri(1024, 2097152, photoSession.getUri(), getContentResolver()));

        photoData = new RotatedBitmap(photoSession.getBitmap(), 0);
    }

    private void showCurrentPhoto() {
        // Falls back to the error image when nothing has loaded yet.
        if (photoData != null) {
            imageView.setRotatedBitmap(photoData, true);
        } else {
            imageView.setImageResource(R.drawable.icon_pic_preview_error);
        }

    }

    private void capturePhoto() {
        // The temp file's Uri is stored before the capture starts so onActivityResult can read the
        // photo from it.
        File saveFile = PhotoFileManager.getTempFile();
        cameraUri = Uri.fromFile(saveFile);
        new CameraCaptureHelper(this, saveFile).execute();
    }

    private void pickFromGallery() {
        PickPhotoUtil.pickImageFromActivity(this, 7707);
    }

    /**
     * Web photos return their new Uri and flags directly; the screen closes after a camera capture
     * but stays open after a gallery pick. Local photos go through SavePhotoTask, which writes the
     * file before setting the result. With no change the screen simply closes.
     */
    private void finishWithResult(boolean fromCamera) {
        if (isPhotoChanged) {
            if (isWebPhoto) {
                Intent intent = new Intent();
                intent.putExtra("isPhotoChanged", isPhotoChanged);
                intent.putExtra("photoUri", photoSession.getUri());
                intent.putExtra("fromCamera", fromCamera);
                // The deleted flag comes from whether photoData's bitmap is null.
                intent.putExtra("isPhotoDeleted", photoData.getBitmap() == null);
                setResult(RESULT_OK, intent);
                if (fromCamera) {
                    finish();
                }
            } else {
                this.new SavePhotoTask().execute(new Boolean[]{Boolean.valueOf(fromCamera)});
            }
        } else {
            finish();
        }

    }

    private void showDeleteConfirm() {
        TextContentDialog.Builder builder = new TextContentDialog.Builder(activity);
        builder.setTitle(getString(com.zenlanix.lib.base.R.string.tips));
        builder.setContent(getString(R.string.TransactionPhotoEditActivity_res_id_8));
        builder.setPositiveButton(getString(com.zenlanix.lib.base.R.string.action_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Confirming clears the bitmap, marks the session deleted and returns at once with
                // isPhotoDeleted set; cancel only dismisses the dialog.
                isPhotoChanged = true;
                if (photoData != null) {
                    photoData.setBitmap(null);
                }
                photoSession.setDeleted(true);
                showCurrentPhoto();

                Intent intent = new Intent();
                intent.putExtra("isPhotoChanged", isPhotoChanged);
                intent.putExtra("isPhotoDeleted", true);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        builder.setNegativeButton(getString(com.zenlanix.lib.base.R.string.action_cancel), null);
        builder.show();
    }

    private void updatePhoto(Bitmap bitmap) {
        // Closing before the swap and opening after it means a SavePhotoTask waiting in block
        // continues only once the new bitmap is in place.
        photoLock.close();
        photoData = new RotatedBitmap(bitmap, 0);
        imageView.setRotatedBitmap(photoData, true);
        photoLock.open();
    }

    /**
     * Writes the bitmap the image view currently shows as a JPEG at quality 100 into DCIM/Camera,
     * named by a millisecond timestamp, then asks the media scanner to index the file. Being
     * synchronized serialises overlapping calls on this activity.
     */
    private synchronized void savePhotoToAlbum() {
        Bitmap photo = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
        if (photo == null) {
            ToastUtils.show(getString(R.string.TransactionPhotoEditActivity_res_id_2));
            return;
        }
        File path = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        if (!path.exists()) {
            path.mkdirs();
        }

        String photoName;
        photoName = System.currentTimeMillis() + ".jpg";
        LogHelper.logDetailed("", "trans", "aaa", "name:" + photoName);

        File photoFile = new File(path, photoName);
        FileOutputStream fos;
        try {
            fos = new FileOutputStream(photoFile);
            photo.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            ToastUtils.show(getString(R.string.TransactionPhotoEditActivity_res_id_3));
            LogHelper.logCaught("流水", "trans", "TransactionPhotoEditActivity", e);
            return;
        } catch (IOException e) {
            ToastUtils.show(getString(R.string.TransactionPhotoEditActivity_res_id_4));
            LogHelper.logCaught("流水", "trans", "TransactionPhotoEditActivity", e);
            return;
        }

        // update gallery
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.parse("file://" + photoFile.getAbsolutePath());
        intent.setData(uri);
        sendBroadcast(intent);

        ToastUtils.show(getString(R.string.trans_common_res_id_365));
    }

    private void showLoadingDialog() {
        // The message text is read through the application context.
        loadingDialog = ProgressDialog2.createWithMessage(this, BaseApplication.context.getString(R.string.trans_common_res_id_364));
        loadingDialog.show();
    }

    private void dismissLoadingDialog() {
        // Does nothing when no dialog was created or it is already hidden.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }

    }

    /**
     * Static, and holds the activity only through a WeakReference, so a pending load does not keep
     * a destroyed activity alive; each step does nothing once the activity has been collected.
     */
    public static class LoadImageTask extends AsyncBackgroundTask<Void, Void, Void> {
        private WeakReference<TransactionPhotoEditActivity> activityRef;

        public LoadImageTask(TransactionPhotoEditActivity activity) {
            this.activityRef = new WeakReference(activity);
        }

        @Override
        public Void doInBackground(Void... params) {
            TransactionPhotoEditActivity activity = (TransactionPhotoEditActivity) this.activityRef.get();
            if (activity != null) {
                activity.loadLocalPhoto();
            }
            return null;
        }

        @Override
        public void onPreExecute() {
            TransactionPhotoEditActivity activity = (TransactionPhotoEditActivity) this.activityRef.get();
            if (activity != null) {
                activity.showLoadingDialog();
            }
        }

        @Override
        public void onPostExecute(Void result) {
            TransactionPhotoEditActivity activity = (TransactionPhotoEditActivity) this.activityRef.get();
            if (activity != null) {
                activity.dismissLoadingDialog();
                activity.showCurrentPhoto();
            }
        }
    }

    /**
     * Each save gets a fresh file name in the current account book's directory. Exceptions are
     * only logged, and onPostExecute then sets RESULT_CANCELED.
     */
    public class SavePhotoTask extends AsyncBackgroundTask<Boolean, Void, Void> {
        /**
         * Defaults to closing after the save; the first Boolean parameter overrides it, and a
         * gallery pick passes false.
         */
        private boolean finishOnSave = true;
        private boolean saved = false;

        @Override
        public Void doInBackground(Boolean... params) {
            if (params != null && params.length > 0) {
                finishOnSave = params[0];
            }

            AccountBookVo accountBookVo = AccountBookManager.getInstance().getCurrentBook();
            try {
                // This overwrites the activity's photoName field, so onPostExecute returns the
                // name just written.
                photoName = PhotoFileManager.newJpgName();

                PhotoFileManager photoFileManager = PhotoFileManager.getInstance(accountBookVo);
                File photoFile = photoFileManager.getBaseFile(photoName);

                // Waits until updatePhoto has finished placing the new bitmap before the session
                // is written out.
                photoLock.block();
                photoSession.saveTo(getContentResolver(), photoFile);
                saved = true;
            } catch (Exception e) {
                LogHelper.logCaught("", "trans", "TransactionPhotoEditActivity", e);
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            Intent intent = new Intent();
            intent.putExtra("isPhotoChanged", isPhotoChanged);
            intent.putExtra("photoName", photoName);
            intent.putExtra("isPhotoDeleted", photoData.getBitmap() == null);
            // The same extras are sent with either result code, and the deleted flag again comes
            // from whether photoData's bitmap is null.
            setResult(saved ? RESULT_OK : RESULT_CANCELED, intent);
            if (finishOnSave) {
                finish();
            }
        }
    }
}
