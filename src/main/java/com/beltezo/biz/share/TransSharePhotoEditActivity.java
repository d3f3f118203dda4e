/*
 * Lets the user crop a photo to a fixed clip rectangle and saves the result. The photo comes from
 * the launching intent's data URI and is written back to the file path given in its "photoPath"
 * extra. Loading runs on an IO thread and hands a bitmap to the main thread, which puts it in a
 * zoomable image view bound to the clip overlay. Saving captures that view's drawing cache, cuts
 * out the clip rectangle and writes it as PNG on an IO thread, then finishes with RESULT_OK.
 * Loading and saving share the one loadingDialog field, and onCreate must read the URI and path
 * before loading starts.
 */
package com.beltezo.biz.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.core.graphics.drawable.DrawableKt;

import coil.ImageLoaders;
import coil.request.ImageRequest;
import coil.size.Precision;

import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.trans.R;
import com.beltezo.widget.ClipView;
import com.beltezo.widget.ZoomImageView;

import java.io.File;
import java.io.FileOutputStream;

import unnamed.ContextDimensionsKt;
import io.reactivex.disposables.Disposable;
import coil.request.SuccessResult;
import coil.request.ErrorResult;
import unnamed.ImageLoaderProvider;
import coil.request.ImageResult;
import unnamed.LogHelper;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observable;
import unnamed.ProgressDialog2;
import unnamed.SchedulerProvider;
import unnamed.Schedulers;
import unnamed.ThrowingConsumer;
import unnamed.ToastUtils;

/**
 * Function:裁剪图片
 */
public class TransSharePhotoEditActivity extends BaseToolBarActivity {
    public ZoomImageView zoomImage;
    public ClipView clipView;
    public Button saveButton;
    public ProgressDialog2 loadingDialog;
    public Disposable loadDisposable;
    public Uri photoUri;

    public String photoPath;

    /**
     * Sets the image first, then registers a layout listener so that fitting waits until the clip
     * overlay has been measured. The listener refreshes the clip bounds before scaling and
     * clamping, because clamping keeps the image inside those bounds and would use stale values
     * otherwise.
     */
    public final void displayBitmap(Bitmap bitmap) {
        zoomImage.setImageBitmap(bitmap);

        clipView.setOnClipLayoutListener(new ClipView.OnClipLayoutListener() {
            @Override
            public void onClipLayout() {
                clipView.updateClipBounds();
                zoomImage.scaleToFit();
                zoomImage.clampToClip();
            }
        });
        zoomImage.setClipView(clipView);
    }

    public final void loadPhotoAsync() {
        loadDisposable = Observable
                .create(new ObservableOnSubscribe<Bitmap>() {
                    @Override
                    public void subscribe(ObservableEmitter<Bitmap> e)
                            throws Exception {
                        try {
                            int mobileW = ContextDimensionsKt
                                    .getScreenShortSide(activity);
                            //高宽比480：720
                            int mobileH = (int) (1.0f * mobileW / 480 * 720);
                            // EXACT precision makes the loader decode at the requested size.
                            // Disabling hardware bitmaps keeps the result a software bitmap, so it
                            // can be drawn into the software drawing cache that saving reads.
                            ImageRequest request = new ImageRequest.Builder(
                                    activity).data(photoUri).size(mobileW, mobileH).precision(Precision.EXACT).allowHardware(false).build();
                            // This blocks, which is acceptable only because subscribeOn below runs
                            // this body on the IO scheduler.
                            ImageResult imageSource = ImageLoaders.executeBlocking(ImageLoaderProvider
                                    .getImageLoader(activity), request);
                            if (imageSource instanceof SuccessResult) {
                                Drawable drawable = ((SuccessResult) imageSource)
                                        .getDrawable();
                                // The drawable is rasterised at its intrinsic size, which should
                                // match the requested size because precision is EXACT.
                                e.onNext(DrawableKt.toBitmap(drawable, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), null));
                            } else if (imageSource instanceof ErrorResult) {
                                e.onError(((ErrorResult) imageSource).getThrowable());
                            }
                            e.onComplete();
                        } catch (Exception e2) {
                            // Once the stream is disposed, for example after onDestroy, the error
                            // is dropped instead of being emitted to a subscriber that has gone.
                            if (!e.isDisposed()) {
                                e.onError(e2);
                            }
                        }
                    }
                }).subscribeOn(Schedulers.io()).doOnSubscribe(new ThrowingConsumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable)
                            throws Exception {
                        if (loadingDialog == null) {
                            loadingDialog = new ProgressDialog2(activity);
                            loadingDialog
                                    .setMessage(getString(R.string.trans_common_res_id_190));
                            loadingDialog.show();
                        } else if (!loadingDialog.isShowing()) {
                            loadingDialog.show();
                        }
                    }
                }).observeOn(SchedulerProvider.mainThread()).subscribe(new ThrowingConsumer<Bitmap>() {
                    @Override
                    public void accept(Bitmap bitmap)
                            throws Exception {
                        displayBitmap(bitmap);
                        loadingDialog.dismiss();
                    }
                }, new ThrowingConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable)
                            throws Exception {
                        LogHelper.logCaught("", "trans",
                                "TransSharePhotoEditActivity",
                                throwable);
                        loadingDialog.dismiss();
                    }
                });
    }

    /**
     * The drawing cache holds the view as it is currently shown, so the user's zoom and pan are
     * kept. The crop starts at x = 0 and uses the clip view's top, width and height. For example,
     * with a 1080x1920 cache and a clip of top 420, width 1080 and height 1080, rows 420 to 1499
     * are kept. The clip rectangle must fit inside the cache, or createBitmap throws. A null or
     * recycled cache makes the save do nothing.
     */
    public final void saveClippedPhoto() {
        zoomImage.setDrawingCacheEnabled(true);

        Bitmap cacheImage = zoomImage.getDrawingCache();
        if (cacheImage != null && !cacheImage.isRecycled()) {
            Bitmap finalImage = Bitmap.createBitmap(cacheImage, 0,
                    clipView.getClipTop(), clipView.getClipWidth(),
                    clipView.getClipHeight());
            if (finalImage != null) {
                writeBitmapToFile(finalImage);
            }
        }
    }


    /**
     * Overwrites the file at photoPath. PNG is lossless, so the quality value 100 has no effect. A
     * missing path or any I/O failure reaches onError, which shows a toast.
     */
    public final void writeBitmapToFile(final Bitmap bitmap) {
        // 自己使用Rx模式开新线程自己保存图片

        Observable.create(new ObservableOnSubscribe<String>() {

            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                try {

                    File file = new File(photoPath);
                    FileOutputStream fos = new FileOutputStream(file);
                    try {
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                        fos.flush();
                    } finally {
                        // The finally block closes the stream even when compress or flush throws.
                        fos.close();
                    }
                    emitter.onNext(file.getAbsolutePath());
                    emitter.onComplete();
                } catch (Exception e) {
                    if (!emitter.isDisposed()) {
                        emitter.onError(e);
                    }
                }

            }
        }).subscribeOn(Schedulers.io())
                .doOnSubscribe(new ThrowingConsumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        //主线程
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        loadingDialog = new ProgressDialog2(activity);
                        loadingDialog
                                .setMessage(getString(R.string.BasicDataIconClipActivity_res_id_4));
                        loadingDialog.show();


                    }
                })
                .observeOn(SchedulerProvider.mainThread())
                .subscribe(new ThrowingConsumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        //主线程
                        loadingDialog.dismiss();
                        // The cache enabled in saveClippedPhoto is turned off on both the success
                        // path and the error path.
                        zoomImage.setDrawingCacheEnabled(false);
                        Intent intent = new Intent();
                        // The result intent carries no data. The caller finds the cropped image at
                        // the path it passed in.
                        setResult(Activity.RESULT_OK, intent);
                        finish();

                    }
                }, new ThrowingConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogHelper.logCaught("", "trans",
                                "TransSharePhotoEditActivity",
                                throwable);
                        loadingDialog.dismiss();
                        zoomImage.setDrawingCacheEnabled(false);
                        ToastUtils.show(getString(R.string.BasicDataIconClipActivity_res_id_5));
                    }
                });
    }




    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trans_share_photo_edit_activity);

        setBackTitle2(getString(R.string.BasicDataIconClipActivity_res_id_0));

        zoomImage = (ZoomImageView) findViewById(R.id.zoom_iv);
        clipView = (ClipView) findViewById(R.id.clip_view);
        saveButton = (Button) findViewById(R.id.save_btn);

        saveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                saveClippedPhoto();
            }
        });

        // The URI and path must be set before loadPhotoAsync, because the load reads photoUri and
        // a later save reads photoPath.
        photoUri = getIntent().getData();
        photoPath = getIntent().getStringExtra("photoPath");
        loadPhotoAsync();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Disposing stops a load still in flight from calling back into views after the activity
        // is destroyed.
        if (loadDisposable != null && !loadDisposable.isDisposed()) {
            loadDisposable.dispose();
        }
    }

}
