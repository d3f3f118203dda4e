/*
 * Stream helpers: closing a possibly null Closeable while ignoring IOException, and copying one
 * stream into another in 4096-byte chunks, reporting the bytes copied.
 */
@file:JvmName("StreamUtils")

package unnamed

import java.io.Closeable
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

fun Closeable?.closeQuietly() {
    if (this == null) return

    try {
        this.close()
    } catch (ignored: IOException) {
    }
}

@Throws(IOException::class) // Returns -1 when more than Int.MAX_VALUE bytes were copied
fun copyToInt(input: InputStream, output: OutputStream): Int {
    val result = copyTo(input, output)
    // Example: 3,000,000,000 copied bytes exceed Int.MAX_VALUE, so the call gives -1 although
    // every byte was written.
    return if (result > Int.MAX_VALUE) -1 else result.toInt()
}

/**
 * @param output not closed
 */
@Throws(IOException::class)
fun copyTo(input: InputStream, output: OutputStream): Long {
    val buffer = ByteArray(4096)
    var count: Long = 0
    var n: Int
    while ((input.read(buffer).also { n = it }) != -1) {
        output.write(buffer, 0, n)
        count += n.toLong()
    }
    return count
}
