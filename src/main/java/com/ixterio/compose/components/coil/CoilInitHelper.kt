package com.ixterio.compose.components.coil

import android.app.Application
import coil.Coil
import coil.ImageLoader
import okhttp3.OkHttpClient

/**
 * Sets Coil's app-wide image loader, so every image load goes through the app's OkHttp client.
 */
class CoilInitHelper private constructor() {

    fun initImageLoader(context: Application, okHttpClient: OkHttpClient) {
        Coil.setImageLoader(
            ImageLoader.Builder(context)
                .okHttpClient(okHttpClient)
                .build()
        )
    }

    companion object {
        @JvmStatic
        val instance: CoilInitHelper by lazy { CoilInitHelper() }
    }
}
