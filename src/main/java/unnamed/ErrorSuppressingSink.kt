package unnamed

import java.io.IOException
import okio.Buffer
import okio.ForwardingSink
import okio.Sink

/**
 * A sink that suppresses all IOExceptions from the underlying sink and reports them to [onException].
 * Once an IOException occurs, the IOException will be handled by [onException], and be ignored by this class afterwards.
 *
 * @property delegate underlying sink
 * @property onException call back when IOExceptions occurred from [delegate]
 */
class ErrorSuppressingSink(
    delegate: Sink,
    private val onException: (IOException) -> Unit,
) : ForwardingSink(delegate) {
    /**
     * Set by the first failure in write, flush or close and never reset.
     */
    private var hasFailed = false

    override fun close() {
        try {
            super.close()
        } catch (e: IOException) {
            hasFailed = true
            // Close and flush report every failure, even after an earlier one.
            onException(e)
        }
    }

    override fun flush() {
        try {
            super.flush()
        } catch (e: IOException) {
            hasFailed = true
            onException(e)
        }
    }

    override fun write(source: Buffer, byteCount: Long) {
        if (hasFailed) {
            // After a failure, bytes are consumed and discarded so the caller's buffer still
            // drains.
            source.skip(byteCount)
        } else {
            try {
                super.write(source, byteCount)
            } catch (e: IOException) {
                hasFailed = true
                // Only the first write failure is reported because later writes skip.
                onException(e)
            }
        }
    }
}
