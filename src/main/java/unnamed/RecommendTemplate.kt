package unnamed

/**
 * A template of the guide's recommendation (one template item of a group module): its id (also its source id), name,
 * cover, occasion type, description, tags and the title of its group.
 */
class RecommendTemplate {
    var templateId: Long = 0
    var sourceId: Long = 0
    var name: String? = null
    var coverUrl: String? = null
    var type: Int = 0
    var description: String? = null
    var tagList: List<String>? = null
    var groupTitle: String? = null
    var summary: String? = null
}
