package unnamed

/**
 * The cloud home flow's timeline card (config "time_line_card"/"时间轴流水"), card type 31 (CloudMainPageViewProvider
 * gives it view type 126). CloudTimeLineWidget shows sample rows while isPreview; CloudTimeLineWidgetVM caps the list
 * height by whether the card fills the screen or sits under the top board.
 */
class TimelinePreviewState(val config: DataConfigItem? = null) : BaseCard() {
    var isPreview = false
    var fullScreen = false
    var topBoard = false

    fun isFullScreen(): Boolean = fullScreen

    fun hasTopBoard(): Boolean = topBoard

    override fun getCardType(): Int = 31
}
