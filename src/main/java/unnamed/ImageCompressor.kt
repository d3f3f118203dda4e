/*
 * Decodes an image from a file path, file descriptor or input stream, shrinks it by a sample size
 * chosen from its dimensions, optionally rotates it, and encodes it either into a byte array or
 * into a file. Both entry points run the same order: inspectBounds fills imageWidth and
 * imageHeight, computeSampleSize reads and evens them, decodeBitmap performs the real decode, then
 * one fixed-quality encode runs when targetSize is 0 and compressLoop runs otherwise. Builder2
 * collects the settings, and build copies them into this instance's fields.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix

import java.io.ByteArrayOutputStream
import java.io.FileDescriptor
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

/**
 * step1: 计算采样率并采样
 * step2: 设置循环压缩，直到达到预期文件大小 或者 达到最小质量要求
 *
 */
class ImageCompressor private constructor(private val builder: Builder2) {
    // 图片路径
    private val filePath: String? = builder.filePath

    // 文件描述符
    private val fileDescriptor: java.io.FileDescriptor? = builder.fileDescriptor

    // 图片输入流
    private val inputStream: java.io.InputStream? = builder.inputStream

    // 输入流只读取一次，供多次解码使用
    private val inputBytes: ByteArray? by lazy { inputStream?.readBytes() }

    // 目标文件大小 KB
    private val targetSize: Int = builder.targetSize

    // 图片的压缩格式
    private val compressFormat: Bitmap.CompressFormat = builder.compressFormat

    // 旋转角度
    private val rotateAngle: Int = builder.rotateAngle

    // 最小质量
    private val minQuality: Int = builder.minQuality

    // 每轮压缩的质量梯度 10
    private val qualityStep: Int = builder.qualityStep

    // 按质量压缩时使用
    private val quality: Int = builder.quality

    /**
     * Set by inspectBounds and rounded up to even by computeSampleSize, so the bounds pass must
     * run before the sample size is computed.
     */
    private var imageWidth: Int = 0
    private var imageHeight: Int = 0
    /**
     * Reset at the start of each compressLoop, so every run starts from full quality.
     */
    private var compressCount: Int = 0

    /**
     * 获取压缩的图片数据
     * @return ByteArray
     */
    @Throws(IOException::class)
    fun compressToBytes(): ByteArray {
        val option = BitmapFactory.Options()
        inspectBounds(option)

        // Leaves bounds-only mode so the next decode returns pixels rather than null.
        option.inJustDecodeBounds = false

        val (sampleSize, scale) = computeSampleSize()
        option.inSampleSize = sampleSize

        // A failed decode yields an empty array rather than an exception.
        val target = decodeBitmap(option) ?: return ByteArray(0)

        // 角度为0时不旋转
        val result = if (rotateAngle != 0) {
            rotate(target, rotateAngle) ?: return ByteArray(0)
        } else {
            target
        }
        val baos = ByteArrayOutputStream()

        // A targetSize of 0 means no size goal, so one encode runs at the fixed quality (default
        // 60).
        if (targetSize == 0) {
            result.compress(compressFormat, quality, baos)
        } else {
            //图像压缩质量压缩循环
            compressLoop(result, scale, baos)
        }

        // The encoded bytes are already in baos, so the bitmap can be released before they are
        // read.
        result.recycle()

        // Closing a ByteArrayOutputStream has no effect, so toByteArray still works afterwards.
        baos.close()
        val toByteArray = baos.toByteArray()
        return toByteArray
    }

    /**
     * 将采样的Bitmap 写入到指定文件路径中
     * @param outPath 目标文件路径
     */
    @Throws(IOException::class)
    fun compressToFile(outPath: String) {
        val option = BitmapFactory.Options()
        inspectBounds(option)

        // 设置inJustDecodeBounds大小为false说明options是真实数据
        option.inJustDecodeBounds = false

        val (sampleSize, scale) = computeSampleSize()
        option.inSampleSize = sampleSize

        val target = decodeBitmap(option) ?: return
        // 角度为0时不旋转
        val result: Bitmap = if (rotateAngle != 0) {
            // A null rotation result ends the call without writing any file.
            rotate(target, rotateAngle) ?: return
        } else {
            target
        }
        val baos = ByteArrayOutputStream()

        if (targetSize == 0) {
            // 不走循环
            result.compress(compressFormat, quality, baos)
        } else {
            //图像压缩质量压缩循环
            compressLoop(result, scale, baos)
        }

        // 释放内存
        result.recycle()
        // use closes the stream even when the write throws; the IOException still reaches the
        // caller.
        FileOutputStream(outPath).use { fos ->
            fos.write(baos.toByteArray())
            fos.flush()
        }
        baos.reset()
        baos.close()
    }

    /**
     * 根据option 加载解码Bitmap
     * @param options
     * @return Bitmap
     */
    private fun decodeBitmap(options: BitmapFactory.Options): Bitmap? {
        // 分别3种方式加载文件
        return when {
            // Only the first non-null source in the order path, descriptor, stream is used.
            filePath != null -> BitmapFactory.decodeFile(filePath, options)

            fileDescriptor != null -> BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options)

            // Decodes from the cached inputBytes because a stream can be read only once, while
            // this method runs twice per compress call: once for bounds and once for pixels.
            inputStream != null -> inputBytes?.let { BitmapFactory.decodeByteArray(it, 0, it.size, options) }
            else -> null
        }
    }

    /**
     * 计算出对应的sampleSize
     */
    private fun computeSampleSize(): Pair<Int, Float> {
        // 解决奇数时，计算偏差的问题
        if (imageWidth % 2 == 1) {
            // An odd dimension is bumped by one, e.g. 1081 becomes 1082; the field itself changes.
            imageWidth += 1
        }

        if (imageHeight % 2 == 1) {
            imageHeight += 1
        }

        // 确定 最大长宽值 以及长宽比
        val maxSize = Math.max(imageWidth, imageHeight)
        val minSize = Math.min(imageWidth, imageHeight)
        // Short side over long side, e.g. 1080x1920 gives 0.5625.
        val scale = minSize.toFloat() / maxSize.toFloat()

        // Example: 3000x4000 gives scale 0.75 and a long side of 4000, so the sample size is 2 and
        // the decode comes out near 1500x2000.
        val sampleSize : Int = if (scale <= 1 && scale > 0.5625) {// 表示该图的长宽比小于等于16：9
            if (maxSize < 1664) {// 长边小于1664
                1
            } else if (maxSize < 4990) { // 长边小于4990
                2
            } else if (maxSize in 4990 until 10240) {
                4
            } else {
                // Long sides of 10240 or more are divided by 1280, e.g. 12800 gives 10;
                // BitmapFactory rounds a sample size that is not a power of two down to one, so 10
                // acts as 8.
                val tmp = maxSize / 1280
                if (tmp == 0) 1 else tmp
            }
        } else if (scale <= 0.5625 && scale > 0.5) {// 宽高比在16:9～2:1
            val tmp = maxSize / 1280
            // Between 16:9 and 2:1 the floor is 1, e.g. 2560x1400 gives 2 and 1000x540 gives 0,
            // which becomes 1.
            if (tmp == 0) 1 else tmp
        } else { //　长宽比小于1：2
            // Reduces to ceil(minSize / 1280), which brings the short side to about 1280 or less,
            // e.g. 3000x12000 gives scale 0.25 and ceil(2.34) = 3.
            Math.ceil(maxSize / (1280.0 / scale)).toInt()
        }
        // The scale is returned as well because compressLoop uses it to raise the quality floor
        // for long images.
        return Pair(sampleSize,scale)
    }

    /**
     * The bounds-only decode fills outWidth and outHeight without allocating pixels; inSampleSize
     * 1 makes them the full-resolution size.
     */
    private fun inspectBounds(options: BitmapFactory.Options){
        // 设置inJustDecodeBounds=true只获取图片尺寸
        options.inJustDecodeBounds = true
        options.inSampleSize = 1
        // This mode returns a null bitmap, so the result is ignored.
        decodeBitmap(options)
        imageWidth = options.outWidth
        imageHeight = options.outHeight
    }

    /**
     * 循环压缩
     */
    private fun compressLoop(
        bitmap: Bitmap,
        scale: Float,
        baos: ByteArrayOutputStream
    ) {
        val startTime = System.currentTimeMillis()
        compressCount = 0
        // Images narrower than 0.3 get a higher floor, e.g. minQuality 10 with scale 0.1 gives 10
        // * 0.2 / 0.1 = 20, clamped into minQuality..70.
        val maxQuality = if (scale < 0.3f) {
            (minQuality * 0.2f / scale).toInt().coerceIn(minQuality, 70)
        } else minQuality
        var comQuality = minQuality
        var fileSizeKB = 0
        // Stops at the floor or once the output is within targetSize + 100 KB; e.g. targetSize 200
        // accepts up to 300 KB, and step 10 with floor 10 allows at most 10 passes.
        do {
            // Each pass overwrites the previous encoding, so baos ends up holding only the last
            // attempt.
            baos.reset()
            // Quality runs 100, 90, 80 and so on, never going below the floor.
            val curQuality = (100 - compressCount * qualityStep).takeIf { it >= maxQuality } ?: maxQuality
            comQuality = curQuality
            bitmap.compress(compressFormat, curQuality, baos)
            // Integer division rounds down to whole KB.
            fileSizeKB = baos.size() / 1024
            compressCount++
        } while (curQuality > maxQuality && fileSizeKB > targetSize + 100)
        val fileSize = baos.toByteArray().size / 1024
        LogHelper.logDebug("Luban","循环压缩时间：${System.currentTimeMillis() - startTime}, 次数：$compressCount, quality：$comQuality, 压缩后大小：$fileSizeKB, fileSizeKB: ${fileSize}kb")
    }

    /**
     * 旋转图片
     */
    private fun rotate(bitmap: Bitmap, rotationAngle: Int): Bitmap? {
        // 根据旋转角度，生成旋转矩阵
        val matrix = Matrix()
        // A 90-degree turn swaps width and height in the new bitmap.
        matrix.postRotate(rotationAngle.toFloat())

        // 将原始图片按照旋转矩阵进行旋转，并得到新的图片
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }

    /**
     * The secondary constructors each set one source; inputStream can only be set through its
     * property.
     */
    class Builder2() {

        constructor(filePathName: String) : this() {
            this.filePath = filePathName
        }

        constructor(fileDescriptor: FileDescriptor) : this() {
            this.fileDescriptor = fileDescriptor
        }

        /** 图片的压缩格式 */
        var compressFormat: Bitmap.CompressFormat = Bitmap.CompressFormat.JPEG

        /** 旋转角度 */
        var rotateAngle = 0

        /* =============================质量压缩====================================== */

        /** 最小质量 */
        var minQuality = 10

        /** 目标文件大小 */
        var targetSize : Int = 0

        /** 每轮压缩的质量梯度 10*/
        var qualityStep = 10

        /** 按质量压缩时使用 */
        var quality = 60

        /** 图片路径 */
        var filePath: String? = null

        /** 文件描述符 */
        var fileDescriptor: FileDescriptor? = null

        /** 图片输入流 */
        var inputStream: InputStream? = null

        @Throws(IllegalArgumentException::class)
        fun build(): ImageCompressor {
            // At least one source is required; the others may still be set, but decodeBitmap
            // ignores them.
            if (this.filePath == null && fileDescriptor == null && inputStream == null) {
                throw IllegalArgumentException("初始参数不能都为null")
            }
            // Settings are copied at construction, so later builder changes don't affect this
            // compressor.
            return ImageCompressor(this)
        }


        /**
         * 设置目标压缩文件大小
         */
        fun setTargetSize(targetSize: Int): Builder2 {
            // Any non-zero value selects the size-seeking loop, and 0 restores the single
            // fixed-quality encode.
            this.targetSize = targetSize
            return this
        }

        /* =============================函数====================================== */

        fun setQuality(quality: Int): Builder2 {
            // Clearing targetSize lets the fixed quality take effect; a later setTargetSize
            // switches back to the loop.
            this.targetSize = 0
            this.quality = quality
            return this
        }

        /**
         * 设置旋转角度
         */
        fun setRotateAngle(angle: Int): Builder2 {
            // Rotation is applied after sampling, so it works on the smaller bitmap.
            rotateAngle = angle
            return this
        }
    }

}
