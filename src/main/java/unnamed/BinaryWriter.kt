package unnamed

import java.io.ByteArrayOutputStream
import java.io.DataOutputStream

/**
 * Writes records in the layout ByteBuffer reads them back: big-endian ints, a string as its int
 * length then its bytes (the form ByteBuffer.readString reads), single bytes. reset() empties it for
 * reuse.
 */
class BinaryWriter {
    private val bytes = ByteArrayOutputStream()
    private val out = DataOutputStream(bytes)

    fun reset() = bytes.reset()

    fun putInt(value: Int): BinaryWriter = apply { out.writeInt(value) }

    fun putString(value: String): BinaryWriter = apply {
        val data = value.toByteArray()
        out.writeInt(data.size)
        out.write(data)
    }

    fun putByte(value: Int): BinaryWriter = apply { out.writeByte(value) }

    fun toByteArray(): ByteArray = bytes.toByteArray()
}
