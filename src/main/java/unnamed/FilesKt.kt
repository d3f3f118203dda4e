package unnamed

import java.io.File
import java.io.FileInputStream
import java.io.InputStreamReader
import java.nio.charset.Charset

/**
 * Reads the entire content of the file as text using the specified [charset][Charset].
 *
 * @param charset character set to use. By default uses Charsets.UTF_8.
 * @return the entire content of the file as String.
 */
fun File.readText(charset: Charset = Charsets.UTF_8): String =
    InputStreamReader(FileInputStream(this), charset).use { it.readText() }
