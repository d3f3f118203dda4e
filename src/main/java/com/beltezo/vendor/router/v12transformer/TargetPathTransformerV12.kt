/*
 * Routes the key "alltargetdetail", in any letter case, to "/baby/baby_all_target" and any other
 * key to null. The key comes from a matching compat's rewrite when ProtocolCompatProvider finds
 * one for the original Uri, else from needTransformPath. No query parameters are added, and
 * checkCacheTransformedPath is true only when no compat matches.
 */
package com.beltezo.vendor.router.v12transformer

import android.net.Uri
import com.beltezo.vendor.router.compat.IProtocolCompat
import com.beltezo.vendor.router.compat.ProtocolCompatProvider
import com.beltezo.vendor.router.transformer.IPathTransformer
import java.util.Locale

/**
 * 补偿项目路由转换规则
 */
class TargetPathTransformerV12 : IPathTransformer {

    override fun transformPath(scheme: String?, needTransformPath: String, originUri: Uri?, newBuilder: Uri.Builder?): String? {
        val compat: IProtocolCompat? = ProtocolCompatProvider.match(originUri)
        val path: String = if (compat == null) {
            needTransformPath
        } else {
            // A null rewrite from a matched compat returns null rather than trying
            // needTransformPath.
            compat.compat(originUri, newBuilder) ?: return null
        }
        return when (path.lowercase(Locale.ROOT)) {
            "alltargetdetail" ->
                "/baby/baby_all_target"
            else -> null
        }
    }

    override fun transformQuery(needTransformPath: String, transformedPath: String?, originUri: Uri, newBuilder: Uri.Builder): Boolean {
        return false
    }

    override fun checkCacheTransformedPath(needTransformPath: String, transformedPath: String, originUri: Uri?): Boolean {
        return ProtocolCompatProvider.match(originUri) == null
    }
}
