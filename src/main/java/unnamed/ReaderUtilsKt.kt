/*
 * Reader extensions that copy all characters into a Writer in buffer-sized chunks and return the
 * count, and that read a whole Reader into a String.
 */
package unnamed

import java.io.IOException
import java.io.Reader
import java.io.StringWriter
import java.io.Writer

@kotlin.jvm.Throws(IOException::class)
fun Reader.copyTo(out: Writer, bufferSize: Int = DEFAULT_BUFFER_SIZE): Long {
    var charsCopied: Long = 0
    val buffer = CharArray(bufferSize)
    var chars = read(buffer)
    // Loops until read returns -1 at end of stream; neither the reader nor the writer is closed
    // here.
    while (chars >= 0) {
        out.write(buffer, 0, chars)
        charsCopied += chars
        chars = read(buffer)
    }
    return charsCopied
}

@kotlin.jvm.Throws(IOException::class)
fun Reader.readText(): String {
    val buffer = StringWriter()
    copyTo(buffer)
    return buffer.toString()
}
