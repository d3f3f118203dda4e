package unnamed

import com.beltezo.model.ThemeVo

/**
 * scrollPosition is a var, so it can change without building a new instance: the theme row
 * reports each page it settles on through onPageChanged, and a rebind scrolls back to it.
 */
data class GroupThemeVo(
    val themes: MutableList<ThemeVo>,
    var scrollPosition: Int,
) {
    fun onPageChanged(position: Int) {
        scrollPosition = position
    }
}
