package unnamed

class GuideTemplateItem(var guideTemplateVo: GuideTemplateVo) : BaseMultiItem() {
    /**
     * Fixed type 4, whatever guideTemplateVo holds.
     */
    override fun getItemType(): Int {
        return 4
    }
}
