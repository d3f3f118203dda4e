/*
 * Maps a byte array to a ByteBuffer that wraps the same array without copying; the options are
 * ignored.
 */
package unnamed

import java.nio.ByteBuffer

class ByteArrayByteBufferLoader : Mapper<ByteArray, ByteBuffer> {
    override fun map(data: ByteArray, options: ImageRequestOptions): ByteBuffer {
        return ByteBuffer.wrap(data)
    }
}
