/*
 * Decodes bitmaps from app resources or files, shrinking wide images by density scaling. Each
 * decoded bitmap is cached in BitmapCache2 under a key built from every argument. A repeat call
 * with the same arguments wraps the cached bitmap in a new BitmapDrawable and does not decode
 * again. Both methods read resources through AppContextHolder.context, which must be set before
 * either is called.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

public class BitmapLoader {

    public static BitmapDrawable createResourceDrawable(int resId, boolean rgb565Optimization, int limitSize,
                                                        int targetDensity) {
        // The key joins the arguments as plain text, e.g. resId 5, true, 720, 320 gives
        // "5true720320".
        final String key = String.valueOf(resId) + rgb565Optimization + limitSize + targetDensity;

        Bitmap bitmap = BitmapCache2.get(key);

        if (bitmap == null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // This first decode only fills outWidth and outHeight without allocating pixels, so
            // the flag must be reset before the real decode below.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(AppContextHolder.context.getResources(), resId, options);
            options.inJustDecodeBounds = false;
            options.inSampleSize = 1;
            final int bitmapWidth = options.outWidth;

            //只有当位图宽度超出限制时才进行缩放
            if (bitmapWidth > limitSize) {
                options.inScaled = true;
                // With inDensity set to the source width, the decoder scales by targetDensity
                // divided by that width, so the result comes out targetDensity pixels wide. For
                // example, a width of 2000 with targetDensity 720 decodes 720 wide.
                options.inDensity = bitmapWidth;
                options.inTargetDensity = targetDensity;
                options.inPurgeable = true;
                options.inInputShareable = true;
                //对于一些无透明需求的可以设置565，可以降低内存消耗
                if (rgb565Optimization) {
                    options.inPreferredConfig = Bitmap.Config.RGB_565;
                } else {
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                }
            }
            bitmap = BitmapFactory.decodeResource(AppContextHolder.context.getResources(), resId, options);
            BitmapCache2.put(key, bitmap);
        }

        BitmapDrawable drawable = new BitmapDrawable(AppContextHolder.context.getResources(), bitmap);
        return drawable;
    }

    public static BitmapDrawable createFileDrawable(String filePath, boolean rgb565Optimization, int maxSize,
                                                    int targetDensity) {
        final String key = filePath + rgb565Optimization + maxSize + targetDensity;

        Bitmap bitmap = BitmapCache2.get(key);

        if (bitmap == null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // For files, the bounds probe, downscaling and RGB_565 all depend on
            // rgb565Optimization; when it is false the file is decoded with default options apart
            // from inSampleSize.
            if (rgb565Optimization) {
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(filePath, options);
                options.inJustDecodeBounds = false;

                final int bitmapWidth = options.outWidth;

                if (bitmapWidth > maxSize) {
                    options.inScaled = true;
                    options.inDensity = bitmapWidth;
                    options.inTargetDensity = targetDensity;
                    options.inPurgeable = true;
                    options.inInputShareable = true;
                }
                options.inPreferredConfig = Bitmap.Config.RGB_565;
            }
            options.inSampleSize = 1;
            bitmap = BitmapFactory.decodeFile(filePath, options);
            BitmapCache2.put(key, bitmap);
        }

        BitmapDrawable drawable = new BitmapDrawable(AppContextHolder.context
                .getResources(), bitmap);
        return drawable;
    }
}
