/*
 * Lets the user crop an image, passed in as the intent's data URI, into a round icon and returns
 * the saved file name to the caller. LoadBitmapTask decodes the URI off the main thread and puts
 * the bitmap into the zoomable view under the circular clip overlay. The save button then runs
 * saveClippedBitmap: it snapshots the image view, cuts out the clip rectangle, masks it to a
 * circle and scales it down. SaveBitmapTask then writes it as a PNG under
 * PhotoFileManager.PHOTO_DIR. The decoded bitmap is kept in a field so that onDestroy or a
 * successful save can recycle it.
 */
package com.beltezo.biz.basicdatamanagement.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.beltezo.base.task.AsyncBackgroundTask;
import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.biz.basicdatamanagement.widget.CircleZoomImageView;
import com.beltezo.trans.R;
import com.beltezo.widget.imageview.CircleClipView;

import java.io.File;

import unnamed.ContextDimensionsKt;
import unnamed.EventTracker6;
import unnamed.ImageCompressUtil;
import unnamed.ImageUtils;
import unnamed.LogHelper;
import unnamed.PhotoFileManager;
import unnamed.ProgressDialog2;
import unnamed.ToastUtils;

public class BasicDataIconClipActivity extends BaseToolBarActivity {

    public CircleClipView clipView;
    public CircleZoomImageView clipImageView;
    public Button saveButton;

    /**
     * Source image URI from the launching intent; LoadBitmapTask reads it in the background.
     */
    public Uri imageUri;
    /**
     * Full decoded image shown in clipImageView. It is recycled either after a successful save or
     * in onDestroy, whichever comes first.
     */
    public Bitmap bitmap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.basic_data_icon_clip_activity);

        setBackTitle2(getString(R.string.BasicDataIconClipActivity_res_id_0));

        imageUri = getIntent().getData();
        // Without a URI there is nothing to crop. The early return skips view binding and loading,
        // so no later code touches the null views.
        if (imageUri == null) {
            ToastUtils.showToast(getString(R.string.BasicDataIconClipActivity_res_id_1));
            finish();
            return;
        }

        clipImageView = (CircleZoomImageView) findViewById(R.id.clip_image);
        clipView = (CircleClipView) findViewById(R.id.circle_clip_view);
        saveButton = (Button) findViewById(R.id.save_btn);
        saveButton.setOnClickListener(this);

        // Loading starts only after the views are bound, because onPostExecute writes into
        // clipImageView and clipView.
        new LoadBitmapTask().execute();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.save_btn) {
            EventTracker6.logClickEvent("自定义图标_立即使用");
            saveClippedBitmap();
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The isRecycled check is needed because SaveBitmapTask may already have recycled this
        // bitmap before the activity is destroyed.
        if (bitmap != null && !bitmap.isRecycled() ){
            bitmap.recycle();
        }
    }

    /**
     * 生成圆型位图
     */
    public final Bitmap makeCircleBitmap(Bitmap bitmap) {
        // The output is ARGB_8888 so the area outside the circle can stay fully transparent. The
        // circle is centred at (w/2, h/2) with radius w/2, so a 120x80 input gets a radius of 60
        // and is cut off at top and bottom.
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        output.setDensity(bitmap.getDensity());
        Canvas canvas = new Canvas(output);

        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());

        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);
        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawCircle(bitmap.getWidth() / 2, bitmap.getHeight() / 2,
                bitmap.getWidth() / 2, paint);
        // SRC_IN keeps source pixels only where the circle was already drawn, so everything
        // outside the circle stays transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    /**
     * 缩放位图
     */
    public final Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        // The final argument turns on filtering, which smooths the strong downscale applied to the
        // clipped icon.
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * 保存剪裁后的位图
     */
    public final void saveClippedBitmap() {
        // The drawing cache holds what the view currently shows, with the user's zoom and pan
        // applied. The crop coordinates below are read from clipView and used directly as pixel
        // offsets into this snapshot. Bitmap.createBitmap throws IllegalArgumentException if that
        // rectangle extends past the snapshot.
        clipImageView.setDrawingCacheEnabled(true);
        Bitmap cacheBitmap = clipImageView.getDrawingCache();
        if (cacheBitmap != null) {
            Bitmap clippedBitmap = Bitmap.createBitmap(cacheBitmap,
                    clipView.getClipLeftMargin(), clipView.getClipTop(),
                    clipView.getClipWidth(), clipView.getClipHeight());
            if (clippedBitmap != null) {
                clippedBitmap = makeCircleBitmap(clippedBitmap);
                // Width and height are both the converted value of 38, so the saved icon is always
                // square whatever the clip shape.
                clippedBitmap = scaleBitmap(clippedBitmap, ContextDimensionsKt.dimensionToPx(activity, 38.0F),
                        ContextDimensionsKt.dimensionToPx(activity, 38.0F));
                if (clippedBitmap != null) {
                    new SaveBitmapTask().execute(clippedBitmap);
                }
            }
        }

        // The cache is released whether or not a save task was started.
        clipImageView.destroyDrawingCache();
    }

    /**
     * 加载位图
     */
    public class LoadBitmapTask extends AsyncBackgroundTask<Void, Void, Bitmap> {
        /**
         * Stays null when the activity was already finishing at start, so every later use checks
         * for null.
         */
        public ProgressDialog2 progressDialog;

        @Override
        public void onPreExecute() {
            if (!BasicDataIconClipActivity.this.isFinishing()) {
                progressDialog = ProgressDialog2.createWithMessage(BasicDataIconClipActivity.this,
                        getString(R.string.BasicDataIconClipActivity_res_id_2));
            }
        }

        @Override
        public Bitmap doInBackground(Void... voids) {
            Bitmap bitmap = null;
            try {
                // Decoding runs off the main thread. Any exception is logged and turns into a null
                // result, which onPostExecute treats as a load failure.
                bitmap = ImageUtils.decodeUriBitmap(imageUri);
            } catch (Exception e) {
                LogHelper.logCaught("流水", "trans", "BasicDataIconClipActivity", e);
            }
            return bitmap;
        }

        @Override
        public void onPostExecute(Bitmap bitmap) {
            if (bitmap != null) {
                // Kept on the activity rather than the task so that onDestroy and SaveBitmapTask
                // can recycle it.
                BasicDataIconClipActivity.this.bitmap = bitmap;
                clipImageView.setImageBitmap(bitmap);

                setupClipView();
            } else {
                ToastUtils.showToast(getString(R.string.BasicDataIconClipActivity_res_id_3));
                // On failure the dialog is dismissed at once, before finish, instead of waiting
                // for the delayed dismissal below.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                finish();
            }

            // On success the loading dialog stays up for 500 ms while the clip view lays out. The
            // null and isShowing checks cover the failure path, where the dialog is already
            // dismissed.
            clipImageView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (progressDialog != null && progressDialog.isShowing() && !isFinishing()) {
                        progressDialog.dismiss();
                    }
                    progressDialog = null;
                }
            }, 500);
        }

        public final void setupClipView() {
            // The listener is one-shot. At the first clip draw it removes itself, then fits the
            // image to the clip and limits vertical panning. Both steps need the clip geometry
            // that exists only after that draw.
            clipView.setListener(new CircleClipView.OnClipDrawListener() {
                @Override
                public void onClipDrawn() {
                    clipView.clearListener();
                    clipImageView.zoomToFitClip();
                    clipImageView.constrainVerticalTranslation();
                }
            });
            clipImageView.setClipView(clipView);
        }
    }

    /**
     * 保存位图
     */
    public class SaveBitmapTask extends AsyncBackgroundTask<Bitmap, Void, String> {
        public ProgressDialog2 progressDialog;

        @Override
        public void onPreExecute() {
            if (!BasicDataIconClipActivity.this.isFinishing()) {
                progressDialog = ProgressDialog2.createWithMessage(BasicDataIconClipActivity.this,
                        getString(R.string.BasicDataIconClipActivity_res_id_4));
            }
        }

        @Override
        public String doInBackground(Bitmap... params) {
            // With no bitmap passed, the task yields null, which onPostExecute reports as a save
            // failure.
            if (params == null || params.length == 0) {
                return null;
            }

            final Bitmap clippedBitmap = params[0];

            try {
                // 创建emptyDir文件夹
                File emptyDir = new File(PhotoFileManager.PHOTO_DIR);
                if (!emptyDir.exists()) {
                    emptyDir.mkdirs();
                }

                // 存储
                String iconName = PhotoFileManager.newNamedJpg(".png");
                String savePath = PhotoFileManager.PHOTO_DIR + File.separator + iconName;
                File saveFile = new File(savePath);
                // The file name is returned only when compression reports success. A false result
                // or an exception falls through to null.
                if (ImageCompressUtil.compressBitmapToFileWithFormat(clippedBitmap, saveFile.getAbsolutePath(),
                        300, Bitmap.CompressFormat.PNG)) {
                    return iconName;
                }
            } catch (Exception e) {
                LogHelper.logCaught("流水", "trans", "BasicDataIconClipActivity", e);
            }

            return null;
        }

        @Override
        public void onPostExecute(String iconName) {
            if (progressDialog != null && progressDialog.isShowing() && !BasicDataIconClipActivity.this.isFinishing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;

            // Null or empty means the save failed. The user stays on the screen and can press save
            // again.
            if (TextUtils.isEmpty(iconName)) {
                ToastUtils.showToast(getString(R.string.BasicDataIconClipActivity_res_id_5));
            } else {
                if (bitmap != null && !bitmap.isRecycled() ){
                    // The image view is cleared before recycling so it never draws a recycled
                    // bitmap.
                    clipImageView.setImageDrawable(null);
                    bitmap.recycle();
                }

                Intent intent = new Intent();
                // The caller reads the saved icon's file name from the "extraIconName" extra.
                intent.putExtra("extraIconName", iconName);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        }
    }

}
