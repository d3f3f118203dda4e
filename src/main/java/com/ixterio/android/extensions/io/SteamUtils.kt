package com.ixterio.android.extensions.io

import java.io.Closeable
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

object SteamUtils {

    @JvmStatic
    @Throws(IOException::class)
    fun copy(input: InputStream, output: OutputStream): Long = input.copyTo(output)

    @JvmStatic
    fun close(closeable: Closeable?) {
        try {
            closeable?.close()
        } catch (ignored: IOException) {
        }
    }
}
