/*
 * Holds a company's id, name and icon data, built from a stored company record. resolveIcon turns
 * the icon name into either a drawable resource id or resolved path text, and the constructor
 * stores the two halves of that pair separately.
 */
package unnamed

import com.beltezo.book.db.model.CorporationVo

/**
 * 公司信息实体类
 *
 */
class CorporationInfo {

    /**
     * 公司的id
     */
    private val corporationId: Long

    /**
     * 公司的名称
     */
    val corporationName: String?

    /**
     * icon的名称，该值可能是一个内置icon名称，也可能是个路径
     */
    val iconName: String?

    /**
     * icon资源id
     */
    val iconResId: Int?

    /**
     * icon的文本
     */
    val iconText: String?

    constructor(corporationVo: CorporationVo) {
        this.corporationId = corporationVo.id
        this.corporationName = corporationVo.name
        this.iconName = corporationVo.iconName

        // This must run after iconName is assigned, because resolution reads that field.
        val resIdAndIconText = resolveIcon(iconName)
        this.iconResId = resIdAndIconText.first
        this.iconText = resIdAndIconText.second
    }

    companion object {
        /**
         * 返回icon的资源id和文本
         *
         * @param iconName icon名称
         */
        fun resolveIcon(iconName: String?): Pair<Int?, String?> {
            // There are four outcomes. A null or empty name gives the default company icon
            // resource and no text. A non-builtin name gives a resolved path and no resource id. A
            // builtin name known to IconResources gives its resource id. A builtin name that
            // IconResources does not know leaves both values null.
            var resId: Int? = null
            var icon: String? = null

            if (!iconName.isNullOrEmpty()) {
                // 非内置icon时解析为路径，内置icon时取资源id
                if (!BasicDataIconHelper.isBuiltinIcon(iconName)) {
                    icon = BasicDataIconHelper.resolveIconPath(iconName)
                } else if (IconResources.containsIcon(iconName)) {
                    resId = IconResources.getIconResId(iconName)
                }
            } else {
                resId = BasicDataIconHelper.getDefaultCorporationIconRes()
            }

            return resId to icon
        }
    }
}
