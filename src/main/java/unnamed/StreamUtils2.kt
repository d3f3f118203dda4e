/*
 * Copies the stream into out in bufferSize chunks until read returns -1 and returns the total
 * bytes copied. Neither stream is closed here.
 */
package unnamed

import java.io.InputStream
import java.io.OutputStream

/**
 * 将当前输入流中的所有内容复制到指定输出流中。
 */
fun InputStream.copyStream(out: OutputStream, bufferSize: Int = 8192): Long {
    var bytesCopied: Long = 0
    val buffer = ByteArray(bufferSize)
    var bytes = read(buffer)
    while (bytes >= 0) {
        out.write(buffer, 0, bytes)
        bytesCopied += bytes
        bytes = read(buffer)
    }
    return bytesCopied
}
