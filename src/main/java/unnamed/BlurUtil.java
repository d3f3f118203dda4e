package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Blurs a bitmap in Java: three box-blur passes over rows and columns, close to a Gaussian of the
 * given radius. With canReuseInBitmap the input's pixels are overwritten (it must be mutable),
 * otherwise a copy is blurred.
 */
public final class BlurUtil {
    private BlurUtil() {
    }

    public static Bitmap blur(Context context, Bitmap source, int radius, boolean canReuseInBitmap) {
        Bitmap bitmap = canReuseInBitmap && source.isMutable() ? source : source.copy(Bitmap.Config.ARGB_8888, true);
        if (radius < 1) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        int[] buffer = new int[Math.max(w, h)];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int r = Math.max(1, radius / 3);
        for (int pass = 0; pass < 3; pass++) {
            for (int y = 0; y < h; y++) {
                boxBlur(pixels, y * w, 1, w, r, buffer);
            }
            for (int x = 0; x < w; x++) {
                boxBlur(pixels, x, w, h, r, buffer);
            }
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /** Averages each of the n pixels at start + i * step over the window [i - r, i + r], per channel. */
    private static void boxBlur(int[] pixels, int start, int step, int n, int r, int[] out) {
        for (int i = 0; i < n; i++) {
            int a = 0, red = 0, g = 0, b = 0, count = 0;
            for (int k = Math.max(0, i - r); k <= Math.min(n - 1, i + r); k++) {
                int c = pixels[start + k * step];
                a += c >>> 24;
                red += (c >> 16) & 0xFF;
                g += (c >> 8) & 0xFF;
                b += c & 0xFF;
                count++;
            }
            out[i] = (a / count) << 24 | (red / count) << 16 | (g / count) << 8 | (b / count);
        }
        for (int i = 0; i < n; i++) {
            pixels[start + i * step] = out[i];
        }
    }
}
