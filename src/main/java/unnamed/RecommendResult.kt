package unnamed

/**
 * The guide's recommendation as NewGuideCreateTemplateVM converts it from the HomeTemplateConfig: one group per
 * group module, each with its title and templates.
 */
class RecommendResult {
    var groups: List<RecommendGroup> = emptyList()

    inner class RecommendGroup {
        var title: String? = null
        var templates: List<RecommendTemplate> = emptyList()
    }
}
