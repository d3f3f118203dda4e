/*
 * Turns an account book cover image into a thumbnail file. doInBackground loads the cover from a
 * path or URL, center-crops it to the aspect ratio of a bundled mask resource, and scales it to
 * the mask's pixel size. It then passes the result through applyCoverMask and writes it as a PNG
 * in the book's cover directory. The saved file name is the task result, and onPostExecute hands
 * it to the callback held since construction. applyCoverMask is static and can clip any bitmap to
 * the same rounded outline on its own.
 */
package com.beltezo.book.asynctask;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.core.graphics.drawable.DrawableKt;

import coil.ImageLoaders;
import coil.request.ImageRequest;

import com.zenlanix.lib.base.R;
import com.beltezo.base.task.AsyncBackgroundTask;
import com.beltezo.model.AccountBookVo;

import java.io.File;

import unnamed.BaseApplication;
import unnamed.ImageCompressUtil;
import unnamed.ImageLoaderProvider;
import unnamed.LogHelper;
import unnamed.PhotoFileManager;
import unnamed.ClipThumbnailCallback;
import unnamed.TopBoardHelper;

/**
 * 按封面遮罩的尺寸居中裁剪账本封面, 加上圆角遮罩后保存为缩略图
 */
public class ClipAccBookThumbnailTaskV12 extends AsyncBackgroundTask<String, Void, String> {
    public final AccountBookVo accountBookVo;
    public final ClipThumbnailCallback callback;

    public ClipAccBookThumbnailTaskV12(
            AccountBookVo accountBookVo, ClipThumbnailCallback callback) {
        this.accountBookVo = accountBookVo;
        this.callback = callback;
    }

    /**
     * Only params[0] is read. With no params, or when any step throws, the result is null; the
     * exception is logged and not passed on.
     */
    @Override
    public String doInBackground(String... params) {
        if (params != null && params.length > 0) {
            String originCoverName = params[0];
            try {
                // Remote URLs go to the image loader unchanged, while other names are resolved
                // against the book's own storage.
                String realCoverPath = TopBoardHelper.isRemoteUrl(originCoverName)
                        ? originCoverName
                        : TopBoardHelper.resolveImagePath(accountBookVo, originCoverName);
                // The cover is loaded synchronously on this background thread with the app's
                // shared image loader. It is then rendered to a bitmap at the drawable's intrinsic
                // size.
                Drawable drawable = ImageLoaders.executeBlocking(
                        ImageLoaderProvider.get(BaseApplication.application),
                        new ImageRequest.Builder(BaseApplication.application).data(realCoverPath).build()
                ).getDrawable();
                Bitmap compressBitmap = DrawableKt.toBitmapOrNull(
                        drawable,
                        drawable.getIntrinsicWidth(),
                        drawable.getIntrinsicHeight(),
                        null);
                if (compressBitmap == null) {
                    return null;
                }

                // Setting both densities to the cover bitmap's density stops BitmapFactory from
                // rescaling the mask, so coverW and coverH are the mask resource's own pixel size.
                BitmapFactory.Options decodeBoundsOptions = new BitmapFactory.Options();
                decodeBoundsOptions.inDensity = compressBitmap.getDensity();
                decodeBoundsOptions.inTargetDensity = compressBitmap.getDensity();

                final Bitmap coverMask = BitmapFactory.decodeResource(
                        BaseApplication.application.getResources(), R.drawable.pic_book_cover_mask_v12,
                        decodeBoundsOptions);
                final int coverW = coverMask.getWidth();
                final int coverH = coverMask.getHeight();

                {
                /*
                  1. 按遮罩的宽高比居中裁剪 Bitmap
                  2. 缩放到遮罩的大小
                 */
                    Bitmap orginBitmap = compressBitmap;
                    final int originW = orginBitmap.getWidth();
                    final int originH = orginBitmap.getHeight();
                    int largerCropW = originW, largerCropH = originH;
                    // Aspect ratios are compared by cross-multiplying in long, so large sizes
                    // cannot overflow int. A wider source keeps full height: 1200x800 with a
                    // 300x400 mask gives largerCropW = 300 * 800 / 400 = 600, cropped from x
                    // offset 300.
                    if ((long) originW * coverH > (long) originH * coverW) {
                        // 居中裁剪长的一侧
                        largerCropW = (int) (coverW * ((float) originH / coverH));
                    } else {
                        // Source 800x1200 gives largerCropH = 400 * 800 / 300 = 1066 and y offset
                        // 67. The branch is chosen by aspect ratio, so the crop fits inside the
                        // source.
                        largerCropH = (int) (coverH * ((float) originW / coverW));
                    }
                    // Each offset is half the surplus on the cropped axis and 0 on the other axis,
                    // which keeps the crop centered.
                    orginBitmap = Bitmap.createBitmap(orginBitmap, (originW - largerCropW) / 2,
                            (originH - largerCropH) / 2, largerCropW, largerCropH);
                    // Scales the crop to exactly the mask size, without filtering.
                    orginBitmap = Bitmap.createScaledBitmap(orginBitmap, coverW, coverH, false);
                    //  添加遮罩效果
                    orginBitmap = applyCoverMask(orginBitmap);
                    // 将图片保存为 PNG 文件
                    String coverBookName = PhotoFileManager.newPhotoName();
                    PhotoFileManager photoFileManager = PhotoFileManager.getInstance(accountBookVo);
                    PhotoFileManager.ensureDir(photoFileManager.getCoverDirPath());
                    File f = new File(photoFileManager.getCoverDir(coverBookName));
                    // The bare file name, not the full path, is returned only when writing the PNG
                    // succeeded. A failed write falls through to null.
                    if (ImageCompressUtil.compressBitmapToFileWithFormat(orginBitmap, f.getAbsolutePath(), 200, Bitmap.CompressFormat.PNG)) {
                        return coverBookName;
                    }
                }
            } catch (Exception e) {
                LogHelper.error("", "book", "ClipAccBookThumbnailTaskV12", e);
            }
        }
        return null;
    }

    /**
     * Receives the doInBackground result. A null or empty name means failure, and in that case the
     * callback is not called at all.
     */
    @Override
    public void onPostExecute(String result) {
        if (!TextUtils.isEmpty(result) && callback != null) {
            callback.onResult(result);
        }
    }

    /**
     * 给原始 Bitmap 进行遮罩效果.
     *
     * @return 已经遮罩后的 Bitmap
     */
    public static Bitmap applyCoverMask(Bitmap orginBitmap) {
        // A null input gives back null rather than a blank masked bitmap.
        if (orginBitmap == null) {
            return null;
        }
        final int w = orginBitmap.getWidth();
        final int h = orginBitmap.getHeight();
        Bitmap output = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // 带遮罩的 Bitmap 设置为和原始 Bitmap 相同的密度
        output.setDensity(orginBitmap.getDensity());
        Canvas canvas = new Canvas(output);

        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // 添加没有缩放(相对于原图)的圆角矩形背景
        paint.setColor(Color.WHITE);
        final Rect rect = new Rect(0, 0, w, h);
        final RectF rectF = new RectF(rect);
        // The corner radius scales with width and is rounded up, so a 300 px wide bitmap gives
        // ceil(34.47) = 35.
        float roundPx = (int) Math.ceil((float) w * 0.1149f);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        // 添加左半部分的小圆角矩形遮罩
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        // A left-half rectangle with smaller corners is drawn over the large rounded rectangle and
        // fills in its big left corners. The white outline therefore has small corners on the left
        // and large ones on the right; for w = 300 the small radius is ceil(8.61) = 9.
        final Rect rect2 = new Rect(0, 0, w / 2, h);
        final RectF rectF2 = new RectF(rect2);
        roundPx = (int) Math.ceil((float) w * 0.0287f);
        canvas.drawRoundRect(rectF2, roundPx, roundPx, paint);
        // SRC_IN keeps the bitmap's pixels only where the white outline already has alpha. The
        // image takes the outline's shape and everything outside it stays transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // 绘制原始缩放后的图片
        canvas.drawBitmap(orginBitmap, 0, 0, paint);
        return output;
    }
}
