/*
 * Captures screenshots of an activity's web view and writes them to files through RxJava
 * Observables that emit the resulting File. prepareShareImage may first load a QR bitmap on the io
 * scheduler. It then captures the view and stacks a footer view under it on the main scheduler,
 * and saves on io. captureActivityScreenshot draws the WebView directly, and saveWebViewScreenshot
 * hands capture of a URL to the BBS provider. Results go either to one fixed temp PNG path or to a
 * timestamped JPEG under the storage root, followed by a media-scanner broadcast. Nothing runs
 * until the Observable is subscribed.
 */
package unnamed;

import io.reactivex.functions.Function;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlanix.lib.base.R;
import com.beltezo.base.provider.BBSProvider;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ScreenshotShareHelper {
    /**
     * Built once as ROOT_DIR/ScreenshotShare/screenshot_temp.png. Every save that is not for the
     * gallery overwrites this same file.
     */
    public static final String screenshotTempPath;

    /**
     * Passes the share type and its optional QR bitmap from the loading step to the capture step.
     * Type 0 carries a null bitmap.
     */
    public static class ShareData {
        public Bitmap bitmap;

        public int type;

        public ShareData(Bitmap bitmap, int type) {
            this.bitmap = bitmap;
            this.type = type;
        }
    }

    static {
        StringBuilder sb = new StringBuilder();
        sb.append(CropPaths.ROOT_DIR);
        sb.append(File.separator);
        sb.append("ScreenshotShare");
        String str = File.separator;
        sb.append(str);
        sb.append("screenshot_temp.png");
        screenshotTempPath = sb.toString();
    }

    public static String getScreenshotPath() {
        return screenshotTempPath;
    }

    public static Bitmap captureWebView(WebView webView) {
        return drawWebViewToBitmap(webView);
    }

    public static Bitmap concatBitmaps(Bitmap bitmap, Bitmap bitmap2) {
        return stackBitmaps(bitmap, bitmap2);
    }

    public static void saveBitmap(Bitmap bitmap, File file, Bitmap.CompressFormat compressFormat) {
        compressToFile(bitmap, file, compressFormat);
    }

    public static Bitmap drawWebViewToBitmap(WebView webView) {
        // Passing 0 for both specs means UNSPECIFIED with size 0, so the view reports its own
        // desired size.
        webView.measure(0, 0);
        int measuredWidth = webView.getMeasuredWidth();
        int measuredHeight = webView.getMeasuredHeight();
        // A view with no measured size yields null instead of a bitmap.
        if (measuredWidth <= 0 || measuredHeight <= 0) {
            return null;
        }
        // RGB_565 drops alpha and uses two bytes per pixel.
        Bitmap createBitmap = Bitmap.createBitmap(measuredWidth, measuredHeight, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(createBitmap);
        webView.draw(canvas);
        return createBitmap;
    }

    public static Observable<File> shareActivityScreenshot(final Activity activity, final boolean saveToGallery) {
        return prepareShareImage(activity, saveToGallery, 0);
    }

    public static Observable<File> prepareShareImage(final Activity activity, final boolean saveToGallery, final int shareType) {
        return Observable.create(new ObservableOnSubscribe<ShareData>() {
            @Override
            public void subscribe(ObservableEmitter<ShareData> observableEmitter) throws Exception {
                // Type 0 needs no loading, and type 1 fetches the QR image named by config. Any
                // other type emits nothing and just completes, so no File is produced.
                if (shareType == 0) {
                    observableEmitter.onNext(new ShareData(null, shareType));
                } else if (shareType == 1) {
                    String config = WidgetManager.getConfigManager().getConfig("2018_annual_qr_code_url");
                    if (TextUtils.isEmpty(config)) {
                        observableEmitter.onError(new IllegalStateException("prepare screenshot image fail, bms config is empty"));
                        return;
                    }
                    // A null bitmap is turned into an error, so later stages only see type 1 data
                    // that carries a bitmap.
                    Bitmap bitmap = BitmapCache2.load(config).get();
                    if (bitmap != null) {
                        observableEmitter.onNext(new ShareData(bitmap, shareType));
                    } else {
                        observableEmitter.onError(new IllegalStateException("prepare screenshot image fail, fetch bitmap empty"));
                        return;
                    }
                }
                observableEmitter.onComplete();
            }
        }).subscribeOn(Schedulers.getIo()).observeOn(SchedulerProvider.getMainScheduler()).map(new Function<ShareData, Bitmap>() {
            @Override
            public Bitmap apply(ShareData shareData) throws Exception {
                if (shareData.type != 0 && shareData.bitmap == null) {
                    throw new IllegalStateException("share type illegal");
                }
                Activity hostActivity = activity;
                if (hostActivity == null) {
                    throw new IllegalStateException("activity is null");
                }
                // The view is looked up under the content root by the web_view id.
                View webView = hostActivity.findViewById(android.R.id.content).findViewById(R.id.web_view);
                if (webView == null) {
                    throw new IllegalStateException("view is null");
                }
                Bitmap captureDrawingCache = ScreenshotUtils.captureDrawingCache(webView);
                View inflate;
                if (shareData.type == 1) {
                    inflate = LayoutInflater.from(activity).inflate(R.layout.year_report_screebshot_share_logo, null);
                    ImageView imageView = (ImageView) inflate.findViewById(R.id.iv_qr_code);
                    if (imageView != null) {
                        imageView.setImageBitmap(shareData.bitmap);
                    }
                    // The footer is forced to the capture's
                    // width and 89dp height (84dp in the other branch).
                    inflate.measure(View.MeasureSpec.makeMeasureSpec(captureDrawingCache.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(ContextDimensionsKt.dipToPx(activity, 89.0f), View.MeasureSpec.EXACTLY));
                } else {
                    inflate = LayoutInflater.from(activity).inflate(R.layout.layout_screenshot_share_qr, null);
                    inflate.findViewById(R.id.divider_qr_code).setVisibility(View.GONE);
                    ((TextView) inflate.findViewById(R.id.tv_qr_code)).setText(R.string.screenshot_share_long_press_qr_code_tip);
                    inflate.measure(View.MeasureSpec.makeMeasureSpec(captureDrawingCache.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(ContextDimensionsKt.dipToPx(activity, 84.0f), View.MeasureSpec.EXACTLY));
                }
                // Layout must follow measure before buildDrawingCache, or the footer has no size
                // to draw.
                inflate.layout(0, 0, inflate.getMeasuredWidth(), inflate.getMeasuredHeight());
                inflate.setDrawingCacheEnabled(true);
                inflate.buildDrawingCache();
                // The capture goes on top and the footer is pinned at the bottom of a screen-high
                // bitmap.
                return ScreenshotShareHelper.concatBitmaps(captureDrawingCache, inflate.getDrawingCache());
            }
        }).observeOn(Schedulers.getIo()).flatMap(new Function<Bitmap, ObservableSource<File>>() {
            @Override
            public ObservableSource<File> apply(Bitmap bitmap) throws Exception {
                File file;
                if (saveToGallery) {
                    // The gallery file is storageRoot/<app name>/<current millis>.jpg, so each
                    // save gets a new name.
                    file = new File(StoragePaths.getStorageRoot() + File.separator + BaseApplication.application.getString(R.string.app_name) + File.separator + System.currentTimeMillis() + ".jpg");
                } else {
                    file = new File(ScreenshotShareHelper.getScreenshotPath());
                }
                // If touch fails, the stream ends with an error instead of a File.
                if (FileUtils3.touch(file)) {
                    if (saveToGallery) {
                        ScreenshotShareHelper.saveBitmap(bitmap, file, Bitmap.CompressFormat.JPEG);
                        // The media-scanner broadcast makes the new JPEG visible to gallery apps.
                        activity.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(file)));
                    } else {
                        ScreenshotShareHelper.saveBitmap(bitmap, file, Bitmap.CompressFormat.PNG);
                    }
                    return Observable.just(file);
                }
                return Observable.error(new Throwable("create file failed..."));
            }
        });
    }

    public static Observable<File> saveWebViewScreenshot(final Activity activity, final String url, final long delay, final boolean saveToGallery) {
        // A null URL gives an empty Observable that completes without emitting.
        if (url == null) {
            return Observable.empty();
        }
        return Observable.create(new ObservableOnSubscribe<File>() {
            @Override
            public void subscribe(final ObservableEmitter<File> observableEmitter) throws Exception {
                // Subscribed on the main scheduler, so the provider is called from the main
                // thread. Its callback ends the stream with one File or an error.
                WidgetManager.getBbsProvider().screenshotWebView(url, delay, new BBSProvider.ScreenshotCallback() {
                    @Override
                    public void onError(Exception exc) {
                        observableEmitter.onError(exc);
                    }

                    @Override
                    public void onSuccess(String path) {
                        observableEmitter.onNext(new File(path));
                        observableEmitter.onComplete();
                    }
                });
            }
        }).subscribeOn(SchedulerProvider.getMainScheduler()).observeOn(Schedulers.getIo()).doOnNext(new ThrowingConsumer<File>() {
            @Override
            public void accept(File file) throws Exception {
                // doOnNext passes the provider's file downstream unchanged. The gallery copy is
                // extra work done only when saveToGallery is set.
                if (saveToGallery) {
                    File galleryFile = new File(StoragePaths.getStorageRoot() + File.separator + BaseApplication.application.getString(R.string.app_name) + File.separator + System.currentTimeMillis() + ".jpg");
                    // Creates the app's folder under the storage root so the JPEG can be written.
                    galleryFile.getParentFile().mkdirs();
                    Bitmap decodeFile = BitmapFactory.decodeFile(file.getAbsolutePath());
                    if (decodeFile != null) {
                        ScreenshotShareHelper.saveBitmap(decodeFile, galleryFile, Bitmap.CompressFormat.JPEG);
                        activity.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(galleryFile)));
                        return;
                    }
                    // A file that cannot be decoded fails the stream, since the thrown exception
                    // becomes onError.
                    throw new RuntimeException("save to gallery fail, decode bitmap fail");
                }
            }
        });
    }

    /**
     * Canvas width is the first bitmap's width and its height is the screen's long side. The first
     * bitmap is drawn at the top. The local named width actually holds the second bitmap's y
     * offset, screenLongSide minus its height, but only when the first bitmap has height.
     * Otherwise the offset stays 0. For example, with a long side of 2400 and a 252-pixel footer,
     * the footer starts at y = 2148 and covers any part of the first bitmap below that line.
     */
    public static Bitmap stackBitmaps(Bitmap bitmap, Bitmap bitmap2) {
        int width = 0;
        int height = bitmap != null ? bitmap.getHeight() : 0;
        int height2 = bitmap2 != null ? bitmap2.getHeight() : 0;
        int width2 = bitmap != null ? bitmap.getWidth() : 0;
        int screenLongSide = ContextDimensionsKt.getScreenLongSide(BaseApplication.application);
        Bitmap createBitmap = Bitmap.createBitmap(width2, screenLongSide, Bitmap.Config.ARGB_8888);
        // Setting the display density on the bitmap keeps it drawn at screen scale.
        createBitmap.setDensity(BaseApplication.application.getResources().getDisplayMetrics().densityDpi);
        Canvas canvas = new Canvas(createBitmap);
        Paint paint = new Paint();
        if (height > 0) {
            canvas.drawBitmap(bitmap, 0.0f, 0, paint);
            // the second bitmap is pinned to the bottom of the screen-high canvas
            width = screenLongSide - height2;
        }
        if (height2 > 0) {
            canvas.drawBitmap(bitmap2, 0.0f, width, paint);
        }
        return createBitmap;
    }

    /**
     * Quality 70 applies to JPEG and is ignored for PNG. Errors are logged and rethrown unchecked,
     * so callers see a failed write.
     */
    public static void compressToFile(Bitmap bitmap, File file, Bitmap.CompressFormat compressFormat) {
        FileOutputStream fileOutputStream = null;
        BufferedOutputStream bufferedOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(file);
            bufferedOutputStream = new BufferedOutputStream(fileOutputStream);
            if (!bitmap.compress(compressFormat, 70, bufferedOutputStream)) {
                throw new IOException("compress failed");
            }
            // The underlying stream is closed before the buffered one in finally, so this flush is
            // what writes the buffered bytes to the file.
            bufferedOutputStream.flush();
        } catch (Exception e) {
            LogHelper.logCaught("", "base", "ScreenshotShareHelper", e);
            throw new RuntimeException(e);
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    LogHelper.logCaught("", "base", "ScreenshotShareHelper", e);
                }
            }
            if (bufferedOutputStream != null) {
                try {
                    bufferedOutputStream.close();
                } catch (IOException e) {
                    LogHelper.logCaught("", "base", "ScreenshotShareHelper", e);
                }
            }
        }
    }

    /**
     * The view must really be a WebView, because it is drawn with drawWebViewToBitmap on the main
     * thread. Saving then follows the same io path as prepareShareImage: a timestamped gallery
     * JPEG with a scanner broadcast, or the temp PNG.
     */
    public static Observable<File> captureActivityScreenshot(final Activity activity, final boolean saveToGallery) {
        return Observable.create(new ObservableOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(ObservableEmitter<Bitmap> observableEmitter) throws Exception {
                Activity hostActivity = activity;
                if (hostActivity == null) {
                    throw new IllegalStateException("activity is null");
                }
                View webView = hostActivity.findViewById(android.R.id.content).findViewById(R.id.web_view);
                if (!(webView instanceof WebView)) {
                    throw new IllegalStateException("view is null");
                }
                observableEmitter.onNext(ScreenshotShareHelper.captureWebView((WebView) webView));
                observableEmitter.onComplete();
            }
        }).subscribeOn(SchedulerProvider.getMainScheduler()).observeOn(Schedulers.getIo()).flatMap(new Function<Bitmap, ObservableSource<File>>() {
            @Override
            public ObservableSource<File> apply(Bitmap bitmap) throws Exception {
                File file;
                if (saveToGallery) {
                    file = new File(StoragePaths.getStorageRoot() + File.separator + BaseApplication.application.getString(R.string.app_name) + File.separator + System.currentTimeMillis() + ".jpg");
                } else {
                    file = new File(ScreenshotShareHelper.getScreenshotPath());
                }
                if (FileUtils3.touch(file)) {
                    if (saveToGallery) {
                        ScreenshotShareHelper.saveBitmap(bitmap, file, Bitmap.CompressFormat.JPEG);
                        activity.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(file)));
                    } else {
                        ScreenshotShareHelper.saveBitmap(bitmap, file, Bitmap.CompressFormat.PNG);
                    }
                    return Observable.just(file);
                }
                return Observable.error(new Throwable("create file failed..."));
            }
        });
    }
}
