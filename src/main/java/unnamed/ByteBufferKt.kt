/*
 * Reads an int length, then that many bytes as a default-charset String.
 */
package unnamed

import java.nio.ByteBuffer

fun ByteBuffer.readString(): String {
    val length = this.int
    val bytes = ByteArray(length)
    get(bytes)
    return String(bytes)
}
