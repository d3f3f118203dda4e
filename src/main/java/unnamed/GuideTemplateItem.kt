package unnamed

class GuideTemplateItem(var guideTemplateVo: GuideTemplateVo) : BaseMultiItem() {
    /**
     * Fixed type 4, whatever guideTemplateVo holds.
     */
    override val itemType: Int
        get() = 4
}
