/*
 * Prepares images for sharing. It extracts the image from share content and turns URL, local file,
 * resource or bitmap images into size-capped compressed bytes. It also copies or saves image files
 * into the configured share image directory. For URL images, shareWithCompression first has the
 * configured share service download into that directory, then copies the file into the cache and
 * runs the caller's task on an executor; other images run the task directly on the calling thread.
 * ProgressCallback receives string resources for progress and a cancel notice, and checkStorage is
 * consulted before writing to the image directory.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.Toast;

import com.zenlanix.sharelib.R;
import com.zenlanix.sharelib.core.ShareConfig;
import com.zenlanix.sharelib.core.error.ShareException;
import com.zenlanix.sharelib.core.param.BaseShareContent;
import com.zenlanix.sharelib.core.param.ShareContentImage;
import com.zenlanix.sharelib.core.param.ShareContentMiniProgram;
import com.zenlanix.sharelib.core.param.ShareContentText;
import com.zenlanix.sharelib.core.param.ShareContentWebPage;
import com.zenlanix.sharelib.core.param.ShareImage;

import java.io.File;
import java.io.IOException;

/**
 * 分享图片处理
 */
public class ShareImageProcessor {
    public Context context;
    public ProgressCallback callback;
    public ShareConfig config;

    public interface ProgressCallback {
        void onProgress(int resId);

        void onCancel();
    }

    public ShareImageProcessor(Context context, ShareConfig config, ProgressCallback callback) {
        // Keeps the application context rather than the one passed in, so this object does not
        // hold on to the caller's own context.
        this.context = context.getApplicationContext();
        this.config = config;
        this.callback = callback;
    }
    /**
     * 压缩原图
     */
    public byte[] compressOriginal(ShareImage shareImage) {
        // Caps at 500 KB within the screen size; the thumbnail and icon variants use 128 KB at 450
        // px and 30 KB at 150 px.
        return compress(
                shareImage,
                500 * 1024,
                ScreenUtils.getScreenWidth(context),
                ScreenUtils.getScreenHeight(context),
                false
        );
    }

    /**
     * 压缩略缩图
     */
    public byte[] compressThumbnail(ShareImage shareImage) {
        return compress(shareImage,
                128 * 1024,
                450,
                450,
                false);
    }

    /**
     * 压缩缩略图
     */
    public byte[] compressIcon(ShareImage shareImage) {
        return compress(shareImage,
                30 * 1024,
                150,
                150,
                false);
    }

    /**
     * Returns an empty array, never null, when the image is null, cannot be decoded, is already
     * recycled, or compresses to null. Only URL and bitmap sources report progress.
     */
    public byte[] compress(ShareImage image, int maxSizeLimit, int maxWidth, int maxHeight,
                           boolean ignoreScale) {
        Bitmap bitmap = null;
        // A bitmap supplied by the ShareImage is left unrecycled because the ShareImage still
        // holds it; decoded or downloaded bitmaps may be recycled.
        boolean recycle = true;
        if (image == null) {
            return new byte[0];
        }
        if (image.isUrlImage()) {
            if (callback != null) {
                callback.onProgress(R.string.share_sdk_compress_image_progress);
            }
            bitmap = BitmapUtils2.downloadBitmap(image.getImageUrl());
        } else if (image.isLocalImage()) {
            // Local files are decoded with sampling against the target size, while URL and
            // resource images are decoded in full and only scaled afterwards.
            bitmap = BitmapUtils2.decodeSampledBitmap(image.getLocalPath(), maxWidth, maxHeight);
        } else if (image.isResImage()) {
            bitmap = BitmapFactory.decodeResource(context.getResources(), image.getResId());
        } else if (image.isBitmapImage()) {
            if (callback != null) {
                callback.onProgress(R.string.share_sdk_compress_image_progress);
            }
            bitmap = image.getBitmap();
            recycle = false;
        }
        if (bitmap != null && !bitmap.isRecycled()) {
            // With ignoreScale set, the bitmap is stretched to exactly maxWidth by maxHeight
            // regardless of its aspect ratio.
            if (!ignoreScale) {
                int bitmapWidth = bitmap.getWidth();
                int bitmapHeight = bitmap.getHeight();
                double calScale = BitmapUtils2.calculateScale(maxWidth,
                        maxHeight, bitmapWidth, bitmapHeight);
                // Both sides are divided by the same scale, so the aspect ratio is kept; for
                // example, a 1000x500 bitmap with scale 2 becomes 500x250.
                maxHeight = (int) ((double) bitmapHeight / calScale);
                maxWidth = (int) ((double) bitmapWidth / calScale);
            }
            Bitmap transform = Bitmap.createScaledBitmap(bitmap, maxWidth, maxHeight, true);
            // createScaledBitmap returns the source itself when the size is unchanged, so the
            // source is recycled only when a new bitmap was made.
            if (recycle && transform != bitmap) {
                bitmap.recycle();
            }
            byte[] compressed = BitmapUtils2.compressBitmap(transform, maxSizeLimit,
                    true);
            if (compressed == null) {
                return new byte[0];
            }
            return compressed;
        }
        return new byte[0];
    }

    public final boolean checkStorage() {
        // An empty image directory path counts as storage being unavailable; the toast says the
        // storage device is unavailable.
        if (TextUtils.isEmpty(config.getImageDir(context))) {
            Toast.makeText(context.getApplicationContext(),
                    "存储设备不可用", Toast.LENGTH_LONG)
                    .show();
            return false;
        }
        return true;
    }

    /**
     * Returns null when the source is missing, the directory cannot be created, or the copy
     * throws; the copy keeps the source file's name inside targetDir.
     */
    public final File copyToDirectory(File file, String targetDir) {
        if (file == null || !file.exists()) {
            return null;
        }

        File targetDirectory = new File(targetDir);
        File destFile = new File(targetDirectory, file.getName());
        if (!targetDirectory.exists() && !targetDirectory.mkdirs()) {
            return null;
        }

        try {
            FileUtils3.copyFile(file, destFile);
            return destFile;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Ensures a file-backed image lies in the share image directory, pointing the ShareImage at
     * the copy when one is made.
     */
    public void copyToCache(ShareImage shareImage) {
        if (shareImage == null) {
            return;
        }
        File original = shareImage.getFile();
        if (original != null && original.exists()) {
            if (!checkStorage()) {
                return;
            }
            // A file under the app's private data root, which is the parent of the cache
            // directory, is copied even if it is already inside the image directory.
            String absolutePath = original.getAbsolutePath();
            // 已在分享目录且不在应用私有目录中，无需复制
            if (!absolutePath.startsWith(context.getCacheDir().getParentFile()
                    .getAbsolutePath())
                    && absolutePath.startsWith(config.getImageDir(context))) {
                return;
            }
            File cacheFile = copyToDirectory(original, config.getImageDir(context));
            if (cacheFile != null && cacheFile.exists()) {
                shareImage.setFile(cacheFile);
            }
        }
    }

    /**
     * Only image, web page and mini-program content carry an image; for any other content the
     * runnable runs at once.
     */
    public void share(BaseShareContent content, Runnable runnable) throws ShareException {
        ShareImage shareImage = extractImage(content);
        shareWithCompression(shareImage, runnable);
    }

    public void shareWithCompression(final ShareImage image, final Runnable runnable)
            throws ShareException {
        // Only URL images need the download step; null and non-URL images run the task
        // synchronously on the calling thread.
        if (image != null && image.isUrlImage()) {
            // url
            if (!checkStorage()) {
                if (callback != null) {
                    callback.onCancel();
                }
                return;
            }
            config.getShareService().share(
                    this.context,
                    image.getImageUrl(),
                    config.getImageDir(this.context),
                    new ShareService.ShareCallback() {
                        @Override
                        public void onStart() {
                            if (callback != null) {
                                callback.onProgress(
                                        R.string.share_sdk_compress_image_progress);
                            }
                        }

                        @Override
                        public void onSuccess(String path) {
                            // The downloaded path becomes the image's file before copyToCache,
                            // which copies it again only if it lies under the private root or
                            // outside the image directory.
                            image.setFile(new File(path));
                            copyToCache(image);
                            AppExecutors.getInstance().getExecutor().execute(runnable);
                        }

                        @Override
                        public void onFailed(String msg) {
                            if (callback != null) {
                                callback.onProgress(R.string.share_sdk_compress_image_failed);
                                callback.onCancel();
                            }
                            // The runnable still runs after a failure, so the caller's task goes
                            // ahead without a downloaded file.
                            AppExecutors.getInstance().getExecutor().execute(runnable);
                        }
                    });
        } else {
            runnable.run();
        }
    }

    /**
     * Returns null for null content, text content and any type not handled here.
     */
    public ShareImage extractImage(BaseShareContent content) {
        ShareImage shareImage = null;
        if (content != null && !(content instanceof ShareContentText)) {
            if (content instanceof ShareContentImage) {
                shareImage = ((ShareContentImage) content).getShareImage();
            } else if (content instanceof ShareContentWebPage) {
                shareImage = ((ShareContentWebPage) content).getThumb();
            } else if (content instanceof ShareContentMiniProgram) {
                shareImage = ((ShareContentMiniProgram) content).getThumb();
            }
        }
        return shareImage;
    }

    public ShareImage prepareImage(BaseShareContent content) {
        ShareImage shareImage = extractImage(content);
        return compressIfLarge(shareImage);
    }

    /**
     * Bitmaps and resources whose pixel data exceed 32 KB are saved to the image directory and the
     * file is set on the ShareImage. getByteCount counts uncompressed pixels, so a 100x100
     * ARGB_8888 bitmap is 40,000 bytes and gets saved; smaller images and other kinds are returned
     * unchanged.
     */
    public ShareImage compressIfLarge(ShareImage image) {
        if (image == null) {
            return null;
        }
        if (image.isBitmapImage()) {
            if (image.getBitmap().getByteCount() > 32 * 1024 && checkStorage()) {
                File imageFile = BitmapUtils2.saveBitmapToFile(image.getBitmap(),
                        config.getImageDir(context));
                if (imageFile != null && imageFile.exists()) {
                    image.setFile(imageFile);
                }
            }
        } else if (image.isResImage()) {
            Bitmap compressedImage = BitmapFactory.decodeResource(context.getResources(),
                    image.getResId());
            if (compressedImage.getByteCount() > 32 * 1024 && checkStorage()) {
                File imageFile = BitmapUtils2.saveBitmapToFile(compressedImage,
                        config.getImageDir(context));
                if (imageFile != null && imageFile.exists()) {
                    image.setFile(imageFile);
                    // The decoded resource bitmap is recycled only after it has been saved; the
                    // bitmap branch leaves the ShareImage's own bitmap alone.
                    compressedImage.recycle();
                }
            }
        }
        return image;
    }

    /**
     * Unlike compressIfLarge, this saves the resource whatever its size, and shareImage must not
     * be null.
     */
    public ShareImage compressResource(ShareImage shareImage) {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), shareImage.getResId());
        if (checkStorage()) {
            File file = BitmapUtils2.saveBitmapToFile(bitmap, config.getImageDir(context));
            if (file != null && file.exists()) {
                shareImage.setFile(file);
                bitmap.recycle();
            }
        }
        return shareImage;
    }
}
