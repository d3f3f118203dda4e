/*
 * Wraps another input stream and passes every read, skip and close straight to it. available()
 * reports a fixed large count until any read returns end of stream, and after that it reports
 * zero.
 */
package unnamed

import java.io.InputStream

class BoundedInputStream(private val delegate: InputStream) : InputStream() {
    /**
     * Stays at this starting value until a read hits end of stream; skip() never changes it.
     */
    private var availableBytes = 1073741824

    private fun trackRead(bytesRead: Int): Int {
        if (bytesRead == -1) {
            availableBytes = 0
        }
        return bytesRead
    }

    override fun available(): Int {
        return availableBytes
    }

    override fun close() {
        delegate.close()
    }

    override fun read(): Int {
        return trackRead(delegate.read())
    }

    override fun skip(n: Long): Long {
        return delegate.skip(n)
    }

    override fun read(b: ByteArray): Int {
        return trackRead(delegate.read(b))
    }

    override fun read(b: ByteArray, off: Int, len: Int): Int {
        return trackRead(delegate.read(b, off, len))
    }
}
