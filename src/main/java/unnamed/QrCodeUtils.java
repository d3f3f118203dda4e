/*
 * Builds and reads barcodes with ZXing. Encoding turns text into a black-and-white ARGB bitmap,
 * optionally with a logo drawn over its centre. Decoding from a file path tries three routes in
 * turn: a downsampled bitmap read by MultiFormatReader with DECODE_HINTS, then 256- and 512-pixel
 * samples converted to YUV and read by QRCodeReader. The first text found is returned after
 * fixGb2312Charset; caught decode failures come back as null.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class QrCodeUtils {
    /**
     * Used by decodeBitmap only: limits MultiFormatReader to the listed 1D formats plus QR and
     * declares UTF-8 text. Filled once in the static block; the map is mutable and shared by every
     * later decode.
     */
    public static final Map<DecodeHintType, Object> DECODE_HINTS = new EnumMap<>(DecodeHintType.class);

    /* 生成图片大小 */
    private static final int IMG_SIZE = 500;

    static {
        List<BarcodeFormat> possibleFormats = Arrays.asList(BarcodeFormat.EAN_8, BarcodeFormat.EAN_13,
                BarcodeFormat.CODE_39, BarcodeFormat.CODE_93, BarcodeFormat.CODE_128, BarcodeFormat.UPC_A,
                BarcodeFormat.UPC_E, BarcodeFormat.UPC_EAN_EXTENSION, BarcodeFormat.QR_CODE);
        DECODE_HINTS.put(DecodeHintType.POSSIBLE_FORMATS, possibleFormats);
        DECODE_HINTS.put(DecodeHintType.CHARACTER_SET, "utf-8");
    }


    /**
     * Returns the largest power-of-two factor that keeps both halved dimensions above the request.
     * Example: outWidth 2000, outHeight 1000, request 256x256 gives halves 1000 and 500; factor 1
     * passes so it doubles to 2, then 500/2=250 fails, returning 2 for a 1000x500 decode. Images
     * within the request in both dimensions get 1. outWidth and outHeight must come from a
     * bounds-only decode.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            while ((halfHeight / inSampleSize) > reqHeight && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }


    /**
     * 生成二维码
     *
     * @param url 二维码保存的内容
     */
    public static Bitmap createQrCode(String url) {
        // Square code at the fixed IMG_SIZE.
        return createQrBitmap(url, IMG_SIZE);
    }


    /**
     * 生成二维码
     *
     * @param url  url
     * @param size size
     */
    public static Bitmap createQrBitmap(String url, int size) {

        // Null or empty content yields null before any encoding work.
        if (url == null || "".equals(url) || url.length() < 1) {
            return null;
        }

        try {
            Map<EncodeHintType, Object> hints = new HashMap<>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // Margin 0 asks the encoder for no quiet zone around the modules.
            hints.put(EncodeHintType.MARGIN, 0);
            QrCodeEncoder qrCodeEncoder = new QrCodeEncoder();
            BitMatrix bitMatrix = qrCodeEncoder.encode(url, BarcodeFormat.QR_CODE, size, size, hints);

            Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);

            // Row-major buffer: module (x, y) goes to y*size+x, opaque black when set and opaque
            // white otherwise; e.g. size 500, module (3, 2) lands at 1003.
            int[] pixels = new int[size * size];
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    if (bitMatrix.get(x, y)) {
                        pixels[y * size + x] = 0xff000000;
                    } else {
                        pixels[y * size + x] = 0xffffffff;
                    }
                }
            }

            bitmap.setPixels(pixels, 0, size, 0, 0, size, size);

            return bitmap;

        } catch (Exception e) {
            // 生成失败时返回 null
        }

        // Reached only when the try block threw; the exception is dropped.
        return null;


    }

    /**
     * Same encoding as createQrBitmap plus a logo scaled to wLogoWidth by wLogoHeigth and drawn
     * over the centre. No empty-content check is made here, and only WriterException becomes null;
     * other exceptions propagate.
     */
    public static Bitmap createQrWithLogo(String url, int size, Bitmap logoBm, int wLogoWidth, int wLogoHeigth) {
        try {
            Hashtable<EncodeHintType, Object> hints = new Hashtable<>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hints.put(EncodeHintType.MARGIN, 0);
            // Level H lets the code still decode with a large share of its modules hidden, which
            // the centred logo does.
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            QrCodeEncoder qrCodeEncoder = new QrCodeEncoder();
            BitMatrix matrix = qrCodeEncoder.encode(url, BarcodeFormat.QR_CODE, size, size, hints);


            // Centre of the symbol from the matrix size; a 500x500 matrix gives (250, 250).
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            // 二维码中心点
            int x = width / 2;
            int y = height / 2;

            // 缩放后的logo图片
            logoBm = Bitmap.createScaledBitmap(logoBm, wLogoWidth, wLogoHeigth, false);
            // Half extents of the logo rectangle. Example: a 100x80 logo around (250, 250) gives
            // the rectangle (200, 210)-(300, 290); odd sizes lose one pixel to integer division.
            int logoWidth = wLogoWidth / 2;
            int logoHeight = wLogoHeigth / 2;

            // 创建空白的位图
            Bitmap codeBmp = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);

            int[] pixels = new int[size * size];
            for (int i = 0; i < size; i++) {
                for (int j = 0; j < size; j++) {
                    if (matrix.get(j, i)) {
                        pixels[i * size + j] = 0xff000000;
                    } else {
                        pixels[i * size + j] = 0xffffffff;
                    }
                }
            }

            // The code is rendered into this separate bitmap, then drawn onto codeBmp, which is
            // what gets returned.
            Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);

            bitmap.setPixels(pixels, 0, size, 0, 0, size, size);

            // 设置两张位图的叠加大小
            RectF rectF = new RectF(x - logoWidth, y - logoHeight, x + logoWidth, y + logoHeight);

            // drawBitmap scales the logo into rectF, and because it is drawn second it paints over
            // the modules there.
            Canvas canvas = new Canvas(codeBmp);
            canvas.drawBitmap(bitmap, 0, 0, null);
            canvas.drawBitmap(logoBm, null, rectF, null);// 注，必须是在上面那步之后
            return codeBmp;
        } catch (WriterException e) {
            return null;
        }
    }


    /**
     * Reads a QR code from a buffer whose first width*height bytes are the luminance plane, with
     * no crop. ZXing's not-found, checksum and format errors (all ReaderException) give null;
     * other exceptions propagate.
     */
    public static BarcodeResult decodeQrResult(byte[] data, int width, int height) {
        BarcodeResult rawResult = null;

        try {

            Map<DecodeHintType, Object> hints = new HashMap<>();
            hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
            hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
            // TRY_HARDER spends more time searching the image.
            hints.put(DecodeHintType.POSSIBLE_FORMATS, BarcodeFormat.QR_CODE);

            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);

            // GlobalHistogramBinarizer uses one threshold for the whole image, unlike the
            // HybridBinarizer used by decodeBitmap.
            BinaryBitmap bitmap = new BinaryBitmap(new GlobalHistogramBinarizer(source));
            rawResult = toBarcodeResult(new QRCodeReader().decode(bitmap, hints));
        } catch (ReaderException re) {
            // continue
        }

        return rawResult;
    }


    /** zxing's result in the app's own result type (text, bytes, points, format). */
    static BarcodeResult toBarcodeResult(Result result) {
        ResultPoint[] found = result.getResultPoints();
        // A null point array from ZXing becomes an empty array, so callers can iterate points
        // without a null check.
        Point2F[] points = new Point2F[found == null ? 0 : found.length];
        for (int i = 0; i < points.length; i++) {
            points[i] = new Point2F(found[i].getX(), found[i].getY());
        }
        return new BarcodeResult(result.getText(), result.getRawBytes(), points, result.getBarcodeFormat());
    }


    /**
     * @param maxWidth  程序内容最大宽
     * @param maxHeight 程序内容最大高
     */
    public static Bitmap loadSampledBitmap(String path, int maxWidth, int maxHeight) {

        final BitmapFactory.Options options = new BitmapFactory.Options();
        // Two passes: the first reads only outWidth and outHeight without allocating pixels, the
        // sample size is derived from them, then the real decode runs; returns null when the file
        // cannot be decoded.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = calculateInSampleSize(options, maxWidth, maxHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);

    }

    /**
     * Writes YUV420 semi-planar bytes: a full Y plane of width*height bytes, then interleaved V,U
     * pairs, one pair per 2x2 block, taken from its top-left pixel. The array must hold the Y
     * plane plus two bytes per even-row, even-column pixel; alpha is ignored.
     */
    public static void encodeYuv420(byte[] yuv420sp, int[] argb, int width, int height) {
        final int frameSize = width * height;
        int yIndex = 0;
        // Chroma starts right after the Y plane; e.g. a 4x2 frame writes Y at 0..7 and V,U pairs
        // at 8..11.
        int uvIndex = frameSize;
        int R, G, B, Y, U, V;
        int index = 0;
        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {

                R = (argb[index] & 0xff0000) >> 16;
                G = (argb[index] & 0xff00) >> 8;
                B = (argb[index] & 0xff);
                index++;

                // Integer BT.601 studio-range formulas. Example: white (255, 255, 255) gives
                // Y=((220*255+128)>>8)+16=219+16=235 and U=V=128; black gives Y=16, U=V=128.
                Y = ((66 * R + 129 * G + 25 * B + 128) >> 8) + 16;
                U = ((-38 * R - 74 * G + 112 * B + 128) >> 8) + 128;
                V = ((112 * R - 94 * G - 18 * B + 128) >> 8) + 128;

                // Clamped to 0..255 before the narrowing cast; values above 127 become negative
                // Java bytes but keep their unsigned bit pattern.
                yuv420sp[yIndex++] = (byte) ((Y < 0) ? 0 : ((Y > 255) ? 255 : Y));
                if (j % 2 == 0 && i % 2 == 0) {
                    yuv420sp[uvIndex++] = (byte) ((V < 0) ? 0 : ((V > 255) ? 255 : V));
                    yuv420sp[uvIndex++] = (byte) ((U < 0) ? 0 : ((U > 255) ? 255 : U));
                }
            }
        }
    }


    /**
     * Sample factor is outHeight/400, so only height counts: 1000 pixels tall gives 2, 1300 gives
     * 3, anything under 800 ends up 1 after the clamp below. Any exception gives null.
     */
    public static Bitmap loadBitmapSmall(String filePath) {
        Bitmap bitmap = null;
        try {

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filePath, options);
            options.inJustDecodeBounds = false;
            int be = options.outHeight / 400; // 这里定义图片大小。我这里把它固定为400

            if (be <= 0) {
                be = 1;
            }

            options.inSampleSize = be;
            bitmap = BitmapFactory.decodeFile(filePath, options);
        } catch (Exception e) {
            return null;
        }
        return bitmap;
    }


    /**
     * Reads width x height pixels and returns them as YUV420 semi-planar bytes; the bitmap is
     * recycled before returning, so the call consumes it.
     */
    public static byte[] bitmapToYuv(int width, int height, Bitmap bitmap) {
        int[] argb = new int[width * height];
        bitmap.getPixels(argb, 0, width, 0, 0, width, height);

        // Each dimension is rounded up to even so odd sizes leave room for the last chroma pair;
        // e.g. 5x3 allocates 6*4*3/2=36 bytes, while the encoder writes 15 Y bytes plus 6 pairs,
        // 27 in all.
        byte[] yuv = new byte[((width % 2 == 0) ? width : width + 1) * ((height % 2 == 0) ? height : height + 1) * 3 / 2];

        encodeYuv420(yuv, argb, width, height);

        bitmap.recycle();
        return yuv;
    }


    /**
     * When every character fits in ISO-8859-1, its Latin-1 bytes are decoded again as GB2312. Pure
     * ASCII such as "abc" comes back unchanged, and text holding any character outside ISO-8859-1,
     * such as CJK, is returned as is.
     */
    public static String fixGb2312Charset(String str) {
        try {
            // ISO-8859-1 encode可ENCODE ISO-8859-1编码内容，不会生成乱码
            CharsetEncoder charsetEncoder = Charset.forName("ISO-8859-1").newEncoder();
            if (charsetEncoder.canEncode(str)) {
                str = new String(str.getBytes("ISO-8859-1"), "GB2312");
            }

        } catch (UnsupportedEncodingException e) {
            // An unsupported-encoding error from the String conversion gives an empty string
            // rather than the input.
            str = "";
        }
        return str;
    }

    /**
     * Decodes any format in DECODE_HINTS using HybridBinarizer. Every exception, including ZXing's
     * NotFoundException when no code is present, gives null; the bitmap is not recycled here.
     */
    public static String decodeBitmap(Bitmap bitmap) {
        String result = null;
        try {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int[] pixels = new int[width * height];
            /* 获取bitmap中的像素信息放入数组 pixels */
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

            RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);
            MultiFormatReader reader = new MultiFormatReader();
            BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));
            Result rawResult = reader.decode(binaryBitmap, DECODE_HINTS);
            if (rawResult != null)
                return fixGb2312Charset(rawResult.getText());
        } catch (Exception e) {
            // 识别失败时返回 null
        }
        return result;
    }


    /**
     * First route of decodeQrFromPath: a height-downsampled bitmap read by decodeBitmap; null when
     * the file cannot be loaded.
     */
    public static String decodeFilePath(String filePath) {
        Bitmap bitmapSmall = loadBitmapSmall(filePath);
        if (bitmapSmall != null) {
            return decodeBitmap(bitmapSmall);
        }

        return null;
    }


    /**
     * 解析二维码图片
     */
    public static String decodeQrFromPath(String imagePath) {
        String QrCodeStr = null;
        byte[] data;
        // Null or empty paths return null without touching the file.
        if (!TextUtils.isEmpty(imagePath)) {

            // 1、zxing图片压缩解析
            QrCodeStr = decodeFilePath(imagePath);
            // An empty decoded string counts as failure and falls through to the next route.
            if (!TextUtils.isEmpty(QrCodeStr)) {
                return QrCodeStr;
            }

            // 2、通过256压缩解析
            Bitmap bitmapHaveFixQr = QrCodeUtils.loadSampledBitmap(imagePath, 256, 256);
            if (bitmapHaveFixQr != null) {
                // Both later routes share this shape: sample the file toward the target size,
                // convert to YUV, decode as QR only, then apply the charset fix. The zero checks
                // keep empty input away from the luminance source.
                data = bitmapToYuv(bitmapHaveFixQr.getWidth(), bitmapHaveFixQr.getHeight(), bitmapHaveFixQr);
                int dataWidth = bitmapHaveFixQr.getWidth();
                int dataHeight = bitmapHaveFixQr.getHeight();
                if (null != data && data.length != 0 && dataWidth != 0 && dataHeight != 0) {
                    BarcodeResult rawResult = QrCodeUtils.decodeQrResult(data, dataWidth, dataHeight);
                    if (null != rawResult) {
                        QrCodeStr = rawResult.getText();
                        return QrCodeUtils.fixGb2312Charset(QrCodeStr);
                    }
                }
            }

            // 3、通过512压缩解析
            Bitmap bitmap = QrCodeUtils.loadSampledBitmap(imagePath, 512, 512);
            if (bitmap != null) {
                data = bitmapToYuv(bitmap.getWidth(), bitmap.getHeight(), bitmap);
                int dataWidth = bitmap.getWidth();
                int dataHeight = bitmap.getHeight();
                if (null != data && data.length != 0 && dataWidth != 0 && dataHeight != 0) {
                    BarcodeResult rawResult = QrCodeUtils.decodeQrResult(data, dataWidth, dataHeight);
                    if (null != rawResult) {
                        QrCodeStr = rawResult.getText();
                        return QrCodeUtils.fixGb2312Charset(QrCodeStr);
                    }
                }
            }

        }
        // Reached when the path is empty or all three routes failed.
        return null;
    }


}
