package unnamed

class GuideTemplateItem(var guideTemplate: GuideTemplate) : BaseMultiItem() {
    /**
     * Fixed type 4, whatever guideTemplate holds.
     */
    override val itemType: Int
        get() = 4
}
