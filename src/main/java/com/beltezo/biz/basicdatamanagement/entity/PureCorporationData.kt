/*
 * Builds a display model for a corporation from a CorporationVo and resolves its icon once, in
 * init, through resolveIcon, which is also callable as a static.
 */
package com.beltezo.biz.basicdatamanagement.entity

import unnamed.BasicDataIconHelper
import com.beltezo.book.db.model.CorporationVo
import com.beltezo.helper.CommonBasicDataIconResourcesHelper
import kotlin.jvm.JvmStatic

/**
 * 经销商展示类
 * @param corporation 经销商对象
 */
class PureCorporationData(corporation: CorporationVo) {
    val id = corporation.id
    val name = corporation.name
    val iconName = corporation.iconName
    val iconRes: Int?
    val iconPath: String?

    init {
        // iconName is declared above this block, so it is already set when resolveIcon reads it.
        val pair = resolveIcon(iconName)
        iconRes = pair.first
        iconPath = pair.second
    }

    companion object {

        /**
         * Returns (resource id, path): an empty name gives the default corporation icon; a
         * built-in name gives its common resource id, or null if the common set lacks it; any
         * other name gives (null, path). A built-in name never yields a path.
         */
        @JvmStatic
        fun resolveIcon(iconName: String?): Pair<Int?, String?> {
            return when {
                iconName.isNullOrEmpty() -> Pair(BasicDataIconHelper.getDefaultCorporationIconRes(), null)
                BasicDataIconHelper.isBuiltInIcon(iconName) -> Pair(
                    if (CommonBasicDataIconResourcesHelper.containsIcon(iconName)) CommonBasicDataIconResourcesHelper.getIconResId(
                        iconName
                    ) else null, null
                )
                else -> Pair(null, BasicDataIconHelper.getIconPath(iconName))
            }
        }
    }
}
