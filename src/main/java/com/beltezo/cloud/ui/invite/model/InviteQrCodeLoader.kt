/*
 * Exposes QR code generation to Compose as observable state. The composable keeps one repository
 * across recompositions and starts a producer that runs again whenever any input changes. The
 * producer builds the bitmap on the IO dispatcher and then publishes it on the main thread.
 */
package com.beltezo.cloud.ui.invite.model

import android.annotation.SuppressLint
import android.graphics.Bitmap
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import com.beltezo.cloud.ui.invite.repository.InviteMemberRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@SuppressLint("ProduceStateDoesNotAssignValue")
@Composable
fun loadInviteQrCodeImage(url: String,
                          imgSize: Float,
                          logoWidthDefault: Float? = 10f,
                          logoHeightDefault: Float? = 10f,
                          logoBitmap: Bitmap? = null,
                          logoPadding: Float? = 3f,
): State<Bitmap?> {
    // Remembered so recompositions reuse the same repository instead of building a new one each
    // time.
    val repo = remember { InviteMemberRepository() }
    // The state starts as null, so callers see null until generation finishes; a change to any
    // listed key cancels the running producer and starts a new one.
    return produceState<Bitmap?>(
        null,
        url,
        imgSize,
        logoWidthDefault,
        logoHeightDefault,
        logoBitmap,
        logoPadding
    ) {
        withContext(Dispatchers.IO) {
            val notification = repo.generateTargetQrCode(
                url = url,
                imgSize = imgSize,
                logoWidthDefault = logoWidthDefault,
                logoHeightDefault = logoHeightDefault,
                logoBitmap = logoBitmap,
                logoPadding = logoPadding
            )
            // 更新返回值
            withContext(Dispatchers.Main) {
                value = notification
            }
        }
    }
}
