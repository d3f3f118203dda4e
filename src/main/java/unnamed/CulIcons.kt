package unnamed

import com.pritaro.ui.R

/**
 * Stand-in: the icons and the remove-strip colour the home-editor screen names, taken from the
 * shared icon set (DrawableResources) and palette (ThemeColors2).
 */
object CulIcons {

    object CommonIcons {
        val back = DrawableResources.CommonIcons.back
    }

    object AssistIcons {
        /** Opens the summary picture choice of a module. */
        val moduleSummary = DrawableResources.CommonIcons.image
        val moduleMore = DrawableResources.CommonIcons.more
        /** Shown while the top bar is hidden: tap to show it. */
        val topBarShow = R.drawable.eye
        /** Shown while the top bar is visible: tap to hide it. */
        val topBarHide = R.drawable.eye_close
        val assistSearch = DrawableResources.AssistIcons.assistSearch
    }
}

/** Background of a module's "移除" strip. */
val removeBackgroundColor = orangeEA522D
