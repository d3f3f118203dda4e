package unnamed

import com.beltezo.model.ThemeVo

/**
 * showPosition is a var, so it can change without building a new instance.
 */
data class GroupThemeVo(
    val themeList: List<ThemeVo>,
    var showPosition: Int,
)
