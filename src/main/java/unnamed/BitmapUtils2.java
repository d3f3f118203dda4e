/*
 * Encodes, decodes, downloads and saves Android bitmaps. compressBitmap re-encodes a bitmap as
 * JPEG at falling quality until it fits a byte limit. decodeSampledBitmap reads only the image
 * bounds through calculateInSampleSize, which turns them into a factor with calculateScale, and
 * then decodes the file subsampled in RGB_565. downloadBitmap and saveBitmapToFile return null on
 * the failures they catch.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.UUID;

public class BitmapUtils2 {
    /**
     * Returns the JPEG bytes, or null for a null bitmap, with diff as the size limit in bytes. The
     * loop also stops once quality reaches 10 or below, so the result can still be larger than
     * diff.
     */
    public static byte[] compressBitmap(Bitmap bitmap, int diff, boolean isRecycled) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int qualiyOfJPEG = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int size = baos.size();
        // Lower the quality in bigger steps the further the size is above the limit
        while (size > diff) {
            // With diff 100000 and a first size of 1200000 the step is 30, giving quality 70. A
            // size of 600000 at that quality then steps by 20, and 150000 steps by 10.
            if (size > diff * 10) {
                qualiyOfJPEG -= 30;
            } else if (size > diff * 5) {
                qualiyOfJPEG -= 20;
            } else {
                qualiyOfJPEG -= 10;
            }
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, qualiyOfJPEG, baos);
            size = baos.size();
            if (qualiyOfJPEG <= 10) {
                break;
            }
        }
        // Recycling comes after the last compress call, when the encoded bytes are already held in
        // baos.
        if (isRecycled) {
            bitmap.recycle();
        }
        byte[] data = baos.toByteArray();
        IoUtils2.closeQuietly(baos);
        return data;
    }

    public static Bitmap decodeSampledBitmap(String pathName, float limitWidth, float limitHeight) {
        int scale = calculateInSampleSize(pathName, limitWidth, limitHeight);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = scale;
        options.inJustDecodeBounds = false;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        return BitmapFactory.decodeFile(pathName, options);
    }

    public static Bitmap downloadBitmap(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Bitmap bitmap = null;
        InputStream inputStream = null;
        try {
			inputStream = new URL(url).openStream();
			// The stream is decoded only when available() reports fewer than 51200 bytes.
			// Otherwise, or on an IOException, the method returns null.
			if (inputStream.available() < 51200) {
				bitmap = BitmapFactory.decodeStream(inputStream);
			}
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
			IoUtils2.closeQuietly(inputStream);
        }
        return bitmap;
    }

    /**
     * The larger of two size-to-limit ratios wins. A landscape or square bitmap is compared width
     * to limitHeight and height to limitWidth and is rounded with Math.rint. For 4000x3000 against
     * 1080x1920 the ratios are 2.08 and 2.78, giving 3.0, while 3000x4000 gives 2.78 unrounded.
     */
    public static double calculateScale(float limitWidth, float limitHeight, float bitmapWidth, float bitmapHeight) {
        double scale;
        if (bitmapWidth >= bitmapHeight) {
            float wh = bitmapWidth / limitHeight;
            float hw = bitmapHeight / limitWidth;
            if (wh >= hw) {
                scale = Math.rint((double) wh);
            } else {
                scale = Math.rint((double) hw);
            }
        } else {
            float wh = bitmapWidth / limitWidth;
            float hw = bitmapHeight / limitHeight;
            if (wh >= hw) {
                scale = (double) wh;
            } else {
                scale = (double) hw;
            }
        }
        // A ratio under 0.5 that rounds to 0, or negative bounds, returns 1 instead.
        if (scale <= 0.0d) {
            return 1.0d;
        }
        return scale;
    }

    public static int calculateInSampleSize(String pathName, float limitWidth, float limitHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pathName, options);
        // The int cast truncates, so 2.78 becomes 2, and BitmapFactory treats a sample size of 1
        // or less as no subsampling.
        return (int) calculateScale(limitWidth, limitHeight, (float) options.outWidth, (float) options.outHeight);
    }

    public static File saveBitmapToFile(Bitmap bitmap, String dir) {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        File savePath = new File(dir);
        if (!savePath.exists() && !savePath.mkdirs()) {
            return null;
        }
        // The name is a random UUID with no extension, so each call creates a new file.
        File file = new File(savePath, UUID.randomUUID().toString());
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(file);
            byteArrayOutputStream.writeTo(fileOutputStream);
            return file;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e2) {
            e2.printStackTrace();
            return null;
        } finally {
            try {
                byteArrayOutputStream.flush();
                byteArrayOutputStream.close();
            } catch (IOException e22) {
                e22.printStackTrace();
            }
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.flush();
                    fileOutputStream.close();
                } catch (IOException e222) {
                    e222.printStackTrace();
                }
            }
        }
    }
}
