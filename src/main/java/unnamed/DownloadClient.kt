package unnamed

import com.beltezo.vendor.http.Networker

/**
 * Downloads (DownloadApi, an @Url GET) through a client whose ProgressInterceptor reports the bytes
 * read to the listener — the theme downloads show a progress bar.
 */
object DownloadClient {
    @JvmStatic
    fun getInstance(): DownloadClient = this

    fun withProgressListener(listener: UpdateListener): DownloadApi =
        Networker.createBuilder()
            .addNetworkInterceptor(ProgressInterceptor(listener))
            .build()
            .createService("https://api.example", DownloadApi::class.java)
}
