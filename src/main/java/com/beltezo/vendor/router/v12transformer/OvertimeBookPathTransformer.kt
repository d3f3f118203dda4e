/*
 * Maps six overtime-book keys, in any letter case, to routes under "/overtime/", returning null
 * for anything else. The key is a matching compat's rewrite when ProtocolCompatProvider finds one
 * for the original Uri, otherwise needTransformPath. transformQuery adds nothing, and
 * checkCacheTransformedPath is true only when no compat matches.
 */
package com.beltezo.vendor.router.v12transformer

import android.net.Uri
import com.beltezo.vendor.router.compat.IProtocolCompat
import com.beltezo.vendor.router.compat.ProtocolCompatProvider
import com.beltezo.vendor.router.transformer.IPathTransformer
import java.util.Locale

/**
 * 加班账本v1.2路由转换规则
 */
class OvertimeBookPathTransformer : IPathTransformer {

    override fun transformPath(scheme: String?, needTransformPath: String, originUri: Uri?, newBuilder: Uri.Builder?): String? {
        val compat: IProtocolCompat? = ProtocolCompatProvider.match(originUri)
        val path: String = if (compat == null) {
            needTransformPath
        } else {
            // A compat that matches but yields null stops the transform with null.
            compat.compat(originUri, newBuilder) ?: return null
        }
        // The four setting keys map one-to-one by name, for example "SettingSalary" lowercases to
        // "settingsalary" and gives "/overtime/setting_salary".
        return when (path.lowercase(Locale.ROOT)) {
            "overtimetrans" -> // 加班账本流水列表
                "/overtime/trans_list"
            "overtimestatistic" -> // 加班报表
                "/overtime/statistic"
            "settingcycle" -> "/overtime/setting_cycle"
            "settingabsence" -> "/overtime/setting_absence"
            "settingdeduction" -> "/overtime/setting_deduction"
            "settingsalary" -> "/overtime/setting_salary"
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
