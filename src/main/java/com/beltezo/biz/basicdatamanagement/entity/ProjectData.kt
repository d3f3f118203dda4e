/*
 * Builds a display model for a project from a TagWrapper, copying fields from its projectVo and
 * choosing how the icon is shown. An empty icon name gives the default project icon, a name found
 * in the common resources gives that resource id, and any other name gives a path; iconPath stays
 * null whenever iconRes comes from a helper.
 */
package com.beltezo.biz.basicdatamanagement.entity

import com.beltezo.adapter.Pinnable
import unnamed.BasicDataIconHelper
import com.beltezo.book.db.model.TagWrapper
import com.beltezo.helper.CommonBasicDataIconResourcesHelper
import unnamed.MoneyFormatUtil

/**
 * 项目展示类
 * @param project 项目
 */
class ProjectData(project: TagWrapper) : Pinnable {
    val isDefault: Boolean
    val id: Long
    override var isPinned: Boolean = false
    val name: String?
    val amount: Double?
    // 金额展示，如果无交易金额，为0.00
    val amountText: String
    // tagID
    val tagId: Long
    // 图标对应资源，为null时，代表没有图标资源
    val iconRes: Int?
    val iconPath: String?

    init {
        val vo = project.projectVo
        // isDefault is true only when projectVo exists and defaultStatus equals 1, so a missing vo
        // gives false.
        isDefault = vo != null && vo.defaultStatus == 1
        // id falls back to 0 without a vo, while tagId always comes from the wrapper, so the two
        // can differ.
        id = vo?.id ?: 0
        name = vo?.name
        amount = vo?.amount
        // A null amount shows "0.00" instead of being formatted.
        amountText = if (amount != null) MoneyFormatUtil.formatMoney(amount!!) else "0.00"
        tagId = project.tagId
        val iconName = vo?.iconName
        // This covers both a missing vo and an empty name.
        if (iconName.isNullOrEmpty()) {
            // iconName为空的时候，取普通的默认图标
            iconRes = BasicDataIconHelper.getDefaultProjectIconRes()
            iconPath = null
        } else {
            // Here any name missing from the common set is loaded by path, with no built-in check.
            if (CommonBasicDataIconResourcesHelper.containsIcon(iconName)) {
                iconRes = CommonBasicDataIconResourcesHelper.getIconResId(iconName)
                iconPath = null
            } else {
                iconRes = null
                iconPath = BasicDataIconHelper.getIconPath(iconName)
            }
        }
    }
}
