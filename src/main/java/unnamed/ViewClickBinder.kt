package unnamed

import android.view.View

/** Binds a click block to a view; the block gets the view that was clicked. */
object ViewClickBinder {

    @JvmStatic
    fun <T : View> bindClick(view: T, onClick: (T) -> Unit) {
        view.setOnClickListener { onClick(view) }
    }

    @JvmStatic
    fun <T : View> bind(view: T, onClick: (T) -> Unit) = bindClick(view, onClick)

    @JvmStatic
    fun <T : View> setClickListener(view: T, onClick: (T) -> Unit) = bindClick(view, onClick)
}
