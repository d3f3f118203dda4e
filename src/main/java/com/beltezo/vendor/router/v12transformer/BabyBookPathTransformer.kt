/*
 * Maps two baby-book page keys to in-app routes, matched case-insensitively. transformPath first
 * asks ProtocolCompatProvider for a compat matching the original Uri; if one exists, its compat
 * result becomes the key, otherwise needTransformPath is used. transformQuery adds nothing, and
 * checkCacheTransformedPath reports true only when no compat matches the Uri.
 */
package com.beltezo.vendor.router.v12transformer

import android.net.Uri
import com.beltezo.vendor.router.compat.IProtocolCompat
import com.beltezo.vendor.router.compat.ProtocolCompatProvider
import com.beltezo.vendor.router.transformer.IPathTransformer
import java.util.Locale

/**
 * 宝宝账本v1.2路由转换规则
 */
class BabyBookPathTransformer : IPathTransformer {
    override fun transformPath(scheme: String?, needTransformPath: String, originUri: Uri?, newBuilder: Uri.Builder?): String? {
        val compat: IProtocolCompat? = ProtocolCompatProvider.match(originUri)
        val path: String = if (compat == null) {
            needTransformPath
        } else {
            // A null compat result ends the lookup with null instead of falling back to
            // needTransformPath.
            compat.compat(originUri, newBuilder) ?: return null
        }
        // Lowercasing under Locale.ROOT makes, for example, "BabyGrowthDetail" resolve to
        // "/baby/baby_grow_line"; any unlisted key yields null.
        val pathLowerCase = path.lowercase(Locale.ROOT)
        return when (pathLowerCase) {
            "babygrowthdetail" -> // 成长曲线
                "/baby/baby_grow_line"
            "babyvaccinedetail" -> // 疫苗记录
                "/baby/baby_vaccine"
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
