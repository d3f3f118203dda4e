package unnamed

import android.content.Context

/** Heights for the bottom-sheet dialogs. */
object SheetHeightUtil {

    /**
     * The full display height, so a sheet that cannot be dragged opens fully instead of stopping
     * at the default peek.
     */
    fun getPeekHeight(context: Context): Int = context.resources.displayMetrics.heightPixels
}
