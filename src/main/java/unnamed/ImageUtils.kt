package unnamed

import android.content.ContentResolver
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.NinePatchDrawable
import android.media.ExifInterface
import android.net.Uri
import android.os.Build
import android.os.ParcelFileDescriptor
import android.text.TextPaint
import android.text.TextUtils
import android.util.Base64

import androidx.annotation.RequiresApi

import java.io.BufferedOutputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

import kotlin.math.roundToInt

object ImageUtils {

    /**
     * Make a bitmap from a given Uri, minimizing the view size in the memory. This avoids the given
     * Uri is pointing to too big.
     *
     * @param minSideLength The minimum side of the returned bitmap, -1 if no restriction.
     * @param maxNumOfPixels The maximum number of pixels of the returned bitmap, -1 if no restriction.
     * @param uri The Uri to load.
     * @param cr The ContentResolver to load.
     * @return The bitmap loaded, or null on exception.
     */
    @JvmStatic
    fun decodeSampledFromUri(minSideLength: Int, maxNumOfPixels: Int, uri: Uri, cr: ContentResolver): Bitmap? {

        var pfdescriptor: ParcelFileDescriptor? = null
        var bmp: Bitmap? = null

        try {
            pfdescriptor = cr.openFileDescriptor(uri, "r")
            // A null descriptor from the resolver throws at !! and lands in the generic catch, so
            // the result is null.
            bmp = decodeFromDescriptor(minSideLength, maxNumOfPixels, pfdescriptor!!, null)
        } catch (e: IOException) {

        } catch (ex: Exception) {
            LogHelper.logCaught("", "base", "Util", ex)
        } finally {
            closeQuietly(pfdescriptor)
        }

        return bmp
    }

    @JvmStatic
    fun decodeUri(uri: Uri): Bitmap? {
        var res: Bitmap? = null
        // Null when the resolver returns no descriptor or the data cannot be decoded; use closes
        // the descriptor.
        BaseApplication.application.contentResolver.openFileDescriptor(uri, "r")?.use {
            res = BitmapFactory.decodeFileDescriptor(it.fileDescriptor)
        }
        return res
    }

    /**
     * The android.media ExifInterface constructor that takes an InputStream needs API 24.
     */
    @JvmStatic
    @RequiresApi(Build.VERSION_CODES.N)
    fun getExifRotationFromStream(inputStream: InputStream): Int {
        try {
            val angle = ExifInterface(inputStream)
                .getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
            // Flipped and transposed orientations map to 0, like normal.
            return when (angle) {
                ExifInterface.ORIENTATION_ROTATE_90 -> 90
                ExifInterface.ORIENTATION_ROTATE_180 -> 180
                ExifInterface.ORIENTATION_ROTATE_270 -> 270
                else -> 0
            }
        } catch (ex: IOException) {
            LogHelper.logCaught("", "base", "Util", ex)
        }

        return 0
    }

    /**
     * 通过文件创建旋转角度
     */
    @JvmStatic
    fun getExifRotation(path: String): Int {
        try {
            val exif = ExifInterface(path)
            val result = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
            return when (result) {
                ExifInterface.ORIENTATION_ROTATE_90 -> {
                    90
                }
                ExifInterface.ORIENTATION_ROTATE_180 -> {
                    180
                }
                ExifInterface.ORIENTATION_ROTATE_270 -> {
                    270
                }
                else -> {
                    0
                }
            }
        } catch (e: IOException) {
            LogHelper.logCaught("", "base", "Util", e)
        }
        return 0
    }

    @JvmStatic
    fun scaleBitmap(bitmap: Bitmap, w: Int, h: Int): Bitmap {
        val width = bitmap.width
        val height = bitmap.height

        // Scales each axis on its own, so the aspect ratio is not kept: 400x300 to 100x100
        // squashes the width by 4 and the height by 3.
        val scaleW = w.toFloat() / width
        val scaleH = h.toFloat() / height
        // create a matrix object
        val matrix = Matrix()
        // resize the bit map
        matrix.postScale(scaleW, scaleH)

        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true)
    }

    @JvmStatic
    fun saveBitmap(
        bitmap: Bitmap, file: File, format: Bitmap.CompressFormat,
        qualityParam: Int = 80
    ) {
        var fileOutputStream: FileOutputStream? = null
        var os: BufferedOutputStream? = null

        try {
            fileOutputStream = FileOutputStream(file)
            os = BufferedOutputStream(fileOutputStream)
            bitmap.compress(format, qualityParam, os)
            // Flushed here because the finally block closes the file stream before the buffered
            // stream, so bytes still in the buffer would not reach the file.
            os.flush()
        } catch (ex: Exception) {
            LogHelper.logCaught("", "base", "Util", ex)
        } finally {
            if (null != fileOutputStream) {
                try {
                    fileOutputStream.close()
                } catch (ex: IOException) {
                    LogHelper.logCaught("", "base", "Util", ex)
                }
            }

            if (null != os) {
                try {
                    os.close()
                } catch (ex: IOException) {
                    LogHelper.logCaught("", "base", "Util", ex)
                }
            }
        }
    }

    @JvmStatic
    @Throws(IOException::class)
    fun saveBitmapAsJpeg(bitmap: Bitmap, saveFile: File) {
        val out = FileOutputStream(saveFile)

        val context = BaseApplication.application
        // Quality 50 on Wi-Fi, 35 otherwise.
        val quality = if (NetworkUtils2.isWifiConnected(context))
            50
        else
            35

        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)
        out.flush()
        out.close()
    }

    @JvmStatic
    fun loadScaledBitmap(fromFile: String, width: Int, height: Int): Bitmap {
        val opts = BitmapFactory.Options()
        opts.inJustDecodeBounds = true
        BitmapFactory.decodeFile(fromFile, opts)

        opts.inSampleSize = calculateInSampleSize(opts, width, height)
        opts.inJustDecodeBounds = false
        val bitmap = BitmapFactory.decodeFile(fromFile, opts)

        val bw = bitmap.width
        val bh = bitmap.height
        // Both branches divide by the width: a landscape 1000x500 with height 200 gives ratio 0.2,
        // so 200x100; otherwise the width is scaled to the requested width.
        val ratio = if (bw > bh) height.toFloat() / bw else width.toFloat() / bw

        val matrix = Matrix()
        matrix.postScale(ratio, ratio)

        val result = Bitmap.createBitmap(bitmap, 0, 0, bw, bh, matrix, false)
        if (!bitmap.isRecycled) {
            bitmap.recycle()
        }
        return result
    }

    @JvmStatic
    fun scaleToHeight(target: Bitmap, targetHeight: Float): Bitmap {
        val width = target.width
        val height = target.height

        val matrix = Matrix()
        val scaleHeight = targetHeight / height
        // Works out to scaleHeight, so the scaling is uniform: 200x100 with targetHeight 50
        // becomes 100x50.
        val scaleWidth = scaleHeight * height / height
        matrix.postScale(scaleWidth, scaleHeight)

        return Bitmap.createBitmap(target, 0, 0, width, height, matrix, true)
    }

    @JvmStatic
    fun decodeBase64Bitmap(base64: String): Bitmap? {
        var bitmap: Bitmap? = null
        try {
            val decode = Base64Utils.decode(base64)!!
            bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.size)
        } catch (ignored: Exception) {
        }
        // Null on any failure, including a null decode result caught at !!.
        return bitmap
    }

    @JvmStatic
    fun bitmapToBase64(bitmap: Bitmap, quality: Int): String {
        var baos: ByteArrayOutputStream? = null
        var base64 = ""

        try {
            baos = ByteArrayOutputStream()
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos)
            baos.flush()
            baos.close()

            // NO_WRAP keeps the result on a single line without line breaks.
            base64 = Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP)
        } catch (ex: IOException) {
            LogHelper.logCaught("", "base", "Util", ex)
        } finally {
            if (baos != null) {
                try {
                    baos.flush()
                    baos.close()
                } catch (ex: IOException) {
                    LogHelper.logCaught("", "base", "Util", ex)
                }
            }
        }
        // Returns an empty string when compression or encoding throws an IOException.
        return base64
    }

    @JvmStatic
    fun flattenAlpha(bitmap: Bitmap): Bitmap? {
        var result: Bitmap? = null
        try {
            val width = bitmap.width
            val height = bitmap.height
            // One ARGB int per pixel, filled row by row to match createBitmap's expected layout.
            val pixels = IntArray(width * height)
            var index = 0
            for (y in 0 until height) {
                for (x in 0 until width) {
                    val color = bitmap.getPixel(x, y)
                    pixels[index++] = blendPixelWithWhite(color)
                }
            }
            result = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888)
        } catch (ignored: Exception) {
        }

        // Null when any exception occurs while reading pixels or building the bitmap.
        return result
    }

    /**
     * Scale the bitmap into a circled shaped bitmap of the given diameter.
     *
     * @param bitmap The original rectangle shaped bitmap.
     * @param diameter The diameter of the returned bitmap.
     * @return The circled shaped Bitmap, or null if the bitmap is recycled.
     */
    @JvmStatic
    fun cropToCircle(bitmap: Bitmap, diameter: Int): Bitmap? {
        if (bitmap.isRecycled) return null

        val squared = Bitmap.createBitmap(diameter, diameter, Bitmap.Config.ARGB_8888)
        // Copies the density so the result reports the same density as the source.
        squared.density = bitmap.density
        val canvas = Canvas(squared)
        val paint = Paint()
        val r = RectF(0f, 0f, diameter.toFloat(), diameter.toFloat())
        paint.isAntiAlias = true
        // -0x1 is opaque white; the oval only serves as a mask.
        paint.color = -0x1
        canvas.drawOval(r, paint)
        // SRC_IN keeps bitmap pixels only where the oval was painted, which gives the circular
        // crop.
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        // The whole source is stretched into the diameter square, so a non-square source is
        // distorted rather than cropped.
        canvas.drawBitmap(bitmap, null, r, paint)
        return squared
    }

    @JvmStatic
    fun cropToSquare(srcBitmap: Bitmap): Bitmap {
        var x: Int = 0
        var y: Int = 0

        val width = srcBitmap.width
        val height = srcBitmap.height

        with(width > height) {
            // Center crop: a 400x300 source gives x = 50, y = 0 and side 300.
            x = if (this) (width - height) / 2 else 0
            y = if (this) 0 else {
                (height - width) / 2
            }
        }

        val sideLength = if (width > height) height else width
        // A square source is returned as the same instance, not a copy.
        if (width == height) {
            return srcBitmap
        }

        return Bitmap.createBitmap(srcBitmap, x, y, sideLength, sideLength)
    }

    @JvmStatic
    fun savePhotoToFile(savePhotoFile: File, uri: Uri) {
        compressPhotoToFile(savePhotoFile, uri)
    }

    @JvmStatic
    fun compressPhotoToFile(savePhotoFile: File, uri: Uri, targetSize: Int = 500) {
        // Any existing target file is deleted first.
        if (savePhotoFile.exists()) {
            savePhotoFile.delete()
        }

        var finalUri = uri
        val uriPath = uri.path
        // Rotation is applied only when the Uri path is a readable file path; the rotated copy is
        // compressed instead of the original, and if saving it fails the original Uri is used.
        if (uriPath != null) {
            val angle = getExifRotation(uriPath)
            if (angle != 0) {
                val rotatedBm = BitmapFactory.decodeFile(uriPath)!!
                val rotatedPath = rotateAndSave(angle, rotatedBm)
                if (!TextUtils.isEmpty(rotatedPath)) {
                    finalUri = Uri.parse("file://$rotatedPath")
                }
            }
        }

        BaseApplication.application.contentResolver.openFileDescriptor(finalUri, "r")?.use {
            val compressor = ImageCompressor.Builder2(it.fileDescriptor)
                .setTargetSize(targetSize)
                .build()
            compressor.compressToFile(savePhotoFile.absolutePath)
        }
    }

    @JvmStatic
    fun compressToBytes(
        srcBitmap: Bitmap,
        targetWidth: Int,
        config: Bitmap.Config
    ): ByteArray {
        val width = srcBitmap.width
        val height = srcBitmap.height
        // A non-positive target width falls back to 200. The source is never upscaled: 1000x800
        // with width 200 gives 200x160, while a 150-wide source keeps its size.
        val finalW = if (targetWidth <= 0) 200 else targetWidth
        val finalH = if (width < finalW) {
            height
        } else {
            finalW * height / width
        }
        val finalWidth = if (width < finalW) width else finalW

        // An empty array here becomes an empty string in encodeBytesBase64.
        val localBitmap = Bitmap.createBitmap(finalWidth, finalH, config) ?: return ByteArray(0)
        val canvas = Canvas(localBitmap)
        val sqrt01 = Rect(0, 0, width, height)
        val sqrt02 = Rect(0, 0, finalWidth, finalH)
        canvas.drawBitmap(srcBitmap, sqrt01, sqrt02, null)

        val baos = ByteArrayOutputStream()
        localBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos)
        val topicImagePic = baos.toByteArray()
        if (!localBitmap.isRecycled) {
            localBitmap.recycle()
        }
        try {
            baos.close()
        } catch (ex: IOException) {
            LogHelper.logCaught("", "base", "Util", ex)
        }
        return topicImagePic
    }

    @JvmStatic
    fun encodeRgb565Base64(uploadPicWidth: Int, srcBitmap: Bitmap): String {
        return encodeBase64Thumbnail(uploadPicWidth, srcBitmap, Bitmap.Config.RGB_565)
    }

    @JvmStatic
    fun encodeBase64Thumbnail(targetWidth: Int, srcBitmap: Bitmap, config: Bitmap.Config): String {
        val topicImagePic = compressToBytes(srcBitmap, targetWidth, config)
        return encodeBytesBase64(topicImagePic)
    }

    @JvmStatic
    fun encodeBytesBase64(data: ByteArray): String {
        return if (data.isNotEmpty()) Base64Utils.encode(data) else ""
    }

    @JvmStatic
    fun getBitmapFromResource(context: Context, resId: Int): Bitmap? {
        var bitmap: Bitmap? = null
        val drawable = context.resources.getDrawable(resId)
        bitmap = if (drawable is BitmapDrawable) {
            drawable.bitmap
        } else {
            (drawable as? NinePatchDrawable)?.let {
                drawableToBitmap(it)
            }
        }
        return bitmap
    }

    @JvmStatic
    fun decodeUriBitmap(uri: Uri): Bitmap? {
        BaseApplication.application.contentResolver.openFileDescriptor(uri, "r")?.use {
            return BitmapFactory.decodeFileDescriptor(it.fileDescriptor)
        }

        return null
    }

    //绘制日历的icon
    @JvmStatic
    fun drawDayIcon(context: Context, day: Int, iconResource: Int, textSize: Float): Bitmap {
        val dayStr = day.toString()
        // Converts the sp size to pixels with scaledDensity and rounds by adding 0.5.
        val textSizePixel = (textSize * context.resources.displayMetrics.scaledDensity + 0.5f)
        val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)
        textPaint.color = 0xFFA1A8B2.toInt()
        textPaint.textSize = textSizePixel
        textPaint.typeface = Typeface.DEFAULT
        textPaint.textAlign = Paint.Align.LEFT // 文字默认从左下角开始


        // 开始画数字 + 距离底部7的文字
        val textHeight = textPaint.descent() - textPaint.ascent()
        val textWidth = textPaint.measureText(dayStr)

        val finalBitmap = BitmapFactory.decodeResource(context.resources, iconResource)
        // Drawing needs a mutable bitmap, so the decoded resource is copied into a mutable
        // ARGB_8888 bitmap.
        val mutableBitmap = finalBitmap.copy(Bitmap.Config.ARGB_8888, true)
        val canvas = Canvas(mutableBitmap)

        //开始画文字,文字居中,贴着底部
        val x = (canvas.width - textWidth) / 2f
        // Centers the text in the icon but shifts it down, so the gap below the text is smaller
        // than the gap above by dimensionToPx(7f).
        val y = (finalBitmap.height - (finalBitmap.height - textHeight - context.dimensionToPx(7f)) / 2 - textPaint.descent())
        canvas.drawText(day.toString(), x, y, textPaint)
        return mutableBitmap
    }


    @JvmStatic
    fun rotateAndSave(angle: Int, bitmap: Bitmap): String? {
        val matrix = Matrix()
        matrix.postRotate(angle.toFloat())
        val resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)

        var saveUriString: String? = null
        if (CropPaths.isStorageAvailable()) {
            val dir = CropPaths.imageDir
            val directory = File(dir)
            if (!directory.exists()) {
                directory.mkdirs()
            }

            // The name is appended directly to imageDir, so it lands inside that directory only
            // when imageDir ends with a separator.
            val saveFile = File(dir + System.currentTimeMillis() + "_img_rotated.jpg")
            try {
                val out = FileOutputStream(saveFile)
                resizedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)
                saveUriString = saveFile.path
                out.flush()
                out.close()
                if (!resizedBitmap.isRecycled) {
                    resizedBitmap.recycle()
                }
            } catch (ex: FileNotFoundException) {
                LogHelper.logCaught("", "base", "Util", ex)
            } catch (e: IOException) {
                LogHelper.logCaught("", "base", "Util", e)
            }
        }
        // Null when storage is unavailable or writing fails.
        return saveUriString
    }

    /**
     * Make a bitmap from a given Uri with the given bounds.
     * The final bitmap may be smaller than the given bounds to keep the bitmap aspect ratio unmodified.
     *
     * @param maxWidth The width of the given bounds.
     * @param maxHeight The height of the given bounds.
     * @param uri The bitmap's Uri.
     * @param cr The ContentResolver.
     * @return The decoded bitmap, or null if the input stream cannot be opened.
     * @throws FileNotFoundException
     */
    @JvmStatic
    @Throws(IOException::class)
    fun decodeScaledFromUri(cr: ContentResolver, uri: Uri, maxWidth: Int, maxHeight: Int): Bitmap? {

        var input: InputStream? = null
        input = cr.openInputStream(uri)

        if (input == null) {
            return null
        }
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        input.use { BitmapFactory.decodeStream(it, null, options) }

        val actualWidth = options.outWidth
        val actualHeight = options.outHeight

        val maxwidth: Int
        val maxheight: Int
        // The bounds are swapped to match the image orientation: bounds 800x600 with a 3000x4000
        // portrait image become 600x800.
        if (maxWidth > maxHeight && actualWidth < actualHeight ||
            maxWidth < maxHeight && actualWidth > actualHeight
        ) {
            // exchange
            maxwidth = maxHeight
            maxheight = maxWidth
        } else {
            maxwidth = maxWidth
            maxheight = maxHeight
        }

        // Determine how much to scale down the image
        val widthScale = computeTargetSize(maxwidth, maxheight, actualWidth, actualHeight)
        val heightScale = computeTargetSize(maxheight, maxwidth, actualHeight, actualWidth)

        // Decode the image file into a Bitmap sized to fill the view
        options.inJustDecodeBounds = false
        options.inSampleSize = computePowerOfTwoSampleSize(
            actualWidth,
            actualHeight, widthScale, heightScale
        )

        // A fresh stream is opened because the bounds pass has already consumed the first one.
        var bitmap = cr.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, options) }

        // Power-of-two sampling only gets near the targets; an exact scale follows only when the
        // sampled bitmap is still larger.
        if (bitmap != null && (bitmap.width > widthScale || bitmap.height > heightScale)) {
            bitmap = Bitmap.createScaledBitmap(bitmap, widthScale, heightScale, true)
        }

        input.close()
        return bitmap
    }

    /**
     * If the given bitmap has exceeded the given bounds, make it smaller to fit the bounds.
     * The final bitmap may be smaller than the given bounds to keep the bitmap aspect ratio unmodified.
     *
     * @param image The original bitmap.
     * @param maxWidth The width of the given bounds.
     * @param maxHeight The height of the given bounds.
     * @return The bitmap if the bitmap was smaller than the given bounds, or a unmodified scaled bitmap
     * if it is bigger.
     */
    @JvmStatic
    fun scaleToFit(image: Bitmap, maxWidth: Int, maxHeight: Int): Bitmap {
        val actualWidth = image.width
        val actualHeight = image.height

        val maxwidth: Int
        val maxheight: Int
        // Same orientation swap as in decodeScaledFromUri, so a portrait image is fitted into
        // portrait bounds.
        if (maxWidth > maxHeight && actualWidth < actualHeight ||
            maxWidth < maxHeight && actualWidth > actualHeight
        ) {
            // exchange
            maxwidth = maxHeight
            maxheight = maxWidth
        } else {
            maxwidth = maxWidth
            maxheight = maxHeight
        }

        // Determine how much to scale down the image
        val widthScale = computeTargetSize(maxwidth, maxheight, actualWidth, actualHeight)
        val heightScale = computeTargetSize(maxheight, maxwidth, actualHeight, actualWidth)
        // The input bitmap itself is returned when it already fits, so callers must not treat the
        // result as a separate copy.
        return if (image.width > widthScale || image.height > heightScale) {
            Bitmap.createScaledBitmap(image, widthScale, heightScale, true)
        } else {
            image
        }
    }

    /**
     * Compute target size according to a given scale.
     * If either maxW or maxH is 0, set only the targetSize other than (0,0),
     * If both are not 0, set the smaller one.
     */
    fun computeTargetSize(maxW: Int, maxH: Int, actualW: Int, actualH: Int): Int {
        // With no bounds at all the actual size is kept.
        if (maxW == 0 && maxH == 0) {
            return actualW
        }

        // With only a height bound, the width follows the aspect ratio.
        if (maxW == 0) {
            return (actualW * (maxH.toDouble() / actualH)).toInt()
        }

        // With only a width bound, maxW is returned as is.
        if (maxH == 0) {
            return maxW
        }

        // The width fits unless it would push the height past maxH. Example: maxW 800, maxH 600,
        // actual 4000x3000 gives ratio 0.75 and 600 is not above 600, so 800; the swapped call
        // yields 600.
        val ratio = actualH.toDouble() / actualW
        return if (maxW * ratio > maxH) {
            (maxH / ratio).toInt()
        } else {
            maxW
        }
    }

    /**
     * If a Bitmap in memory is, or will be too big to load, we will massively
     * shrink it down. This calculates the largest power of two that is not
     * larger than the ratio of the actual size to the desired size.
     */
    fun computePowerOfTwoSampleSize(
        actualW: Int, actualH: Int,
        desiredW: Int, desiredH: Int
    ): Int {
        // The smaller of the two ratios decides, so neither side drops below its target: 4000x3000
        // to 800x600 gives ratio 5 and sample size 4.
        val ratio = (actualW / desiredW.toDouble()).coerceAtMost(actualH / desiredH.toDouble())
        var power = 1f
        while (power * 2 <= ratio) {
            power *= 2.0f
        }

        return power.toInt()
    }

    fun blendAlpha(color: Int, alpha: Int): Int {
        // Composites one channel over white, using integer division: channel 100 with alpha 128
        // gives 127 + 50 = 177; fully opaque keeps the channel, alpha 0 gives 255.
        val tmp = 255 - alpha + color * alpha / 255
        return if (tmp <= 255) tmp else 255
    }

    fun blendPixelWithWhite(color: Int): Int {
        val alpha = Color.alpha(color)
        val red = Color.red(color)
        val green = Color.green(color)
        val blue = Color.blue(color)
        return Color.rgb(blendAlpha(red, alpha), blendAlpha(green, alpha), blendAlpha(blue, alpha))
    }

    /**
     * Load a bitmap from the given file descriptor, minimizing view size in memory.
     * It may be loaded with a small size but not the given sizes.
     * The given sizes are just for estimating.
     *
     * @param minSideLength The min side length of the bitmap desired, or -1.
     * @param maxNumOfPixels The max number of pixels of the bitmap desired, or -1.
     * @param pfd The source file descriptor.
     * @param options A optional Options to apply.
     * @return Bitmap loaded from the given source, or null if exceptions occurred.
     */
    fun decodeFromDescriptor(
        minSideLength: Int, maxNumOfPixels: Int,
        pfd: ParcelFileDescriptor, options: BitmapFactory.Options?
    ): Bitmap? {
        try {
            // A caller-supplied Options object is changed in place.
            val opts = options ?: BitmapFactory.Options()
            val fd = pfd.fileDescriptor

            opts.inJustDecodeBounds = true
            BitmapDecoder.getInstance().decodeFileDescriptor(fd, opts)

            // outWidth or outHeight of -1 means the bounds pass could not read the image.
            if (opts.mCancel || opts.outWidth == -1 || opts.outHeight == -1) {
                return null
            }

            opts.inSampleSize = computeSampleSize(opts, minSideLength, maxNumOfPixels)
            opts.inJustDecodeBounds = false
            // 根据计算的inSampleSize大小来解码bitmap
            LogHelper.logMessage("", "base", "Util", "makeBitmap, options.inSampleSize = ${opts.inSampleSize}")
            opts.inDither = false
            opts.inPreferredConfig = Bitmap.Config.ARGB_8888

            return BitmapDecoder.getInstance().decodeFileDescriptor(fd, opts)
        } catch (ex: OutOfMemoryError) {
            LogHelper.logCaught("", "base", "Util", ex)
        } finally {
            // The descriptor is closed here even on success, so the caller must not use it
            // afterwards.
            closeQuietly(pfd)
        }
        return null
    }

    /**
     * 灰度
     */
    fun toGrayscale(bmpOriginal: Bitmap): Bitmap {
        val width: Int
        val height: Int
        height = bmpOriginal.height
        width = bmpOriginal.width

        val bmpGrayscale = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val c = Canvas(bmpGrayscale)
        val paint = Paint()

        val cm = ColorMatrix()
        // Desaturates first, then scales RGB to 0.8 and alpha to 0.45, giving a dimmed,
        // semi-transparent gray.
        cm.setSaturation(0f)

        val ma = ColorMatrix()
        ma.setScale(0.8f, 0.8f, 0.8f, 0.45f)

        val colorMatrix = ColorMatrix()
        colorMatrix.postConcat(cm)
        colorMatrix.postConcat(ma)

        paint.colorFilter = ColorMatrixColorFilter(colorMatrix)
        c.drawBitmap(bmpOriginal, 0f, 0f, paint)
        return bmpGrayscale
    }

    /**
     * Compute the sample size from the decoded bounds so that neither side exceeds the
     * requested size by more than the rounded ratio. Returns 1 if either requested side is 0.
     */
    fun calculateInSampleSize(options: BitmapFactory.Options, rqsW: Int, rqsH: Int): Int {
        val outHeight = options.outHeight
        val outWidth = options.outWidth
        var inSampleSize = 1
        // A zero requested side, or an image already within both limits, keeps the sample size at
        // 1.
        if (rqsW != 0 && rqsH != 0 && (outHeight > rqsH || outWidth > rqsW)) {
            // Ratios are rounded, not reduced to a power of two: 4000x3000 to 1000x1000 gives
            // min(3, 4) = 3.
            val heightRatio = (outHeight.toFloat() / rqsH).roundToInt()
            val widthRatio = (outWidth.toFloat() / rqsW).roundToInt()
            inSampleSize = if (heightRatio < widthRatio) heightRatio else widthRatio
        }
        return inSampleSize
    }

    /**
     * Compute sampleSize according to given options.
     * Make the size of the bitmap smaller.
     *
     * @param options The options that decode a bitmap.
     * @param minSideLength The min side length of the bitmap desired.
     * @param maxNumOfPixels The max number of pixels of the bitmap desired.
     *
     * @return sampleSize to scale the bitmap.
     */
    fun computeSampleSize(
        options: BitmapFactory.Options,
        minSideLength: Int, maxNumOfPixels: Int
    ): Int {
        val initialSize = computeInitialSampleSize(options, minSideLength, maxNumOfPixels)
        LogHelper.logMessage("", "base", "Util", "computeSampleSize, initialSize = $initialSize")
        var roundedSize: Int
        if (initialSize <= 8) {
            roundedSize = 1
            while (roundedSize < initialSize) {
                roundedSize = roundedSize shl 1
            }
        } else {
            // Below 8 the size is rounded up to a power of two, above it up to a multiple of 8: 5
            // becomes 8, 13 becomes 16, 17 becomes 24.
            roundedSize = (initialSize + 7) / 8 * 8
        }
        return roundedSize
    }

    /**
     * Compute initial sampleSize according to given options.
     *
     * @param options The options that decode a bitmap.
     * @param minSideLength The min side length of the bitmap desired.
     * @param maxNumOfPixels The max number of pixels of the bitmap desired.
     *
     * @return initialized sampleSize to scale the bitmap.
     */
    fun computeInitialSampleSize(
        options: BitmapFactory.Options,
        minSideLength: Int, maxNumOfPixels: Int
    ): Int {
        val w = options.outWidth.toDouble()
        val h = options.outHeight.toDouble()

        // The pixel limit gives the smallest allowed sample: 4000x3000 with maxNumOfPixels 1000000
        // gives ceil(sqrt(12)) = 4.
        val lowerBound = if (maxNumOfPixels == -1)
            1
        else
            Math.ceil(Math.sqrt(w * h / maxNumOfPixels)).toInt()
        val upperBound: Int
        if (minSideLength == -1) {
            upperBound = 128
        } else {
            // The side limit gives the largest allowed sample: 4000x3000 with minSideLength 500
            // gives min(8, 6) = 6.
            upperBound = Math.floor(w / minSideLength).coerceAtMost(Math.floor(h / minSideLength)).toInt()
        }

        // When the two limits do not overlap, the pixel limit wins.
        if (upperBound < lowerBound) {
            // return the larger one when there is no overlapping zone.
            return lowerBound
        }

        if (maxNumOfPixels == -1 && minSideLength == -1) {
            return 1
        } else if (minSideLength == -1) {
            return lowerBound
        } else {
            return upperBound
        }
    }

    /**
     * Needs a drawable with positive intrinsic width and height; otherwise createBitmap throws.
     */
    fun drawableToBitmap(d: Drawable): Bitmap {
        val w = d.intrinsicWidth
        val h = d.intrinsicHeight
        // RGB_565 is used only when the drawable reports itself opaque, since that config has no
        // alpha channel.
        val config = if (d.opacity != PixelFormat.OPAQUE) Bitmap.Config.ARGB_8888 else Bitmap.Config.RGB_565
        val bitmap = Bitmap.createBitmap(w, h, config)
        val canvas = Canvas(bitmap)
        d.setBounds(0, 0, w, h)
        d.draw(canvas)
        return bitmap
    }

    fun closeQuietly(pfd: ParcelFileDescriptor?) {
        // A null descriptor is ignored; close failures are logged and never rethrown.
        if (pfd == null) {
            return
        }
        try {
            pfd.close()
        } catch (ex: Exception) {
            LogHelper.logCaught("", "base", "Util", ex)
        }
    }
}
