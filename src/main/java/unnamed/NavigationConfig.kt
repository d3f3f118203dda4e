package unnamed

/**
 * One navigation bar's server config as NavigationConfigLoader reads it: the forced items (id, link,
 * icon, title and position in ConfigState's fields) and the ids to hide.
 */
class NavigationConfig {
    val items: MutableList<ConfigState> = ArrayList()
    val hiddenConfig: IntArrayState = IntArrayState()
}
