package unnamed

/**
 * The home flow's dynamic cards, which HomeBoardRepository asks for an entry whose type it doesn't list. The only
 * dynamic card the tree has besides the timeline (which the repository builds itself) is the cached transactions
 * card, "trans_cached_card", as the cloud home flow builds it (CloudHomeFlowRepository); any other type has no card.
 */
class HomeFlowStore {
    fun createCard(config: TypedName): BaseCard? {
        return when (config.type) {
            "trans_cached_card" -> LocalCacheFlowItem().apply { setConfig(config) }
            else -> null
        }
    }
}
