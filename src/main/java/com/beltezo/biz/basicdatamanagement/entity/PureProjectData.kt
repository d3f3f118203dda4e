/*
 * Builds a display model for a project from a plain Tag and resolves its icon in init through
 * resolveIcon, also exposed as a static.
 */
package com.beltezo.biz.basicdatamanagement.entity

import unnamed.BasicDataIconHelper
import com.beltezo.book.db.model.Tag
import com.beltezo.helper.CommonBasicDataIconResourcesHelper
import kotlin.jvm.JvmStatic

/**
 * 项目展示类
 * @param tag 项目对象
 */
class PureProjectData(tag: Tag) {
    val id = tag.id
    val name = tag.name
    val iconName = tag.iconName
    val iconRes: Int?
    val iconPath: String?

    init {
        // The Companion qualifier calls the same resolveIcon defined below.
        val pair = Companion.resolveIcon(iconName)
        iconRes = pair.first
        iconPath = pair.second
    }

    companion object {

        /**
         * Returns (resource id, path); a built-in name that the common set lacks gives (null,
         * null) rather than a path.
         */
        @JvmStatic
        fun resolveIcon(iconName: String?): Pair<Int?, String?> {
            return when {
                // An empty name falls back to the default project icon, the same fallback
                // ProjectData uses.
                iconName.isNullOrEmpty() -> Pair(BasicDataIconHelper.getDefaultProjectIconRes(), null)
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
