package unnamed

import java.nio.charset.Charset
import java.security.MessageDigest

object DigestUtils {

    /**
     * Calculate the SHA-1 digest of the UTF-8-encoded input and return as hex string.
     *
     * @param text the input string to calculate.
     * @return Calculated digest as a hex string.
     */
    @JvmStatic
    fun sha1(text: String): String {
        return digest(text)
    }

    /**
     * 得到固定长度字节数的hash
     * @param algorithm 算法 sha1, sha256
     */
    @JvmStatic
    fun digest(text: String, algorithm: String = "SHA-1"): String {
        return hexDigest(text, algorithm)
    }

    fun hexDigest(text: String, algorithm: String): String {
        val bytes = digestBytes(text, algorithm)
        return toHex(bytes)
    }

    /**
     * 计算字符串的指定散列算法
     */
    fun digestBytes(text: String, algorithm: String): ByteArray {
        // An unknown algorithm name fails in getInstance, and the checked exception is rethrown
        // wrapped in RuntimeException.
        return try {
            val digest: MessageDigest =
                    MessageDigest.getInstance(algorithm)
            val bytes = text.toByteArray(charset("UTF-8"))
            digest.update(bytes)
            digest.digest()
        } catch (e: Exception) {
            throw RuntimeException(e)
        }
    }

    /**
     * 将字节数组转化为16进制字符串
     */
    fun toHex(byteArray: ByteArray): String {
        // Capacity is 3 per byte, though only 2 hex digits are written per byte. SHA-1's 20 bytes
        // give 40 characters.
        val buf = StringBuffer(byteArray.size * 3)
        var i = 0
        var j: Int
        while (i < byteArray.size) {
            // Masking maps signed bytes to 0..255, e.g. -1 becomes 255 and prints "ff". Values
            // below 16 are zero-padded, so 10 prints "0a".
            j = byteArray[i].toInt() and 0xff
            if (j < 16) {
                buf.append("0")
            }
            buf.append(Integer.toHexString(j))
            i++
        }
        return buf.toString()
    }
}
