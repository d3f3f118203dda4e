/*
 * Okio source that lengthens very short GIF frame delays while passing all other bytes through. It
 * buffers delegate data in a private buffer shared by read, indexOf and request, finds each
 * graphic control extension by its prefix, and rewrites a delay under 2 to 10.
 */
package unnamed

import java.io.IOException
import okio.Buffer
import okio.ByteString
import okio.ByteString.Companion.decodeHex
import okio.ForwardingSource
import okio.Source

class GifSource(delegate: Source) : ForwardingSource(delegate) {
    private val buffer = Buffer()

    private fun readBuffered(sink: Buffer, byteCount: Long): Long {
        // Buffer.read returns -1 when empty; clamping to 0 keeps the running total right.
        return buffer.read(sink, byteCount).coerceAtLeast(0L)
    }

    /**
     * Returns the offset of the prefix, or -1 once no first byte remains; a candidate too near the
     * end fails rangeEquals and the search goes on.
     */
    private fun indexOf(bytes: ByteString): Long {
        var fromIndex = -1L
        while (true) {
            fromIndex = buffer.indexOf(bytes[0], fromIndex + 1)
            if (fromIndex == -1L || request(bytes.size.toLong()) && buffer.rangeEquals(fromIndex, bytes)) {
                return fromIndex
            }
        }
    }

    @Throws(IOException::class)
    override fun read(sink: Buffer, byteCount: Long): Long {
        request(byteCount) // Buffer the bytes

        if (buffer.size == 0L) {
            return if (byteCount == 0L) 0 else -1
        }

        var total = 0L
        while (true) {
            val indexOf = indexOf(GRAPHIC_CONTROL_PREFIX)
            if (indexOf == -1L) {
                break
            }
            // 找到图形控制扩展，先写出到其头部为止的数据
            total += readBuffered(sink, indexOf + 4L)

            // 块结束符位置为 0x00 且延迟时间小于 2 时
            if (request(5L) && buffer[4L] == 0x00.toByte()) {
                // The delay is little-endian: bytes 01 00 give k = 1 and are rewritten, while 0A
                // 00 gives 10 and passes unchanged.
                val k = ((buffer[2].toInt() and 0xFF) shl 8) or ((buffer[1].toInt() and 0xFF))
                if (k < 2) {
                    // 保留打包字段，将延迟时间改为 10
                    sink.writeByte(buffer[0].toInt())
                    sink.writeByte(10)
                    sink.writeByte(0)
                    // Skipping the three original bytes, packed field and delay, keeps the output
                    // the same length as the input.
                    buffer.skip(3L)
                    total += 3L
                }
            }
        }
        if (total < byteCount) {
            total += readBuffered(sink, byteCount - total)
        }
        return if (total != 0L) total else -1
    }

    private fun request(byteCount: Long): Boolean {
        val read = buffer.size
        if (read < byteCount) {
            val need = byteCount - buffer.size
            // Makes a single delegate read for the shortfall and returns true only if it delivered
            // all of it; a short read still leaves its bytes in buffer.
            return super.read(buffer, need) == need
        }
        return true
    }

    companion object {
        /**
         * 前一个块的结束符 0x00，后接图形控制扩展的扩展介绍符 0x21、图形控制标签 0xF9 和块大小 4
         */
        private val GRAPHIC_CONTROL_PREFIX = "0021F904".decodeHex()
    }
}
