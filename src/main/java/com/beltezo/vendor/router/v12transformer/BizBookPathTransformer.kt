/*
 * Routes the single key "bizbookcheckout", in any letter case, to "/biz/checkout" and returns null
 * for every other key. The key comes from a matching compat's rewrite when ProtocolCompatProvider
 * finds one for the original Uri, else from needTransformPath. No query parameters are added.
 */
package com.beltezo.vendor.router.v12transformer

import android.net.Uri
import com.beltezo.vendor.router.compat.ProtocolCompatProvider
import com.beltezo.vendor.router.transformer.IPathTransformer
import java.util.Locale

class BizBookPathTransformer : IPathTransformer {

    override fun checkCacheTransformedPath(
        needTransformPath: String,
        transformedPath: String,
        originUri: Uri?
    ): Boolean {
        // True only when the original Uri has no matching compat.
        return ProtocolCompatProvider.match(originUri) == null
    }

    override fun transformPath(
        scheme: String?,
        needTransformPath: String,
        originUri: Uri?,
        newBuilder: Uri.Builder?
    ): String? {
        val compat = ProtocolCompatProvider.match(originUri)
        val path = if (compat == null) {
            needTransformPath
        } else {
            // A matched compat that yields null makes the whole transform return null.
            compat.compat(originUri, newBuilder) ?: return null
        }
        return when (path.lowercase(Locale.ROOT)) {
            "bizbookcheckout" -> {
                "/biz/checkout"
            }
            else -> null
        }
    }


    override fun transformQuery(
        needTransformPath: String,
        transformedPath: String?,
        originUri: Uri,
        newBuilder: Uri.Builder
    ): Boolean {
        return false
    }
}
