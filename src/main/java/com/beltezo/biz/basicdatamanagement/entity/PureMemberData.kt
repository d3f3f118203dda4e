/*
 * Builds a display model for a member from a Tag and resolves its icon in init through
 * resolveIcon, also exposed as a static.
 */
package com.beltezo.biz.basicdatamanagement.entity

import unnamed.BasicDataIconHelper
import com.beltezo.book.db.model.Tag
import com.beltezo.helper.CommonBasicDataIconResourcesHelper
import kotlin.jvm.JvmStatic

/**
 * 成员展示类
 * @param tag 成员对象
 */
class PureMemberData(tag: Tag) {
    val id = tag.id
    val name = tag.name
    val iconName = tag.iconName

    val iconRes: Int?
    val iconPath: String?

    init {
        val pair = resolveIcon(iconName)
        iconRes = pair.first
        iconPath = pair.second
    }

    companion object {

        /**
         * Returns (resource id, path); a built-in name missing from the common set gives (null,
         * null), so the caller must handle having no icon.
         */
        @JvmStatic
        fun resolveIcon(iconName: String?): Pair<Int?, String?> {
            return when {
                // Unlike the project and corporation versions, an empty name gets no default icon
                // here.
                iconName.isNullOrEmpty() -> Pair(null, null)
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
