/*
 * Lets the user crop a picked image to a band the height of the top board, and returns the saved
 * crop to the caller. onCreate reads the image URI from the intent and starts LoadBitmapTask. That
 * task decodes the image off the main thread and hands it to the zoomable image view. When the
 * clip view lays out, the image is fitted to the clip rectangle and the preview board is resized
 * to match. The button click cuts the clip rows from the image view's drawing cache and passes
 * them to SaveBitmapTask. SaveBitmapTask writes a JPEG, removes files of equal size from the
 * directory and finishes with the file name as the result.
 */
package com.beltezo.biz.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.graphics.drawable.DrawableKt;

import coil.ImageLoader;
import coil.ImageLoaders;
import coil.request.ImageRequest;
import coil.size.Precision;
import coil.size.Scale;

import com.beltezo.R;
import com.beltezo.base.task.AsyncBackgroundTask;
import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.biz.main.v12.widget.MainTopBoardViewV12;
import com.beltezo.widget.ClipView;
import com.beltezo.widget.ZoomImageView;

import java.io.File;

import unnamed.BaseApplication;
import unnamed.ContextDimensionsKt;
import unnamed.ImageCompressUtil;
import unnamed.ImageLoaderProvider;
import coil.request.ImageResult;
import unnamed.LogHelper;
import unnamed.PhotoFileManager;
import unnamed.ProgressDialog2;
import unnamed.ToastUtils;

public class MainTopBoardBgClipActivity extends BaseToolBarActivity {
    public Uri sourceUri;
    /**
     * Decoded source image owned by the activity. It is recycled in onDestroy, or after a
     * successful save just before finishing.
     */
    public Bitmap sourceBitmap;
    public ZoomImageView imageView;
    public ClipView clipView;
    public View previewView;

    public MainTopBoardBgClipActivity() {
    }

    /**
     * The activity itself is the button's click listener, so clicks arrive in onClick.
     */
    public final void initViews() {
        this.imageView = (ZoomImageView) this.findViewById(R.id.clip_image);
        this.clipView = (ClipView) this.findViewById(R.id.clipview);
        this.previewView = this.findViewById(R.id.clip_preview);
        this.findViewById(R.id.use_clip_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.use_clip_btn) {
            try {
                // With the cache on, getDrawingCache returns a snapshot of what the view shows,
                // including the user's zoom and pan. SaveBitmapTask.onPostExecute turns the cache
                // off again.
                this.imageView.setDrawingCacheEnabled(true);
                Bitmap clipedBitmap = this.imageView.getDrawingCache();
                if (clipedBitmap != null && !clipedBitmap.isRecycled()) {
                    // Takes full rows from x 0, clip-width wide, starting at the clip top. With
                    // clipTop 300, width 1080 and height 540, it copies rows 300 to 839.
                    Bitmap topboardBitmap = Bitmap.createBitmap(clipedBitmap, 0, this.clipView.getClipTop(), this.clipView.getClipWidth(), this.clipView.getClipHeight());
                    // createBitmap can hand back the same bitmap when the region covers it whole,
                    // so the snapshot is recycled only when a separate copy exists.
                    if (clipedBitmap != topboardBitmap && !clipedBitmap.isRecycled()) {
                        clipedBitmap.recycle();
                    }

                    if (topboardBitmap != null) {
                        (new SaveBitmapTask()).execute(new Bitmap[]{topboardBitmap});
                    }
                }
            } catch (Exception e) {
                // Any failure is only logged; the screen stays open and nothing is returned.
                LogHelper.logCaught("", "MyMoney", "MainTopBoardBgClipActivity", e);
            }
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.main_top_board_bg_crop_activity);
        this.setBackTitle2(this.getString(R.string.MainTopBoardBgClipActivity_res_id_0));
        this.initViews();
        this.sourceUri = this.getIntent().getData();
        // Without an image URI there is nothing to crop, so a message is shown and the activity
        // closes.
        if (this.sourceUri == null) {
            ToastUtils.show(this.getString(R.string.MainTopBoardBgClipActivity_res_id_1));
            this.finish();
        } else {
            ((TextView) this.findViewById(R.id.first_label_tv)).setText(this.getString(R.string.MainTopBoardBgClipActivity_res_id_2));
            ((TextView) this.findViewById(R.id.second_label_tv)).setText(this.getString(R.string.MainTopBoardBgClipActivity_res_id_3));
            ((TextView) this.findViewById(R.id.third_label_tv)).setText(this.getString(R.string.MainTopBoardBgClipActivity_res_id_4));
            ((TextView) this.findViewById(R.id.first_content_tv)).setText("2206.00");
            ((TextView) this.findViewById(R.id.second_content_tv)).setText("2356.06");
            ((TextView) this.findViewById(R.id.third_content_tv)).setText("4045.00");
            ((MainTopBoardViewV12) this.findViewById(R.id.clip_preview)).markHidden();
            (new MainTopBoardBgClipActivity.LoadBitmapTask()).execute(new Void[0]);
        }
    }

    /**
     * Frees the source pixels if a successful save has not already done so.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.sourceBitmap != null && !this.sourceBitmap.isRecycled()) {
            this.sourceBitmap.recycle();
        }
    }

    /**
     * Saves the cropped band on a background thread and ends the activity with the file name as
     * its result.
     */
    public class SaveBitmapTask extends AsyncBackgroundTask<Bitmap, Void, String> {
        public ProgressDialog2 progressDialog;

        public SaveBitmapTask() {
        }

        @Override
        public void onPreExecute() {
            // No dialog is created while finishing, so progressDialog may stay null.
            if (!MainTopBoardBgClipActivity.this.isFinishing()) {
                this.progressDialog = ProgressDialog2.createWithMessage(MainTopBoardBgClipActivity.this, MainTopBoardBgClipActivity.this.getString(R.string.MainTopBoardBgClipActivity_res_id_8));
            }
        }

        @Override
        public String doInBackground(Bitmap... params) {
            // A missing or empty argument ends as null, which onPostExecute reports as a failed
            // save.
            if (params != null && params.length != 0) {
                Bitmap bitmap = params[0];

                try {
                    String dirPath = PhotoFileManager.getDefaultDir();
                    File dirFile = new File(dirPath);
                    if (!dirFile.exists()) {
                        dirFile.mkdirs();
                    }

                    String bgImgName = PhotoFileManager.newJpgName();
                    String bgImgPath = dirPath + File.separator + bgImgName;
                    File bgImgFile = new File(bgImgPath);
                    // When compressBitmapToFile reports failure, the task returns null.
                    if (ImageCompressUtil.compressBitmapToFile(bitmap, bgImgFile.getAbsolutePath(), 200)) {
                        // 删除与新图大小相同的旧图
                        File[] subFiles = dirFile.listFiles();
                        File[] candidates = subFiles;
                        int count = subFiles.length;

                        for (int i = 0; i < count; ++i) {
                            File file = candidates[i];
                            // The new file is kept by comparing paths. Any other regular file in
                            // the directory with exactly its byte length is deleted.
                            if (file.isFile() && !bgImgFile.getAbsolutePath().equals(file.getAbsolutePath()) && file.length() == bgImgFile.length()) {
                                file.delete();
                            }
                        }
                        return bgImgName;
                    }

                    return null;
                } catch (Exception e) {
                    LogHelper.logCaught("", "MyMoney", "MainTopBoardBgClipActivity", e);
                    return null;
                }
            } else {
                return null;
            }
        }

        @Override
        public void onPostExecute(String result) {
            // The dialog is dismissed only while the activity is alive, but the reference is
            // cleared either way.
            if (this.progressDialog != null && this.progressDialog.isShowing() && !MainTopBoardBgClipActivity.this.isFinishing()) {
                this.progressDialog.dismiss();
            }

            this.progressDialog = null;
            // Releases the snapshot cache turned on in onClick, whether the save worked or not.
            MainTopBoardBgClipActivity.this.imageView.setDrawingCacheEnabled(false);
            // On failure the activity stays open, so the user can adjust the crop and try again.
            if (TextUtils.isEmpty(result)) {
                ToastUtils.show(MainTopBoardBgClipActivity.this.getString(R.string.MainTopBoardBgClipActivity_res_id_9));
            } else {
                // The source image is not needed after this, since the activity finishes next.
                if (MainTopBoardBgClipActivity.this.sourceBitmap != null && !MainTopBoardBgClipActivity.this.sourceBitmap.isRecycled()) {
                    MainTopBoardBgClipActivity.this.sourceBitmap.recycle();
                }

                Intent cData = new Intent();
                // Only the file name is returned, not the full path. The receiver has to resolve
                // it against PhotoFileManager.getDefaultDir().
                cData.putExtra("image_path", result);
                // RESULT_OK is set only on a non-empty name, so the caller never sees a null path
                // with success.
                MainTopBoardBgClipActivity.this.setResult(Activity.RESULT_OK, cData);
                MainTopBoardBgClipActivity.this.finish();
            }

        }
    }

    /**
     * Decodes the picked image off the main thread at a size tied to the screen, then shows it and
     * wires up the clip view.
     */
    public class LoadBitmapTask extends AsyncBackgroundTask<Void, Void, Bitmap> {
        public ProgressDialog2 progressDialog;

        public LoadBitmapTask() {
        }

        @Override
        public void onPreExecute() {
            if (!MainTopBoardBgClipActivity.this.isFinishing()) {
                this.progressDialog = ProgressDialog2.createWithMessage(MainTopBoardBgClipActivity.this, MainTopBoardBgClipActivity.this.getString(R.string.mymoney_common_res_id_205));
            }
        }

        @Override
        public Bitmap doInBackground(Void... params) {
            try {
                int screenShortSide = ContextDimensionsKt.getScreenShortSide(MainTopBoardBgClipActivity.this.mContext);
                // Height limit keeps a 480:720 ratio to the screen's short side; with short side
                // 1080 it is 1080 / 480 * 720 = 1620.
                int maxHeight = (int) ((float) screenShortSide * 1.0F / 480.0F * 720.0F);
                Bitmap resultBitmap = null;
                // From Android 13 the URI is handed to Coil as is; on older releases it is first
                // turned into a file path.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    // Hardware bitmaps are disabled so the decoded image is a software bitmap that
                    // can be converted and shown in the zoom view.
                    ImageRequest imageRequest = new ImageRequest.Builder(BaseApplication.application).data(MainTopBoardBgClipActivity.this.sourceUri).size(screenShortSide, maxHeight).precision(Precision.EXACT).scale(Scale.FILL).allowHardware(false).build();
                    ImageLoader imageLoader = ImageLoaderProvider.get(BaseApplication.application);
                    ImageResult imageResult = ImageLoaders.executeBlocking(imageLoader, imageRequest);
                    Drawable drawable = imageResult.getDrawable();
                    if (null != drawable) {
                        // Converts at the drawable's intrinsic size; null if the conversion fails.
                        resultBitmap = DrawableKt.toBitmapOrNull(drawable, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), null);
                    }
                } else {
                    String imgPath = ImageCompressUtil.getPathFromUri(MainTopBoardBgClipActivity.this.sourceUri, MainTopBoardBgClipActivity.this.mContext);
                    ImageRequest imageRequest = new ImageRequest.Builder(BaseApplication.application).data(imgPath).size(screenShortSide, maxHeight).precision(Precision.EXACT).scale(Scale.FILL).allowHardware(false).build();
                    ImageLoader imageLoader = ImageLoaderProvider.get(BaseApplication.application);
                    ImageResult imageResult = ImageLoaders.executeBlocking(imageLoader, imageRequest);
                    Drawable drawable = imageResult.getDrawable();
                    if (null != drawable) {
                        resultBitmap = DrawableKt.toBitmapOrNull(drawable, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), null);
                    }
                }
                return resultBitmap;
            } catch (Exception e) {
                LogHelper.logCaught("", "MyMoney", "MainTopBoardBgClipActivity", e);
                return null;
            }
        }

        @Override
        public void onPostExecute(Bitmap result) {
            // A null bitmap means loading failed; the activity then shows a message and closes.
            if (result != null) {
                MainTopBoardBgClipActivity.this.sourceBitmap = result;
                MainTopBoardBgClipActivity.this.imageView.setImageBitmap(result);
                this.setupClipView();
            } else {
                ToastUtils.show(MainTopBoardBgClipActivity.this.getString(R.string.MainTopBoardBgClipActivity_res_id_7));
                MainTopBoardBgClipActivity.this.finish();
            }

            // The dialog is closed 500 ms later in both branches, and only while the activity is
            // still alive.
            MainTopBoardBgClipActivity.this.imageView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (LoadBitmapTask.this.progressDialog != null && LoadBitmapTask.this.progressDialog.isShowing() && !MainTopBoardBgClipActivity.this.isFinishing()) {
                        LoadBitmapTask.this.progressDialog.dismiss();
                    }

                    LoadBitmapTask.this.progressDialog = null;
                }
            }, 500L);
        }

        /**
         * Runs only after a successful load, so the clip view is wired to an image that exists.
         */
        public final void setupClipView() {
            MainTopBoardBgClipActivity.this.clipView.setOnClipLayoutListener(new ClipView.OnClipLayoutListener() {
                @Override
                public void onClipLayout() {
                    // Clip bounds are refreshed first, because fitting and clamping the image read
                    // them.
                    MainTopBoardBgClipActivity.this.clipView.updateClipBounds();
                    MainTopBoardBgClipActivity.this.imageView.scaleToFit();
                    MainTopBoardBgClipActivity.this.imageView.clampToClip();
                    ViewGroup.LayoutParams param = MainTopBoardBgClipActivity.this.previewView.getLayoutParams();
                    // Gives the preview board the same height as the crop band, so it shows how
                    // the saved image will fit.
                    param.height = MainTopBoardBgClipActivity.this.clipView.getClipHeight();
                    MainTopBoardBgClipActivity.this.previewView.setPadding(MainTopBoardBgClipActivity.this.previewView.getPaddingLeft(), MainTopBoardBgClipActivity.this.previewView.getPaddingTop(), MainTopBoardBgClipActivity.this.previewView.getPaddingRight(), MainTopBoardBgClipActivity.this.previewView.getPaddingBottom());
                    MainTopBoardBgClipActivity.this.previewView.setLayoutParams(param);
                }
            });
            MainTopBoardBgClipActivity.this.clipView.invalidate();
            // Links the image view to the clip view, whose bounds it uses when fitting and
            // clamping.
            MainTopBoardBgClipActivity.this.imageView.setClipView(MainTopBoardBgClipActivity.this.clipView);
        }
    }
}
