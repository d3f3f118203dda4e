/*
 * Opens the add/edit lender route for the keys addlender and editlender, matched
 * case-insensitively, and sets its mode through query parameters. transformPath takes the key from
 * a matching compat's rewrite or from needTransformPath, while transformQuery branches on
 * needTransformPath alone. checkCacheTransformedPath returns true only when no compat matches the
 * original Uri.
 */
package com.beltezo.vendor.router.v12transformer

import android.net.Uri
import com.beltezo.vendor.router.compat.IProtocolCompat
import com.beltezo.vendor.router.compat.ProtocolCompatProvider
import com.beltezo.vendor.router.transformer.IPathTransformer
import java.util.Locale

/**
 * 转账方路由转换规则
 */
class LenderPathTransformerV12 : IPathTransformer {

    override fun transformPath(scheme: String?, needTransformPath: String, originUri: Uri?, newBuilder: Uri.Builder?): String? {
        val compat: IProtocolCompat? = ProtocolCompatProvider.match(originUri)
        val path: String = if (compat == null) {
            needTransformPath
        } else {
            compat.compat(originUri, newBuilder) ?: return null
        }
        // Both keys resolve to the same route; the mode parameter appended by transformQuery is
        // what separates them.
        return when (path.lowercase(Locale.ROOT)) {
            "addlender", "editlender" ->
                "/cloudbook/add_or_edit_lender"
            else -> null
        }
    }

    override fun transformQuery(needTransformPath: String, transformedPath: String?, originUri: Uri, newBuilder: Uri.Builder): Boolean {
        // For example, an editlender Uri with lenderId=7 appends extra_mode=2 and
        // extra_lender_id=7, while addlender only appends extra_mode=1; other keys append nothing
        // and return false.
        when (needTransformPath.lowercase(Locale.ROOT)) {
            "addlender" -> {
                newBuilder.appendQueryParameter("extra_mode", "1")
                return true
            }
            "editlender" -> {
                // lenderId is passed as read, with no default when absent.
                val lenderId = originUri.getQueryParameter("lenderId")
                newBuilder.appendQueryParameter("extra_mode", "2")
                newBuilder.appendQueryParameter("extra_lender_id", lenderId)
                return true
            }
        }
        return false
    }

    override fun checkCacheTransformedPath(needTransformPath: String, transformedPath: String, originUri: Uri?): Boolean {
        return ProtocolCompatProvider.match(originUri) == null
    }
}
